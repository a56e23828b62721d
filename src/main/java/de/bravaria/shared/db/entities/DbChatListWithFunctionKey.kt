/*
 * Pairs a chat-list row with the function key whose callId matches its _id, turning both into
 * service types at once.
 */
package de.bravaria.shared.db.entities

import androidx.room.Embedded
import androidx.room.Relation
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.service.model.ChatList

data class DbChatListWithFunctionKey(

    @Embedded
    val call: DbChatList,

    @Relation(parentColumn = "_id", entityColumn = "callId")
    val functionKey: DbFunctionKey?

) {

    fun toChatListWithFunctionKey(): Pair<ChatList, FunctionKey?> {

        // A missing key stays null in the pair.
        return call.toChatList() to functionKey?.toFunctionKey()
    }
}
