package de.bravaria.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.jivesoftware.smack.packet.Message
import org.jxmpp.util.XmppStringUtils
import org.koin.core.component.KoinComponent

import timber.log.Timber

object ChatUtils : KoinComponent {

    private const val DELAY_TAG = "delay xmlns='urn:xmpp:delay'"
    private const val GROUP_CHAT = "chatrooms"
    private const val IS_GROUPCHAT_CONTENT = "type='groupchat'"
    private const val SENDER_JID_PREFIX = "&lt;"
    private const val SENDER_JID_SUFFIX = "&gt;"
    /**
     * The lazy match takes the first from attribute, up to its closing quote.
     */
    private val FROM_PATTERN = Pattern.compile("from='(.+?)'")

    /**
     * Parses a live group chat message into its body, sender and room JID
     * @return ChatContentContainer, or null if the message can't be parsed
     */
    fun parseGroupChatMessage(message: Message): ChatContentContainer? {
        val body = message.body

        // Strips every body so the message text cannot match the string checks below. The caller's
        // message is left without bodies.
        message.bodies.map {
            message.removeBody(it)
        }

        if (!message.toString().contains(IS_GROUPCHAT_CONTENT)) return null
        // Messages carrying a delayed-delivery stamp are skipped.
        if (message.toString().contains(DELAY_TAG)) return null

        val m: Matcher = FROM_PATTERN.matcher(message.toString())
        if (!m.find()) return null

        val from: String = m.group(1)

        val senderResource = XmppStringUtils.parseResource(from)
        val prefixIndex = senderResource.indexOf(SENDER_JID_PREFIX)
        val suffixIndex = senderResource.indexOf(SENDER_JID_SUFFIX)

        // Not able to parse the new message
        if (prefixIndex == -1 || suffixIndex == -1) {
            return null
        }

        // Skips the 4-character "&lt;" prefix. For example, resource "name &lt;a@b&gt;" gives
        // "a@b".
        val sender = senderResource.substring(prefixIndex + SENDER_JID_PREFIX.length, suffixIndex)
        val with = XmppStringUtils.parseBareJid(from)

        return ChatContentContainer(body, sender, with).also {
            Timber.e(it.toString())
        }
    }

    /**
     * Null gives false. Any JID containing "chatrooms" anywhere counts as a group chat.
     */
    fun isGroupChat(jabberId: String?): Boolean =
        jabberId?.contains(GROUP_CHAT) ?: false
}
