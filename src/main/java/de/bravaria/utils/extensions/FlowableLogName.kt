/*
 * Supplies the fixed label Flowable.defaultSubscribeBy each time it is invoked.
 */
package de.bravaria.utils.extensions

internal object FlowableLogName : () -> String {
    override fun invoke(): String {
        return "Flowable.defaultSubscribeBy"
    }
}
