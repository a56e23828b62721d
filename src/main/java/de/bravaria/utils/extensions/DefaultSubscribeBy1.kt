/*
 * Error callback that takes a Throwable and returns with no effect.
 */
package de.bravaria.utils.extensions

internal object DefaultSubscribeBy1 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) { onError(p1) }
    private fun onError(it: Throwable) {}
}
