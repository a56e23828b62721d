/*
 * Reads a SIP call's invitation state, exposed as a one-argument function.
 */
package de.bravaria.shared.call

import de.bravaria.shared.call.model.SipCall
import de.bravaria.shared.call.model.SipInvitationState

internal object CallManagerUpdateUciCallsInvitationState : Function1<SipCall, SipInvitationState> {
    override fun invoke(sipCall: SipCall): SipInvitationState = sipCall.invitationState
}
