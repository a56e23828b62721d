/*
 * Holds one chat message with its text, sender, date, partner and sync flag.
 */
package de.bravaria.shared.service.model

import java.util.Date

data class ChatMessage(
    val id: String,
    val text: String,
    val sender: String,
    val date: Date,
    val with: String,
    val synced: Boolean
) {
    override fun toString(): String = "MessageModel{text='$text'sender='$sender'date='$date'}"

    /**
     * Equality ignores id and synced, so a synced and an unsynced copy with the same text, sender,
     * date and partner are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatMessage

        if (text != other.text) return false
        if (sender != other.sender) return false
        if (date != other.date) return false
        if (with != other.with) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal messages hash alike.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + with.hashCode()
        return result
    }
}
