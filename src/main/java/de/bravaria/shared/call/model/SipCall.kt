/*
 * Wraps a PjSipCall and copies its CallInfo into info, invitationState and statusCode when the
 * object is built and again in updateCall. The direction and status flags are computed from these
 * copies, not from the live call. The flags about the incoming call parse the optional
 * OnIncomingCallParam and give false or an empty string when it is null. hangup and answer send a
 * CallOpParam carrying the SipState's code. muteMicrophone starts or stops the audio capture
 * device sending to each active audio stream.
 */
package de.bravaria.shared.call.model

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.call.pjsip_utils.PjSipApp
import de.bravaria.shared.call.pjsip_utils.PjSipCall
import de.bravaria.shared.utils.extensions.containsHeaderLine
import de.bravaria.shared.utils.extensions.getParameterValue
import de.bravaria.shared.utils.log.DefaultLogCategory

import jalmenia.AudioMedia
import jalmenia.CallInfo
import jalmenia.CallOpParam
import jalmenia.OnIncomingCallParam
import jalmenia.pjmedia_type
import jalmenia.pjsua_call_media_status

/**
 * This class wraps a PjSipCall and delegates all the calls.
 */
data class SipCall(
        private var pjSipCall: PjSipCall,
        private val onIncomingCallParam: OnIncomingCallParam? = null
) {
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.SIP) }
    /**
     * This copy is taken once at construction and only replaced by updateCall, so it can lag
     * behind the wrapped call's state.
     */
    var info: CallInfo = pjSipCall.info
    var invitationState: SipInvitationState = SipInvitationState.fromInt(info.state)
    var statusCode: SipState = SipState.fromInt(info.lastStatusCode)
    /**
     * Read once at construction; unlike info and the two states, updateCall does not refresh it.
     */
    val isHangupUserAbsent = pjSipCall.isHangupUserAbsent
    val sipCallId: String
        get() = pjSipCall.sipCallId ?: ""
    val wasClickToDial: Boolean
        get() = onIncomingCallParam != null && onIncomingCallParam
            .containsHeaderLine(de.bravaria.shared.utils.extensions.WasClickToDial)
    val wasAnswerAfter: Boolean
        get() = onIncomingCallParam != null && onIncomingCallParam
            .containsHeaderLine(de.bravaria.shared.utils.extensions.WasAnswerAfter)
    val calledNameFrom: String
        get() = onIncomingCallParam?.getParameterValue("From:", "\"") ?: ""
    /**
     * True only when the From value taken between quotes starts with "call2go:"; without an
     * incoming parameter it is false.
     */
    val wasCall2Go: Boolean
        get() = onIncomingCallParam != null && (onIncomingCallParam
                .getParameterValue("From:", "\"")?.startsWith("call2go:") == true)
    val call2GoUciId: String
        get() = onIncomingCallParam?.getParameterValue("X-UCI_CALLID:", ":") ?: ""
    val call2GoUciIdPBX7: String
        get() = onIncomingCallParam?.getParameterValue("X-UCI_SWITCHPHONE_UCI_CALLID:", ":") ?: ""
    val wasResumed: Boolean
        get() = onIncomingCallParam != null && onIncomingCallParam
            .containsHeaderLine(de.bravaria.shared.utils.extensions.WasResumed)
    /**
     * Stricter than isRingingOrTryingCall: both need INCOMING or EARLY, but an incoming call still
     * at TRYING counts only for isRingingOrTryingCall.
     */
    val isIncomingCall: Boolean
        get() = statusCode == SipState.RINGING
                && (invitationState == SipInvitationState.INCOMING || invitationState == SipInvitationState.EARLY)
    val isRingingOrTryingCall: Boolean
        get() = (statusCode == SipState.RINGING || statusCode == SipState.TRYING)
                && (invitationState == SipInvitationState.INCOMING || invitationState == SipInvitationState.EARLY)
    val isCallStatusCodeOk: Boolean
        get() = statusCode == SipState.OK
    val isOutgoingCall: Boolean
        get() = invitationState == SipInvitationState.CONNECTING
    val isDisconnectedCall: Boolean
        get() = invitationState == SipInvitationState.DISCONNECTED

    /**
     * Exceptions are logged and swallowed, so the caller cannot tell whether the hangup went
     * through; the debug line is written only after a successful hangup.
     */
    fun hangup(sipState: SipState) {
        try {
            val code = sipState.state
            val prm = CallOpParam()
            prm.statusCode = code
            pjSipCall.hangup(prm)
            log.debug { "PjSipCall hanging up with code $code" }
        } catch (e: Exception) {
            log.error(e) { "" }
        }
    }

    /**
     * Logs before answering, so the debug line appears even when answer then throws and the error
     * is swallowed.
     */
    fun answer(sipState: SipState) {
        try {
            val code = sipState.state
            log.debug { "PjSipCall answered with code $code" }
            val prm = CallOpParam()
            prm.statusCode = code
            pjSipCall.answer(prm)
        } catch (e: Exception) {
            log.error(e) { "" }
        }
    }

    /**
     * Unlike hangup and answer, failures propagate to the caller.
     */
    @Throws(Exception::class)
    fun dialDtmf(dtmfDigits: String) {
        pjSipCall.dialDtmf(dtmfDigits)
    }

    fun getMedia(index: Long) = pjSipCall.getMedia(index)

    fun logCallStatistic() = pjSipCall.logCallStatistic()

    /**
     * Gives the whole raw SIP message of the incoming request, or an empty string when there is no
     * incoming parameter or no rdata.
     */
    fun getCallParamLogMessage(): String {
        return onIncomingCallParam
                ?.rdata?.wholeMsg
                ?: ""
    }

    fun muteMicrophone(muteMicrophone: Boolean): Unit {
        // Fetches fresh info instead of the cached field, so the media list is current; if that
        // fetch fails, nothing is changed.
        val info = try {
            pjSipCall.info
        } catch (_: Exception) { return }
        for (i in 0 until info.media.size) {
            val media = pjSipCall.getMedia(i.toLong())
            val mediaInfo = info.media[i]
            // Only audio entries whose media object exists and whose stream is active are
            // switched; all others are skipped.
            if (mediaInfo.type == pjmedia_type.PJMEDIA_TYPE_AUDIO && media != null
                    // make sure that stream is active
                    && mediaInfo.status == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                val audioMedia: AudioMedia = AudioMedia.typecastFromMedia(media)
                // A failure on one stream is ignored so the remaining streams are still processed.
                try {
                    // connect or disconnect the capture device
                    if (muteMicrophone) {
                        PjSipApp.ep.audDevManager().captureDevMedia.stopTransmit(audioMedia)
                    } else {
                        PjSipApp.ep.audDevManager().captureDevMedia.startTransmit(audioMedia)
                    }
                } catch (_: Exception) { }
            }
        }
    }

    /**
     * info must be set before the two states because both are derived from it.
     */
    fun updateCall(call: PjSipCall){
        pjSipCall = call
        info = call.info
        invitationState = SipInvitationState.fromInt(info.state)
        statusCode = SipState.fromInt(info.lastStatusCode)
    }

    fun delete() = pjSipCall.delete()
}
