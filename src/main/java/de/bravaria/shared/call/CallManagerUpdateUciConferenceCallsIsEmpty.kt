/*
 * Reports whether a set of Uci conference calls is empty, as a function.
 */
package de.bravaria.shared.call

internal object CallManagerUpdateUciConferenceCallsIsEmpty : Function1<HashSet<UciConferenceCall>, Boolean> {
    override fun invoke(conferenceCalls: HashSet<UciConferenceCall>): Boolean = conferenceCalls.isEmpty()
}
