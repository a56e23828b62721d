/*
 * Lazily renders a SIP call's invitation state and status code as log text.
 */
package de.bravaria.shared.call

import de.bravaria.shared.call.model.SipCall

internal class SipCallStateMessage(private val sipCall: SipCall) : () -> String {

    override fun invoke() = "Invitation State: ${sipCall.invitationState}; Status Code: ${sipCall.statusCode}"
}
