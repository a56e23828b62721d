/*
 * Wraps a UCI ConferenceCall, handing id, state, jabber id and account id to BaseCall and exposing
 * its number and name.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.types.ConferenceCall

data class UciConferenceCall(val conferenceCall: ConferenceCall) :
    BaseCall(conferenceCall.id, conferenceCall.state, conferenceCall.jabberId, conferenceCall.accountId) {

    val number: String = conferenceCall.number
    val name: String = conferenceCall.name

    override val resolvedAvatarHash: String? = if (userId.isNullOrBlank()) null else conferenceCall.avatarHash

    /**
     * Fixed at construction: the name if not blank, else the number if not blank, else null. For
     * example, name "" with number "42" gives "42".
     */
    override val resolvedName: String? = (if (name.isBlank()) null else name) ?: if (number.isBlank()) null else number

    /**
     * Equality and hash depend only on the conference call id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UciConferenceCall
        if (conferenceCall.id != other.conferenceCall.id) return false
        return true
    }

    override fun hashCode(): Int = conferenceCall.id.hashCode()

    override fun toString(): String = "${conferenceCall.id} | ${conferenceCall.state} | ${conferenceCall.name} | ${conferenceCall.number}"
}
