/*
 * Fold step that stores a call in the given mutable map under its id and returns that same map.
 */
package de.bravaria.shared.call

internal object CallManagerProcessCallsPutCall : Function2<MutableMap<Any?, Any?>, BaseCall, MutableMap<Any?, Any?>> {
    override fun invoke(callMap: MutableMap<Any?, Any?>, call: BaseCall): MutableMap<Any?, Any?> {
        // An existing entry with the same id is replaced.
        callMap[call.id] = call
        return callMap
    }
}
