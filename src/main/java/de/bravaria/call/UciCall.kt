/*
 * Wraps a UCI Call. It passes the call's id, state, jabberId and accountId to BaseCall and copies
 * the caller and called details into properties at construction. Equality and hash code depend
 * only on the call id, so two snapshots of one call with different states are equal.
 */
package de.bravaria.call

import de.bravaria.integration.uci.java.v30.types.Call

data class UciCall(private val call: Call) : BaseCall(call.id, call.state, call.jabberId, call.accountId) {
    val isCaller: Boolean = call.isCaller
    val callerNumber: String = call.callerNumber
    val callerName: String = call.callerName
    val calledNumber: String = call.calledNumber
    val calledName: String = call.calledName
    val conferenceRoomId: String = call.conferenceRoomId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UciCall

        if (call.id != other.call.id) return false

        return true
    }

    /**
     * A call whose caller and called numbers match, for example both "100", is hidden.
     */
    override fun shouldBeDisplayed() = callerNumber != calledNumber

    override fun hashCode(): Int {
        return call.id.hashCode()
    }

    override fun toString(): String {
        return call.id + " " + call.state + " " + call.calledNumber + " " + call.callerNumber
    }
}
