/*
 * Collects one conversation as a Smack IQ: setWithStart stores the partner and start time, then
 * each addChat call turns a seconds offset into an absolute time and appends a ChatMessage. The
 * child element is always written empty, so messages never go out on the wire.
 */
package de.bravaria.shared.models.chat

import de.bravaria.shared.service.model.ChatMessage
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.jivesoftware.smack.packet.IQ

class ChatIQ(childElementName: String, childElementNamespace: String) : IQ(childElementName, childElementNamespace) {

    private lateinit var started: Date
    private lateinit var with: String
    val messages: ArrayList<ChatMessage> = ArrayList()

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.setEmptyElement()
        return xml
    }

    /**
     * Must be called before addChat, since reading the lateinit fields earlier throws.
     */
    fun setWithStart(with: String, start: Date) {
        this.with = with
        this.started = start
    }

    fun addChat(received: Boolean, seconds: Int, text: String, from: String) {

        val sender = if (received) from else ChatModel.userJabberId
        val cal = Calendar.getInstance()
        cal.setTime(started)
        // The offset counts from the start, so a start of 12:00:00 with seconds 90 gives 12:01:30.
        cal.add(Calendar.SECOND, seconds)

        val messageTime = cal.time

        val oneMinuteBeforeNow = Calendar.getInstance()
        oneMinuteBeforeNow.add(Calendar.SECOND, -10)

        // Only messages older than ten seconds are taken over
        if (oneMinuteBeforeNow.time.after(messageTime)) {
            messages.add(
                ChatMessage(
                    with + messageTime.time,
                    text, sender, messageTime, with, true
                )
            )
        }
    }

}
