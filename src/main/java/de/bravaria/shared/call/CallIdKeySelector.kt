/*
 * Picks each call's id, which may be null, as its grouping or lookup key.
 */
package de.bravaria.shared.call

internal object CallIdKeySelector : (BaseCall) -> String? {

    override fun invoke(it: BaseCall) = it.id
}
