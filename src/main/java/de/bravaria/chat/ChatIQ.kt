/*
 * Holds the messages of one archived chat in an IQ whose child element serialises empty.
 * setWithStart must be called before addChat, because both lateinit fields are read there. Each
 * message time is the start date plus its seconds offset, and only messages dated more than 10
 * seconds before now are kept.
 */
package de.bravaria.chat

import de.bravaria.service.model.ChatMessage
import java.util.Calendar
import java.util.Date
import org.jivesoftware.smack.packet.IQ

class ChatIQ(
    childElementName: String,
    childElementNamespace: String
) : IQ(childElementName, childElementNamespace) {
    private lateinit var with: String
    private lateinit var started: Date
    val messages = ArrayList<ChatMessage>()

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.setEmptyElement()
        return xml
    }

    fun setWithStart(with: String, start: Date) {
        this.with = with
        this.started = start
    }

    fun addChat(received: Boolean, seconds: Int, text: String, from: String) {
        val userFrom = if (received) {
            from
        } else {
            // Sent messages are attributed to the local user's jabber id, and received ones to the
            // given sender.
            ChatModel.getUserJabberId()
        }
        val calendar = Calendar.getInstance()
        calendar.time = started
        calendar.add(Calendar.SECOND, seconds)
        val date = calendar.time

        val fromCalendar = Calendar.getInstance()
        fromCalendar.add(Calendar.SECOND, -10)
        // For example, start 12:00:00 with seconds 30 gives 12:00:30. That message is added only
        // if now minus 10 s is after it, so messages from the last 10 seconds or in the future are
        // dropped.
        if (fromCalendar.time.after(date)) {
            messages.add(
                ChatMessage(
                    with + date.time,
                    text,
                    userFrom,
                    date,
                    with,
                    true
                )
            )
        }
    }
}
