/*
 * BaseCall holds the identifiers and state shared by every call kind. The boolean flags are fixed
 * at construction, one per recognised state. descriptionId and alphaValue are worked out again on
 * each access by extension helpers. Note that CallState here is the imported UCI value type, not
 * the sealed class in this package.
 */
package de.bravaria.call

import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.utils.extensions.getCallStateAlpha
import de.bravaria.utils.extensions.getCallStateDescriptionStringRes

sealed class BaseCall(
    val id: String,
    val state: CallState,
    val jabberId: String,
    val userId: String
    ){

    val isFinished = state == CallState.HANGUP
    val isConnected = state == CallState.CONNECTED
    val isRingback = state == CallState.RINGBACK
    val isConsultation = state == CallState.CONSULT
    val isConferenceActive = state == CallState.CONFERENCE_ACTIVE
    val isOutgoing = state == CallState.OUTGOING
    val isRinging = state == CallState.RINGING
    val isParked = state == CallState.PARKED
    val isVoiceMail = state == CallState.VOICEMAIL_MAIN
    val isIncoming = state == CallState.INCOMING

    open fun shouldBeDisplayed(): Boolean {
        return true
    }

    val descriptionId: Int get() = getCallStateDescriptionStringRes(state)

    val alphaValue: Float get() = getCallStateAlpha(state)
}
