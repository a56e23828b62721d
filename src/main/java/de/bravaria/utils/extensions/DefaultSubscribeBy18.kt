/*
 * Success callback that takes a Boolean and returns with no effect.
 */
package de.bravaria.utils.extensions

internal object DefaultSubscribeBy18 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) { onSuccess(p1) }
    private fun onSuccess(value: Boolean) {}
}
