/*
 * Returns true only when the invitation state is EARLY or later and both Boolean flags are true.
 */
package de.bravaria.shared.call

import de.bravaria.shared.call.model.SipInvitationState

internal object CallManagerUpdateUciCallsCondition : Function3<SipInvitationState, Boolean, Boolean, Boolean> {
    /**
     * For example, EARLY with hasUciCalls true and hasConferenceCalls false gives false.
     */
    override fun invoke(
        invitationState: SipInvitationState,
        hasUciCalls: Boolean,
        hasConferenceCalls: Boolean
    ): Boolean = invitationState.compareTo(SipInvitationState.EARLY) >= 0 && hasUciCalls && hasConferenceCalls
}
