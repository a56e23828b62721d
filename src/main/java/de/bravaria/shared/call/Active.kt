/*
 * Holds one call session: a SIP call together with the UCI calls and UCI conference calls tracked
 * with it, plus GSM and parking flags. The derived values (conference room, calls to display,
 * active call, finished flag) are computed once at construction from the sets passed in. Later
 * changes to those mutable sets do not update them. isCallOptionEnabled first checks that a parked
 * call exists or the SIP call is not disconnected. It then hands off to a per-option check over
 * the states of all calls.
 */
package de.bravaria.shared.call

import de.bravaria.shared.call.model.SipCall

data class Active(
    val sipCall: SipCall,
    val uciCalls: HashSet<UciCall> = hashSetOf(),
    val uciConferenceCalls: HashSet<UciConferenceCall> = hashSetOf(),
    var timeStampFirstTimeConnected: Long? = null,
    val isGsmCallRinging: Boolean = false,
    val isGsmCallStopped: Boolean = false,
    val isGsmCallActive: Boolean = false,
    var click2Dial: String? = null,
    val isParkedCallAtResumeProcess: Boolean = false,
) : CallState() {

    /**
     * Merges both sets into one list; the option checks below scan this list, so conference calls
     * count as much as plain UCI calls.
     */
    private val allCalls: List<BaseCall> = listOf(uciCalls, uciConferenceCalls).flatten()

    /**
     * Only uciCalls are searched; a conference call carrying a room id does not make this session
     * count as a conference.
     */
    val conferenceRoomId: String? =
        uciCalls.filter { !it.conferenceRoomId.isNullOrBlank() }.firstOrNull()?.conferenceRoomId

    val isInConference: Boolean = conferenceRoomId != null

    /**
     * Also true when no call is left unfinished: if all calls are HANGUP, the count is 0 and 1 >=
     * 0 holds.
     */
    val isOneParticipantCall: Boolean = 1 >= allCalls.count { !it.isFinished }

    /**
     * Calls that are not finished: the conference calls while in a conference, otherwise the UCI calls.
     */
    val uciCallsToDisplay: List<BaseCall> = if (isInConference) {
        uciConferenceCalls.filterNot { it.isFinished }
    } else {
        uciCalls.filterNot { it.isFinished }
    }

    /**
     * The single remaining active call. Only available when [isOneParticipantCall] is `true`.
     */
    val activeCall: UciCall? = if (isOneParticipantCall) {
        // Looks only at uciCalls, so this is null when the single unfinished call is a conference
        // call.
        uciCalls.firstOrNull { !it.isFinished }
    } else {
        null
    }

    /**
     * Follows the displayed list, so in a conference only conference calls are checked and
     * unfinished UCI calls are ignored.
     */
    val areAllCallsFinished: Boolean = uciCallsToDisplay.isEmpty()

    val isIncomingCall: Boolean
        get() = sipCall.isIncomingCall

    val isOutgoingCall: Boolean
        get() = sipCall.isOutgoingCall

    val isCallStatusCodeOk: Boolean
        get() = sipCall.isCallStatusCodeOk

    val isDisconnectedCall: Boolean
        get() = sipCall.isDisconnectedCall

    val isRingingOrTryingCall: Boolean
        get() = sipCall.isRingingOrTryingCall

    /**
     * A parked UCI call keeps the options reachable even after the SIP call is disconnected.
     */
    private val isParkedCallPresent: Boolean = uciCalls.any { it.isParked }

    override fun toString(): String {
        return "invitationState = ${sipCall.invitationState} \n" +
                "statusCode = ${sipCall.statusCode} \n" +
                "uciCalls = $uciCalls \n" +
                "uciConferenceCalls = $uciConferenceCalls \n" +
                "timeStampFirstConnected = $timeStampFirstTimeConnected \n" +
                "isGsmCallRinging = $isGsmCallRinging \n" +
                "isGsmCallStopped = $isGsmCallStopped \n" +
                "isGsmCallActive  = $isGsmCallActive" +
                "\nisParkedCallAtResumeProcess  = $isParkedCallAtResumeProcess"
    }

    /**
     * Leaves out the GSM flags, the connect timestamp and the resume flag that toString prints.
     */
    fun toStringForLogs(): String {
        return "invitationState = ${sipCall.invitationState} \n" +
                "statusCode = ${sipCall.statusCode} \n" +
                "uciCalls = $uciCalls \n" +
                "uciConferenceCalls = $uciConferenceCalls \n"
    }

    /**
     * A disconnected SIP call with no parked UCI call returns false for every option, whatever the
     * call states.
     */
    fun isCallOptionEnabled(callOption: CallOption): Boolean =
        (isParkedCallPresent || !isDisconnectedCall) && when (callOption) {
            CallOption.MUTE -> isMuteOptionEnabled()
            CallOption.NUMPAD -> isNumpadOptionEnabled()
            CallOption.SPEAKER -> isSpeakerOptionEnabled()
            CallOption.CONFERENCE -> isConferenceOptionEnabled()
            CallOption.FORWARD -> isTransferOptionEnabled()
            CallOption.INQUIRY -> isInquiryOptionEnabled()
        }

    private fun isMuteOptionEnabled(): Boolean =
        // A parked call that is not being resumed enables this option
        if (isParkedCallPresent && !isParkedCallAtResumeProcess) true else allCalls.any { call ->
            call.isConnected || call.isConsultation || call.isConferenceActive || call.isVoiceMail
        }

    private fun isNumpadOptionEnabled(): Boolean =
        // A parked call that is not being resumed enables this option
        if (isParkedCallPresent && !isParkedCallAtResumeProcess) true else allCalls.any { call ->
            call.isConnected || call.isConsultation || call.isConferenceActive || call.isVoiceMail
        }

    /**
     * Same rule as mute and numpad, but ringback and outgoing calls also enable the speaker.
     */
    private fun isSpeakerOptionEnabled(): Boolean =
        // A parked call that is not being resumed enables this option
        if (isParkedCallPresent && !isParkedCallAtResumeProcess) true else allCalls.any { call ->
            call.isConnected || call.isRingback || call.isConsultation || call.isConferenceActive || call.isOutgoing || call.isVoiceMail
        }

    private fun isConferenceOptionEnabled(): Boolean =
        allCalls.any { call -> call.isConnected || call.isConsultation || call.isConferenceActive }

    /**
     * Unlike the conference check, ringing calls count here, while conference-active calls do not.
     */
    private fun isTransferOptionEnabled(): Boolean =
        allCalls.any { call -> call.isConnected || call.isConsultation || call.isRinging }

    /**
     * For example, two unfinished UCI calls outside a conference give a display size of 2, so
     * inquiry is off even if one is connected.
     */
    private fun isInquiryOptionEnabled(): Boolean =
        if (uciCallsToDisplay.size > 1) false else allCalls.any { call -> call.isConnected }
}
