/*
 * Stores chat statuses in CHAT_STATUS_TABLE and converts each row to and from the service
 * ChatStatus. Two columns are renamed along the way: chatStatusLabel maps to chatLabel, and
 * createdByUserId maps to userId.
 */
package de.bravaria.shared.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.shared.service.model.ChatStatus

const val CHAT_STATUS_NAME = "CHAT_STATUS_TABLE"

@Entity(tableName = CHAT_STATUS_NAME)
data class DbChatStatus(

    @PrimaryKey
    val _id: String,

    val chatStatusLabel: String,

    val chatPresence: ChatPresence,

    val isCustom: Boolean,

    val createdByUserId: String?,
) {

    /**
     * A null createdByUserId passes through as a null userId.
     */
    fun toChatStatus(): ChatStatus {
        return ChatStatus(
            id = _id,
            chatLabel = chatStatusLabel,
            chatPresence = chatPresence,
            isCustom = isCustom,
            userId = createdByUserId
        )
    }

    companion object {
        /**
         * Named arguments keep this mapping independent of parameter order, and a null userId is
         * stored as a null createdByUserId.
         */
        fun fromChatStatus(status: ChatStatus): DbChatStatus {
            return DbChatStatus(
                chatPresence = status.chatPresence,
                chatStatusLabel = status.chatLabel,
                isCustom = status.isCustom,
                _id = status.id,
                createdByUserId = status.userId,
            )
        }
    }
}
