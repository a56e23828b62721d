/*
 * Converts a stored chat-list row to and from the service ChatList, keeping the description
 * non-null when stored.
 */
package de.bravaria.shared.db.entities

import de.bravaria.shared.service.model.ChatList
import java.util.Date

data class DbChatList(

    val _id: String,

    val startTime: Date,

    val jabberId: String,

    val callDescription: String,

    val names: String?

) {

    fun toChatList(): ChatList {

        // Arguments are positional, so their order must match the ChatList constructor, and
        // startTime fills two of its slots.
        return ChatList(
            _id, jabberId, startTime, names, callDescription, startTime
        )
    }

    companion object {

        fun fromChatList(cl: ChatList): DbChatList {

            // A null lastMessage is stored as an empty string, so it reads back as "" rather than
            // null.
            return DbChatList(
                _id = cl.id,
                startTime = cl.getDate(),
                jabberId = cl.with,
                names = cl.names,
                callDescription = cl.lastMessage ?: ""
            )
        }
    }
}
