/*
 * Copies a map's values into a new HashSet, dropping the keys and merging equal values.
 */
package de.bravaria.shared.call

internal object CallManagerProcessCallsToHashSet : Function1<Map<Any?, Any?>, HashSet<Any?>> {
    override fun invoke(it: Map<Any?, Any?>): HashSet<Any?> = it.values.toHashSet()
}
