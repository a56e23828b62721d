/*
 * Wraps a Uci ConferenceCall in a new UciConferenceCall on each invocation.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.types.ConferenceCall

internal object CallManagerUciConferenceCallWrapper : Function1<ConferenceCall, UciConferenceCall> {
    override fun invoke(conferenceCall: ConferenceCall) = UciConferenceCall(conferenceCall)
}
