/*
 * Supplies the fixed label Maybe.defaultSubscribeBy each time it is invoked.
 */
package de.bravaria.utils.extensions

internal object MaybeLogName : () -> String {
    override fun invoke(): String {
        return "Maybe.defaultSubscribeBy"
    }
}
