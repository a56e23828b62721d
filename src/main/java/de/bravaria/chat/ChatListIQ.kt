/*
 * Collects chat list entries, each holding a partner and start date, in an IQ whose child element
 * serialises empty.
 */
package de.bravaria.chat

import de.bravaria.service.model.ChatList
import java.util.Date
import org.jivesoftware.smack.packet.IQ

class ChatListIQ(
    childElementName: String,
    childElementNamespace: String
) : IQ(childElementName, childElementNamespace) {
    val chatData = ArrayList<ChatList>()

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.setEmptyElement()
        return xml
    }

    fun addChat(with: String, start: Date): Boolean {
        // ArrayList.add returns true, so this returns true on every call.
        return chatData.add(ChatList(start.toString(), with, start))
    }
}
