/*
 * Wraps an integration ConferenceCall, passing id, state, jabberId and accountId to BaseCall and
 * exposing whether the user is admin. Like UciCall, equality and hashing use only the conference
 * id.
 */
package de.bravaria.refactored_call

import de.bravaria.integration.uci.java.v30.types.ConferenceCall

data class UciConferenceCall(val conferenceCall: ConferenceCall) :
    BaseCall(conferenceCall.id, conferenceCall.state, conferenceCall.jabberId, conferenceCall.accountId) {

    val isConferenceAdmin = conferenceCall.isAdmin

    /**
     * Instances with the same conference id compare equal regardless of state or admin flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UciConferenceCall

        if (conferenceCall.id != other.conferenceCall.id) return false

        return true
    }

    override fun hashCode(): Int = conferenceCall.id.hashCode()

    override fun toString(): String {
        return "${conferenceCall.id} | ${conferenceCall.state}"
    }
}
