/*
 * Wraps a UCI ConferenceCall for BaseCall and exposes its number and name. equals and hashCode use
 * only the conference call id, so instances with the same id but a different state collapse
 * together in sets and lookups. toString joins the id, state, name and number with " | ".
 */
package de.bravaria.call

import de.bravaria.integration.uci.java.v30.types.ConferenceCall

data class UciConferenceCall(val conferenceCall: ConferenceCall) : BaseCall(conferenceCall.id, conferenceCall.state, conferenceCall.jabberId, conferenceCall.accountId) {
    val number: String = conferenceCall.number
    val name: String = conferenceCall.name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UciConferenceCall

        if (conferenceCall.id != other.conferenceCall.id) return false

        return true
    }

    override fun hashCode(): Int {
        return conferenceCall.id.hashCode()
    }

    override fun toString(): String {
        return conferenceCall.id + " | " + conferenceCall.state + " | " + conferenceCall.name + " | " + conferenceCall.number
    }
}
