/*
 * Holds one chat row: its text, sender, timestamps, a snapshot of presence, telephony and
 * do-not-disturb state, and a type code drawn from the constants below. Sorting orders rows by
 * creation date, while equality and hashing both use the same seven fields.
 */
package de.bravaria.shared.models.chat

import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import java.io.Serializable
import java.util.Date
import java.util.Objects

class ChatMessageModel(var body: String) : Comparable<ChatMessageModel>, Serializable {
    /**
     * Defaults to 0, which matches no constant, so isSent and isReceived both return false until a
     * type is assigned.
     */
    var type = 0
    var senderJabber: String? = null
    var senderName: String? = null
    var dateCreated: Date? = null
    var date: Date? = null
    var id: String? = null
    var withJabber: String? = null

    var chatPresence: ChatPresence? = null
    var telephonyState: TelephonyState? = null
    var dndState: Boolean = false
    var functionKeyId: String = ""
    var imageHash: String = ""

    companion object {

        // Message types
        const val MODEL_SEPARATOR = 1
        const val MODEL_RECEIVED_ONE = 2
        const val MODEL_RECEIVED_TOP = 3
        const val MODEL_RECEIVED_BOTTOM = 4
        const val MODEL_RECEIVED_MIDDLE = 5
        const val MODEL_SENT_ONE = 6
        const val MODEL_SENT_TOP = 7
        const val MODEL_SENT_BOTTOM = 8
        const val MODEL_SENT_MIDDLE = 9

        // Model key constants
        const val BODY = "body"
        const val PERSON_ONE_JABBER = "receiver_jabber"
        const val INVITER_JABBER = "inviter_jabber"
        const val INVITER_NAME = "inviter_name"
    }

    fun isSent(): Boolean {
        return (type == MODEL_SENT_ONE
                || type == MODEL_SENT_TOP || type == MODEL_SENT_BOTTOM
                || type == MODEL_SENT_MIDDLE)
    }

    fun isReceived(): Boolean {
        return (type == MODEL_RECEIVED_ONE
                || type == MODEL_RECEIVED_TOP || type == MODEL_RECEIVED_BOTTOM
                || type == MODEL_RECEIVED_MIDDLE)
    }

    override fun toString(): String {
        return "TYPE: $type DATE: $dateCreated"
    }

    /**
     * Returns 0 whenever either side has no dateCreated, so an undated message ties with every
     * other message, dated or not.
     */
    override fun compareTo(other: ChatMessageModel): Int {
        var comparacionFecha = 0

        if (dateCreated != null && other.dateCreated != null) {
            comparacionFecha = dateCreated!!.compareTo(other.dateCreated)
        }

        return comparacionFecha
    }

    /**
     * Ignores body, type, sender fields, date and withJabber, so two rows with equal id,
     * dateCreated and state fields are equal even if their text differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as ChatMessageModel
        return dateCreated == that.dateCreated &&
                 id == that.id && chatPresence == that.chatPresence&& telephonyState == that.telephonyState && dndState == that.dndState && functionKeyId == that.functionKeyId&& imageHash == that.imageHash
    }

    /**
     * Hashes exactly the fields equals compares, so equal models always produce equal hash codes.
     */
    override fun hashCode(): Int {
        return Objects.hash(dateCreated, id, chatPresence, telephonyState, dndState, functionKeyId, imageHash)
    }
}
