/*
 * Completion callback that takes no arguments and returns with no effect.
 */
package de.bravaria.utils.extensions

internal object DefaultSubscribeBy9 : () -> Unit {
    override fun invoke() { onComplete() }
    private fun onComplete() {}
}
