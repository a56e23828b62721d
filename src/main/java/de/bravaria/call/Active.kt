/*
 * Active derives what the call screen shows and which call options are enabled from an invitation
 * state, a status code and two sets of regular and conference calls. Every derived val is computed
 * once at construction from the constructor values, so later changes to either HashSet are not
 * reflected in them. isCallOptionEnabled first checks for a parked call or a non-disconnected
 * state, then applies a rule for each option. Equality and hashing cover only the constructor
 * parameters, including the two var fields.
 */
package de.bravaria.call

/**
 * Data class to hold status codes and calls of an active call.
 */
data class Active(
    val invitationState: Int,
    val statusCode: Int,
    val uciCalls: HashSet<UciCall> = (hashSetOf()),
    val uciConferenceCalls: HashSet<UciConferenceCall> = (hashSetOf()),
    var timeStampFirstTimeConnected: Long? = null,
    val isGsmCallRinging: Boolean = false,
    val isGsmCallStopped: Boolean = false,
    val isGsmCallActive: Boolean = false,
    var click2Dial: String? = null,
    val isParkedCallAtResumeProcess: Boolean = false
) : CallState() {

    /**
     * Joins both sets into one list, so the option checks below treat regular and conference calls
     * alike.
     */
    private val allCalls: List<BaseCall> = listOf(uciCalls, uciConferenceCalls).flatten()

    /**
     * The room id comes from the first regular call, in set iteration order, whose id is not null
     * or blank. Conference calls are never consulted.
     */
    val conferenceRoomId = uciCalls.firstOrNull { !it.conferenceRoomId.isNullOrBlank() }?.conferenceRoomId
    val isInConference = conferenceRoomId != null

    /**
     * Counts unfinished calls across both sets. For example, one connected call and one hung-up
     * call count as 1, which gives true.
     */
    val isOneParticipantCall: Boolean = allCalls.count { !it.isFinished } <= 1

    val uciCallsToDisplay: List<BaseCall> = if (isInConference) {
            uciConferenceCalls.filter { !it.isFinished }
        } else {
            uciCalls.filter { !it.isFinished }
        }

    /**
     * The result is null when two or more calls are unfinished. It is also null when the only
     * unfinished call is a conference call, because only uciCalls is searched.
     */
    val activeCall: UciCall? = if (isOneParticipantCall) {
            uciCalls.firstOrNull { !it.isFinished }
        } else {
            null
        }

    /**
     * Requires status 180 together with invitation state 2 or 3. isRingingOrTryingCall below also
     * accepts status 100.
     */
    val isIncomingCall: Boolean = statusCode == 180 && (invitationState == 2 || invitationState == 3)

    val isRingingOrTryingCall: Boolean =
        (statusCode == 180 || statusCode == 100) && (invitationState == 2 || invitationState == 3)

    val isCallStatusCodeOk: Boolean = statusCode == 200

    val isOutgoingCall: Boolean = invitationState == 4

    val isDisconnectedCall: Boolean = invitationState == 6

    /**
     * This is true when the chosen display set is empty or contains only hung-up calls.
     */
    val areAllCallsFinished: Boolean = uciCallsToDisplay.isEmpty()

    private val isParkedCallPresent = uciCalls.any { it.isParked }

    /**
     * Leaves out click2Dial and every derived value.
     */
    override fun toString(): String {
        return "invitationState = $invitationState \n" +
            "statusCode = $statusCode \n" +
            "uciCalls = $uciCalls \n" +
            "uciConferenceCalls = $uciConferenceCalls \n" +
            "timeStampFirstConnected = $timeStampFirstTimeConnected \n" +
            "isGsmCallRinging = $isGsmCallRinging \n" +
            "isGsmCallStopped = $isGsmCallStopped \n" +
            "isGsmCallActive  = $isGsmCallActive" +
            "\nisParkedCallAtResumeProcess  = $isParkedCallAtResumeProcess"
    }

    fun toStringForLogs(): String {
        return "invitationState = $invitationState \n" +
            "statusCode = $statusCode \n" +
            "uciCalls = $uciCalls \n" +
            "uciConferenceCalls = $uciConferenceCalls \n"
    }

    /**
     * A parked call keeps the options live even when invitationState is 6. Without a parked call,
     * state 6 disables every option.
     */
    fun isCallOptionEnabled(callOption: CallViewModel.CallOption) =
        if (isParkedCallPresent || !isDisconnectedCall) {
            when (callOption) {
                CallViewModel.CallOption.MUTE -> isMuteOptionEnabled()
                CallViewModel.CallOption.NUMPAD -> isNumpadOptionEnabled()
                CallViewModel.CallOption.SPEAKER -> isSpeakerOptionEnabled()
                CallViewModel.CallOption.CONFERENCE -> isConferenceOptionEnabled()
                CallViewModel.CallOption.FORWARD -> isTransferOptionEnabled()
                CallViewModel.CallOption.INQUIRY -> isInquiryOptionEnabled()
            }
        } else {
            false
        }

    /**
     * A parked call that is not being resumed enables the option at once. Otherwise at least one
     * call must be connected, consulting, in an active conference or at voicemail.
     */
    private fun isMuteOptionEnabled(): Boolean {
        if (isParkedCallPresent && !isParkedCallAtResumeProcess) {
            return true
        }
        return allCalls.any {
            it.isConnected || it.isConsultation || it.isConferenceActive || it.isVoiceMail
        }
    }

    private fun isNumpadOptionEnabled(): Boolean {
        if (isParkedCallPresent && !isParkedCallAtResumeProcess) {
            return true
        }
        return allCalls.any {
            it.isConnected || it.isConsultation || it.isConferenceActive || it.isVoiceMail
        }
    }

    /**
     * Beyond the mute rule, ringback and outgoing calls also enable the speaker.
     */
    private fun isSpeakerOptionEnabled(): Boolean {
        if (isParkedCallPresent && !isParkedCallAtResumeProcess) {
            return true
        }
        return allCalls.any {
            it.isConnected || it.isRingback || it.isConsultation ||
                it.isConferenceActive || it.isOutgoing || it.isVoiceMail
        }
    }

    /**
     * Unlike mute, numpad and speaker, the conference and transfer checks ignore parked calls.
     */
    private fun isConferenceOptionEnabled(): Boolean {
        return allCalls.any { it.isConnected || it.isConsultation || it.isConferenceActive }
    }

    private fun isTransferOptionEnabled(): Boolean {
        return allCalls.any { it.isConnected || it.isConsultation || it.isRinging }
    }

    private fun isInquiryOptionEnabled(): Boolean {
        // With more than one call displayed, inquiry stays off even when a call is connected.
        if (uciCallsToDisplay.size > 1) return false
        return allCalls.any { it.isConnected }
    }
}
