/*
 * Gives the shared shape of a call: an id, a UCI state and the two identity fields. It also has
 * one boolean flag per tested state. Each flag compares state with a single value, so at most one
 * flag is true per call. Subclasses may override the display name, avatar hash and display check.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.values.CallState as UciCallState

sealed class BaseCall constructor(
    val id: String?,
    val state: UciCallState,
    val jabberId: String?,
    val userId: String?,
) {
    open val resolvedName: String? = null
    open val resolvedAvatarHash: String? = null

    /**
     * Only HANGUP counts as finished; every other state, including PARKED, leaves the call
     * unfinished.
     */
    val isFinished: Boolean = state == UciCallState.HANGUP
    val isConnected: Boolean = state == UciCallState.CONNECTED
    val isRingback: Boolean = state == UciCallState.RINGBACK
    val isConsultation: Boolean = state == UciCallState.CONSULT
    val isConferenceActive: Boolean = state == UciCallState.CONFERENCE_ACTIVE
    val isOutgoing: Boolean = state == UciCallState.OUTGOING
    val isRinging: Boolean = state == UciCallState.RINGING
    val isParked: Boolean = state == UciCallState.PARKED
    val isVoiceMail: Boolean = state == UciCallState.VOICEMAIL_MAIN
    val isIncoming: Boolean = state == UciCallState.INCOMING

    /**
     * @return whether this [BaseCall] should be displayed.
     * Defaults to `true`.
     */
    open fun shouldBeDisplayed(): Boolean = true
}
