/*
 * Describes a call session in progress: its invitation state and status code plus the sets of
 * plain and conference calls. Every derived value is computed once, when the object is built, from
 * the sets' contents at that moment. Later changes to the mutable sets or state fields do not
 * update these values. Whether a conference room is known decides which calls are shown, and a
 * lone unfinished plain call is exposed as the active one.
 */
package de.bravaria.refactored_call

import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_status_code

data class Active(
    var invitationState: pjsip_inv_state,
    var statusCode: pjsip_status_code,
    val uciCalls: HashSet<UciCall> = HashSet(),
    val uciConferenceCalls: HashSet<UciConferenceCall> = HashSet(),
) : CallState() {

    private val allCalls: List<BaseCall> = listOf(uciCalls, uciConferenceCalls).flatten()

    /**
     * This is the first non-blank room id among plain calls, and it is null when none has one.
     */
    val conferenceRoomId: String? = uciCalls
        .filter { it.conferenceRoomId.isNullOrBlank().not() }
        .firstNotNullOfOrNull { it.conferenceRoomId }

    val isInConference: Boolean = conferenceRoomId != null

    /**
     * Counts unfinished calls in both sets: one connected plain call plus one hung-up conference
     * call gives 1, so this is true. No calls at all also gives true.
     */
    val isOneParticipantCall: Boolean = allCalls.count { call -> !call.isFinished } <= 1

    val uciCallsToDisplay: List<BaseCall> = if (isInConference) {
        uciConferenceCalls.filter { !it.isFinished }
    } else {
        uciCalls.filter { !it.isFinished }
    }

    /**
     * This is null whenever the only unfinished call is a conference call.
     */
    val activeCall: UciCall? = if (isOneParticipantCall) {
        uciCalls.firstOrNull { call -> !call.isFinished }
    } else null

    override fun toString(): String {
        return "$invitationState \n$statusCode \n$uciCalls \n$uciConferenceCalls"
    }

    /**
     * Every option is enabled exactly when at least one call in either set is connected; a single
     * call in hangup state disables all of them.
     */
    fun isCallOptionEnabled(callOption: CallViewModel.CallOption): Boolean {
        return when (callOption) {
            CallViewModel.CallOption.MUTE -> isMuteOptionEnabled()
            CallViewModel.CallOption.NUMPAD -> isNumpadOptionEnabled()
            CallViewModel.CallOption.SPEAKER -> isSpeakerOptionEnabled()
            CallViewModel.CallOption.CONFERENCE -> isConferenceOptionEnabled()
            CallViewModel.CallOption.TRANSFER -> isTransferOptionEnabled()
            CallViewModel.CallOption.INQUIRY -> isInquiryOptionEnabled()
        }
    }

    private fun isMuteOptionEnabled() = allCalls.any { it.isActive }

    private fun isNumpadOptionEnabled() = allCalls.any { it.isActive }

    private fun isSpeakerOptionEnabled() = allCalls.any { it.isActive }

    private fun isConferenceOptionEnabled() = allCalls.any { it.isActive }

    private fun isTransferOptionEnabled() = allCalls.any { it.isActive }

    private fun isInquiryOptionEnabled() = allCalls.any { it.isActive }
}
