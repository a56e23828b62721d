/*
 * Builds a journal row from a chat list entry and names it by the function key when there is one.
 * It also decodes the last message for display and adds that decoded text to the row comparison.
 */
package de.bravaria.ui.journal.events

import com.google.gson.Gson
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.service.model.ChatList
import de.bravaria.ui.journal.JournalViewModel
import de.bravaria.utils.LatestMessage

/**
 * Numbers, direction and result are not passed, so those base parameters keep their default
 * values.
 */
class JournalChatEventViewModel(chatList: ChatList, functionKey: FunctionKey?, parent: JournalViewModel,
                                                 gson: Gson, isUnread: Boolean)
    : JournalItemViewModel(chatList.id, chatList.date, parent,
        functionKey?.name ?: chatList.getName(functionKey), chatList.with, functionKey,
        isUnread = isUnread) {
    override val layoutId: Int = R.layout.item_journal_chat

    // Falls back to the raw text when the last message is not JSON
    val lastMessageText: String? = try {
        // Gson throws on malformed JSON, which is what sends plain text to the catch branch. A
        // null message also ends there, through the null dereference, and yields null.
        gson.fromJson(chatList.lastMessage, LatestMessage::class.java).text
    } catch (e: Exception) {
        chatList.lastMessage
    }

    override fun areContentsTheSame(other: JournalItemViewModel): Boolean {
        // A new last message counts as changed content even when all the base fields match.
        return super.areContentsTheSame(other) && other is JournalChatEventViewModel && lastMessageText == other.lastMessageText
    }
}
