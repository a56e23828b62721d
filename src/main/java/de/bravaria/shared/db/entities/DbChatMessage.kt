/*
 * Stores chat messages in CHAT_MESSAGE_TABLE and maps each row to and from the service
 * ChatMessage. Every field copies across by the same name, except the id, which becomes the _id
 * primary key.
 */
package de.bravaria.shared.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.bravaria.shared.service.model.ChatMessage
import java.util.Date

const val CHAT_MESSAGE_TABLE_NAME = "CHAT_MESSAGE_TABLE"

@Entity(tableName = CHAT_MESSAGE_TABLE_NAME)
data class DbChatMessage(

    val with: String,

    val sender: String,

    val date: Date,

    val text: String,

    val synced: Boolean,

    @PrimaryKey
    val _id: String
) {

    fun toChatMessage(): ChatMessage {

        return ChatMessage(
            id = _id,
            text = text,
            sender = sender,
            date = date,
            with = with,
            synced = synced
        )
    }

    companion object {

        /**
         * Reverses toChatMessage: each model field goes back to its column, and id goes to _id.
         */
        fun fromChatMessage(cm: ChatMessage): DbChatMessage {

            return DbChatMessage(
                _id = cm.id,
                with = cm.with,
                sender = cm.sender,
                date = cm.date,
                text = cm.text,
                synced = cm.synced
            )
        }
    }

}
