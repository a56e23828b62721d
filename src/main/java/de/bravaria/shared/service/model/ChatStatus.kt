/*
 * Describes a chat status made of a presence, a label, a custom flag and an optional user id; each
 * instance gets a random UUID id unless one is passed in.
 */
package de.bravaria.shared.service.model

import de.bravaria.integration.uci.java.v30.values.ChatPresence
import java.util.UUID

data class ChatStatus(
    val id: String = UUID.randomUUID().toString(),
    val chatPresence: ChatPresence,
    val chatLabel: String,
    val isCustom : Boolean,
    val userId : String?) {

    /**
     * All five fields must match, so two statuses with the same presence and label but separately
     * generated ids are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatStatus) return false

        if (id != other.id) return false
        if (chatPresence !== other.chatPresence) return false
        if (chatLabel != other.chatLabel) return false
        if (isCustom != other.isCustom) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + chatPresence.hashCode()
        result = 31 * result + chatLabel.hashCode()
        result = 31 * result + (if (isCustom) 1 else 0)
        // A null userId adds 0 to the hash.
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }
}
