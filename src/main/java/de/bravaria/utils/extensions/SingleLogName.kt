/*
 * Supplies the fixed label Single.defaultSubscribeBy each time it is invoked.
 */
package de.bravaria.utils.extensions

internal object SingleLogName : () -> String {
    override fun invoke(): String {
        return "Single.defaultSubscribeBy"
    }
}
