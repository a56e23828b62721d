/*
 * Joins a chat message with the function keys whose chatId matches its _id, then reduces them to
 * one message–key pair.
 */
package de.bravaria.shared.db.entities

import androidx.room.Embedded
import androidx.room.Relation
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.service.model.ChatMessage

data class DbChatMessageWithFunctionKey(

    @Embedded
    val call: DbChatMessage,

    @Relation(parentColumn = "_id", entityColumn = "chatId")
    val functionKeys: List<DbFunctionKey>

) {

    fun toChatMessageWithFunctionKey(): Pair<ChatMessage, FunctionKey?> {
        val chatMessage = call.toChatMessage()
        // Only the first related key is kept. An empty list gives null, and any further keys are
        // dropped.
        val functionKey = functionKeys.firstOrNull()

        return chatMessage to functionKey?.toFunctionKey()
    }
}
