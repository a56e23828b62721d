/*
 * Describes one chat conversation and works out the date to sort it by and the name to show for
 * it.
 */
package de.bravaria.shared.service.model

import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.R
import de.bravaria.shared.utils.SystemServicesManager
import java.util.Date

/**
 * A Chat Conversation
 */
data class ChatList(
    val id: String,
    val with: String,
    val starts: Date,
    val names: String? = null,
    var lastMessage: String? = null,
    var lastMessageDate: Date? = null
) {
    /**
     * Falls back to the start date until withLastMessage has set a date.
     */
    fun getDate() = lastMessageDate ?: starts

    override fun toString(): String = "With: $with Start: $starts"

    /**
     * Partners containing "chatrooms" get the shared group-chat string; otherwise a non-empty
     * function key name wins with commas removed, e.g. "Doe, Jane" becomes "Doe Jane"; otherwise
     * the raw partner value.
     */
    fun getName(functionKey: FunctionKey? = null) = if (with.contains("chatrooms")) {
        SystemServicesManager.systemServicesManager!!.sharedResources.strings.get(R.string.group_chat)
    } else if (!functionKey?.name.isNullOrEmpty()) {
        functionKey!!.name.replace(",", "")
    } else {
        with
    }

    /**
     * Mutates and returns this same instance, and a null message clears both fields.
     */
    fun withLastMessage(lastMessage: ChatMessage?): ChatList {
        this.lastMessage = lastMessage?.text
        this.lastMessageDate = lastMessage?.date

        return this
    }
}
