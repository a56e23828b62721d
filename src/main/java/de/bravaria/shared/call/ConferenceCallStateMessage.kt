/*
 * Lazily renders a conference call's state as log text.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.types.ConferenceCall

internal class ConferenceCallStateMessage(private val conferenceCall: ConferenceCall) : () -> String {

    override fun invoke() = conferenceCall.state.toString()
}
