/*
 * Reports whether a set of Uci calls is empty, as a function.
 */
package de.bravaria.shared.call

internal object CallManagerUpdateUciCallsIsEmpty : Function1<HashSet<UciCall>, Boolean> {
    override fun invoke(uciCalls: HashSet<UciCall>): Boolean = uciCalls.isEmpty()
}
