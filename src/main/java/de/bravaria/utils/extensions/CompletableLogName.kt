/*
 * Supplies the fixed label Completable.defaultSubscribeBy each time it is invoked.
 */
package de.bravaria.utils.extensions

internal object CompletableLogName : () -> String {
    override fun invoke(): String {
        return "Completable.defaultSubscribeBy"
    }
}
