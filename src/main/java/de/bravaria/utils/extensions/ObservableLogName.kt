/*
 * Supplies the fixed label Observable.defaultSubscribeBy each time it is invoked.
 */
package de.bravaria.utils.extensions

internal object ObservableLogName : () -> String {
    override fun invoke(): String {
        return "Observable.defaultSubscribeBy"
    }
}
