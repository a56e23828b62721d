/*
 * Turns incoming XMPP traffic into stored chat messages and notifications, acting as a single
 * listener for one-to-one chats, room messages and room invitations. Each entry point works out
 * the other party, own id and body, stores the message through ChatModel, then resolves a display
 * name with getNameFromJabberId before showing a notification. Name resolution tries a known name
 * first, then the local database, then a UCI lookup whose function keys are written back to the
 * database. Carbon copies of one-to-one messages are parsed from the stanza text with the regex
 * fields, and only when forwarded from the user's own account.
 */
package de.bravaria.chat

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.BravariaNotificationRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.utils.ChatUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.getStrings
import de.bravaria.utils.log.DefaultLogCategory
import io.reactivex.Single
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.chat.Chat
import org.jivesoftware.smack.chat.ChatMessageListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.jivesoftware.smackx.muc.InvitationListener
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.packet.MUCUser
import org.jxmpp.jid.EntityJid
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.apache.commons.text.StringEscapeUtils
import org.jivesoftware.smack.MessageListener

object ChatListener : KoinComponent, InvitationListener, ChatMessageListener, MessageListener {
    private val dbRepository: DbRepository by inject()
    private val uciRepository: UciRepository by inject()
    private val bravariaNotificationHelper: BravariaNotificationRepository by inject()

    /**
     * The three patterns are lazy, so each captures up to the first closing quote or closing body
     * tag after its match start.
     */
    private val FROM_PATTERN = Pattern.compile("from='(.+?)'")
    private val TO_PATTERN = Pattern.compile("to='(.+?)'")
    private val BODY_PATTERN = Pattern.compile("<body>(.+?)</body>", Pattern.DOTALL)

    /**
     * Lazy, so the logger is only created on first use.
     */
    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.XMPP)
    }

    /**
     * Uses the standard delay element first and falls back to the legacy "jabber:x:delay"
     * extension; returns null when neither is present, so callers store no delay date.
     */
    private fun getMessageDelayDate(chatMessage: Message): Date? {
        val delayInformation = DelayInformation.from(chatMessage)
            ?: chatMessage.getExtension("x", "jabber:x:delay") as? DelayInformation
        return delayInformation?.stamp
    }

    /**
     * An empty or null knownName forces a lookup; a non-empty one is returned as given, untouched.
     */
    private fun getNameFromJabberId(jabberId: String, knownName: String? = ""): Single<String> =
        if (!knownName.isNullOrEmpty()) {
            Single.just(knownName)
        } else {
            // A database hit for a busy lamp field key short-circuits the UCI call.
            dbRepository.getNameFromJabberId(jabberId, FunctionKeyType.BUSY_LAMP_FIELD)?.let {
                Single.just(it)
            } ?: uciRepository.getFunctionKeyFromUci(jabberId)
                .map { functionKeys ->
                    var name = jabberId
                    if (functionKeys.isNotEmpty()) {
                        // The UCI result is copied into an ArrayList and saved fire-and-forget;
                        // the name does not wait for that write.
                        val updateFunctionKeysList = ArrayList(functionKeys)
                        dbRepository.insertOrUpdateFunctionKeys(updateFunctionKeysList)
                            .defaultSubscribeBy()
                        // The last key's name is used with commas removed, e.g. "Doe, Jane"
                        // becomes "Doe Jane"; with no keys the jabber id itself is the name.
                        name = functionKeys.last().name.replace(",", "")
                    }
                    name
                }.onErrorReturnItem(jabberId)
        }


    override fun processMessage(chat: Chat, chatMessage: Message) {
        var otherPartyJabberId: String
        var ownJabberId: String
        val messageBody: String?

        val chatBody = chatMessage.body
        if (chatMessage.hasExtension("urn:xmpp:carbons:2")) {
            // message comes from other device, use the carbons workaround to recover infos
            // carbons are only accepted when forwarded from the user's own account
            val carbonSender = chatMessage.from?.asBareJid()?.toString()
            if (carbonSender == null || carbonSender != ChatModel.userJabberId) {
                return
            }
            // The ids and body are read by regex from the serialized stanza. The from id is read
            // from the forwarded message; the other patterns take their first match, so element
            // and attribute order in the string decide which values are used.
            val chatStanza: String = chatMessage.toString()
            val fromMatcher: Matcher = FROM_PATTERN.matcher(chatStanza)
            // Starting at index 1 skips the outer message element, so the from search begins at
            // the forwarded message.
            val forwardedStart = chatStanza.indexOf("<message", 1)
            if (forwardedStart < 0 || !fromMatcher.find(forwardedStart)) {
                return
            }
            // Resource parts are dropped, e.g. "jane@host/phone" becomes "jane@host".
            otherPartyJabberId = fromMatcher.group(1)?.split("/")?.firstOrNull() ?: return
            val toMatcher: Matcher = TO_PATTERN.matcher(chatStanza)
            if (!toMatcher.find()) {
                return
            }
            ownJabberId = toMatcher.group(1)?.split("/")?.firstOrNull() ?: return
            // With DOTALL, "." also matches line breaks, so a body containing a newline still
            // matches.
            val bodyMatcher: Matcher = BODY_PATTERN.matcher(chatStanza)
            if (!bodyMatcher.find()) {
                return
            }
            messageBody = bodyMatcher.group(1)?.let { StringEscapeUtils.unescapeXml(it) } ?: return
            // Sent carbons keep the to id as their own id.
            if (chatStanza.endsWith("</received></message>")) {
                // received carbon: both ids are set to the sender
                ownJabberId = otherPartyJabberId
            }
        } else {
            // Plain messages use the sender as both ids.
            otherPartyJabberId = chatMessage.from.toString().split("/").firstOrNull() ?: return
            messageBody = chatMessage.body ?: return
            ownJabberId = otherPartyJabberId
        }
        // The message is stored before the empty-body check, so storage does not depend on the
        // outer body.
        ChatModel.storeChatMessage(otherPartyJabberId, ownJabberId, messageBody, getMessageDelayDate(chatMessage))

        // Without an outer body no notification is shown.
        if (chatBody.isNullOrEmpty()) return
        val from = chat.participant.toString().split("/").firstOrNull() ?: return
        log.debug { "processMessage: ---XMPP--- direction = [IN <=], type = [${chatMessage.type}]" }

        // Only one-to-one participants get a notification here; room traffic goes through the
        // MessageListener overload.
        if (!from.contains("chatrooms")) {
            getNameFromJabberId(
                from,
                if (chat.participant.toString().contains("chatrooms")) getStrings()[R.string.group_chat] else ""
            ).defaultSubscribeBy(
                onSuccess = { name ->
                    bravariaNotificationHelper.showNotificationForChat(
                        from,
                        name,
                        chatBody
                    )
                }
            )
        }
    }

    override fun invitationReceived(
        conn: XMPPConnection,
        room: MultiUserChat?,
        inviter: EntityJid?,
        reason: String?,
        password: String?,
        message: Message?,
        invitation: MUCUser.Invite?
    ) {
        if (room == null || inviter == null) {
            return
        }

        val invitee = inviter.toString()
        log.info { "invitationReceived: called with conn = [$conn], room = [$room], invitee = [$invitee], reason = [$reason]" }

        // A failed join is only logged, so the invitation notification is still shown.
        try {
            ChatModel.joinGroupChatOnInvitation(room)
        } catch (e: Exception) {
            Timber.e(e, "invitationReceived: ")
        }

        // No known name is passed, so the inviter is always looked up.
        getNameFromJabberId(invitee).defaultSubscribeBy(
            onSuccess = { name ->
                bravariaNotificationHelper.showNotificationForGroupChat(
                    room.room.toString(),
                    name,
                    invitee,
                    getStrings()[R.string.group_chat],
                    getStrings()[R.string.invited_by] + " " + name
                )
            }
        )
    }

    override fun processMessage(message: Message) {
        val chatBody = message.body
        val from = message.from.toString()
        val isGroupChat = from.contains("chatrooms")
        var chatRoomJabber: String? = null
        var senderJabber: String? = null
        var senderName: String? = null

        val splitSlash = from.split("/")
        // Any extra "/" or "<" changes the split sizes and leaves these values null.
        if (splitSlash.size == 2) {
            chatRoomJabber = splitSlash[0]
            val splitBrackets = splitSlash[1].split("<")
            if (splitBrackets.size == 2) {
                senderName = splitBrackets[0].replace(",", "")
                senderJabber = splitBrackets[1].replace(">", "")
                // The user's own echoed room messages are neither stored nor notified.
                if (senderJabber == ChatModel.userJabberId) {
                    return
                }
            }
        }

        // Storage relies only on ChatUtils parsing, so a room message is stored even when the
        // split above fails.
        if (isGroupChat) {
            ChatUtils.parseGroupChatMessage(message)?.let {
                log.debug { "processMessage: ---XMPP--- direction = [IN <=], type = [${message.type}]" }
                ChatModel.storeChatMessage(it.sender, it.with, it.body, getMessageDelayDate(message))
            }
        }

        // Reached after storage, so a parse failure only suppresses the notification.
        if (chatRoomJabber == null || senderJabber == null) {
            Timber.e("chatRoomJabber, senderJabber or senderName parsing error")
            return
        }

        val title =
            if (isGroupChat) getStrings()[R.string.group_chat] else chatRoomJabber.split("@").first()

        // The parsed senderName skips the lookup when non-empty.
        getNameFromJabberId(senderJabber, senderName).defaultSubscribeBy(
            onSuccess = { name ->
                bravariaNotificationHelper.showNotificationForGroupChat(
                    room = chatRoomJabber,
                    name = name,
                    jabberId = senderJabber,
                    titleName = title,
                    message = chatBody
                )
            }
        )
    }

}
