/*
 * Holds a list of conversations, one ChatList per partner and start time, built up by addChat; the
 * child element is always written empty.
 */
package de.bravaria.shared.models.chat

import de.bravaria.shared.service.model.ChatList
import java.util.ArrayList
import java.util.Date
import org.jivesoftware.smack.packet.IQ

class ChatListIQ(childElementName: String, childElementNamespace: String) : IQ(childElementName, childElementNamespace) {

    val chatData: ArrayList<ChatList> = ArrayList()

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.setEmptyElement()
        return xml
    }

    fun addChat(with: String, start: Date): Boolean {
        // Returns the list's add result, which is always true for an ArrayList.
        return chatData.add(ChatList(start.toString(), with, start))
    }

}
