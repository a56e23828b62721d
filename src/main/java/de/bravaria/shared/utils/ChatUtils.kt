package de.bravaria.shared.utils

import com.jalnotia.logging.LoggerFactory
import de.bravaria.shared.utils.log.DefaultLogCategory
import org.jivesoftware.smack.packet.Message
import org.jxmpp.util.XmppStringUtils
import org.koin.core.component.KoinComponent
import java.util.regex.Pattern

object ChatUtils : KoinComponent {

    private const val DELAY_TAG = "delay xmlns='urn:xmpp:delay'"
    private const val GROUP_CHAT = "chatrooms"
    private const val IS_GROUPCHAT_CONTENT = "type='groupchat'"
    private const val SENDER_JID_PREFIX = "&lt;"
    private const val SENDER_JID_SUFFIX = ">"

    private val FROM_PATTERN = Pattern.compile("from='(.+?)'")
    val log by lazy { LoggerFactory.getDefaultLogger().getLoggerKt(this::class.java, DefaultLogCategory.CORE) }

    fun parseGroupChatMessage(message: Message): ChatContentContainer? {
        // The body is saved first because the next line strips it.
        val text = message.body

        // A copy without bodies: with no body in the string, text typed by users cannot match the
        // attribute checks or FROM_PATTERN.
        val withoutBody = Message(message).apply { bodies.forEach { removeBody(it) } }
        val messageString = withoutBody.toXML().toString()

        if (!messageString.contains(IS_GROUPCHAT_CONTENT)) return null
        // Delayed copies, such as room history, yield null.
        if (messageString.contains(DELAY_TAG)) return null

        // Takes the first from attribute in the serialized stanza.
        val matcher = FROM_PATTERN.matcher(withoutBody.toXML().toString())
        if (matcher.find()) {
            val from = matcher.group(1)
            val resource = XmppStringUtils.parseResource(from) ?: ""
            val oldSender = resource.indexOf(SENDER_JID_PREFIX)
            val currentSender = resource.indexOf(SENDER_JID_SUFFIX)

            return if (oldSender == -1 || currentSender == -1) {
                null
            } else {
                // Adds 4 to skip "&lt;", e.g. "Ann &lt;ann@host>" gives "ann@host" (Smack escapes
                // no ">" in attributes).
                val realSender = resource.substring(oldSender + 4, currentSender)
                val container = ChatContentContainer(
                    body = text,
                    sender = realSender,
                    with = XmppStringUtils.parseBareJid(from)
                )
                log.error { container.toString() }
                container
            }
        } else {
            return null
        }
    }

    /**
     * A plain substring test. A null id gives false.
     */
    fun isGroupChat(jabberId: String?): Boolean =
        jabberId?.contains(GROUP_CHAT) == true
}
