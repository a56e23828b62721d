/*
 * Wraps an integration Call, passing its id, state, jabberId and accountId to BaseCall and copying
 * the caller and called details into read-only fields. Equality and hashing use only the call id.
 */
package de.bravaria.refactored_call

import de.bravaria.integration.uci.java.v30.types.Call

data class UciCall(private val call: Call) :
    BaseCall(call.id, call.state, call.jabberId, call.accountId) {

    val isCaller: Boolean = call.isCaller
    val callerNumber: String = call.callerNumber
    val callerName: String = call.callerName
    val calledNumber: String = call.calledNumber
    val calledName: String = call.calledName
    val jabbberId: String = call.jabberId
    val conferenceRoomId: String = call.conferenceRoomId
    /**
     * Two wrappers of the same call id are equal even when their states or numbers differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UciCall

        if (call.id != other.call.id) return false

        return true
    }

    override fun hashCode(): Int = call.id.hashCode()

    override fun toString(): String {
        // Prints id, state, called number, then caller number, separated by spaces.
        return "${call.id} ${call.state} ${call.calledNumber} ${call.callerNumber}"
    }
}
