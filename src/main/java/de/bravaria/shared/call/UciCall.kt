/*
 * Wraps a UCI Call for the shared call layer. It hands id, state, jabber id and account id to
 * BaseCall and copies party numbers and names at construction. The display name comes from the
 * remote party.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.types.Call

data class UciCall(private val call: Call) : BaseCall(call.id, call.state, call.jabberId, call.accountId) {

    val isCaller: Boolean = call.isCaller

    val callerNumber: String = call.callerNumber
    val callerName: String = call.callerName
    val calledNumber: String = call.calledNumber
    val calledName: String = call.calledName
    val conferenceRoomId: String = call.conferenceRoomId

    /**
     * Evaluated once; no avatar hash is exposed while the inherited userId is null or blank.
     */
    override val resolvedAvatarHash: String? = if (userId.isNullOrBlank()) null else call.avatarHash

    override val resolvedName: String?
        get() {
            // When this end placed the call, the remote party is the called side; otherwise it is
            // the calling side.
            val (remoteNumber, remoteName) = if (isCaller) calledNumber to calledName else callerNumber to callerName

            if (remoteNumber.isBlank()) {
                return null
            }
            // Remote name "RBT:" with number "555" yields "RBT: 555", while number "RBT:555" is
            // returned unchanged.
            if (remoteName == "RBT:") {
                return if (remoteNumber.startsWith("RBT:")) {
                    remoteNumber
                } else {
                    "RBT: $remoteNumber"
                }
            } else {
                return if (remoteName.isNullOrBlank()) {
                    remoteNumber
                } else {
                    remoteName
                }
            }
        }

    /**
     * Only call.id counts, so wrappers of one call in different states compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UciCall
        if (call.id != other.call.id) return false
        return true
    }

    override fun hashCode(): Int = call.id.hashCode()

    override fun toString(): String = "${call.id} ${call.state} ${call.calledNumber} ${call.callerNumber}"

    /**
     * Hidden when caller and called numbers match, including when both are empty.
     */
    override fun shouldBeDisplayed(): Boolean = callerNumber != calledNumber
}
