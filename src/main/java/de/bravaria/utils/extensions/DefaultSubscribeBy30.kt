/*
 * Item callback that takes any nullable value and returns with no effect.
 */
package de.bravaria.utils.extensions

internal object DefaultSubscribeBy30 : (Any?) -> Unit {
    override fun invoke(p1: Any?) { onNext(p1) }
    private fun onNext(any: Any?) {}
}
