/*
 * Receives XMPP traffic through Smack callbacks: one-on-one and carbon-copied messages, group chat
 * invitations and group chat messages. Incoming messages are stored through ChatModel, and the
 * sender's display name is resolved through getNameFromJabberId. That lookup tries a known name,
 * then the local database, then a UCI function-key request whose result is also written back to
 * the database. Observers inherited from ObservableCustom are notified only after the name Single
 * emits, so a notification may arrive after the callback has returned.
 */
package de.bravaria.shared.models.chat

import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.utils.ChatUtils
import de.bravaria.shared.utils.ObservableCustom
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.log.DefaultLogCategory
import io.reactivex.Single
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.apache.commons.text.StringEscapeUtils
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.MessageListener
import org.jivesoftware.smack.chat.Chat
import org.jivesoftware.smack.chat.ChatMessageListener
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.jivesoftware.smackx.muc.InvitationListener
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.packet.MUCUser
import org.jxmpp.jid.EntityJid
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A single shared instance serves all three Smack listener roles, so every callback reaches the
 * same observer list and the same injected repositories.
 */
object ChatListener : ObservableCustom<ChatListener.ChatNotificationListener>(),
    KoinComponent, InvitationListener, ChatMessageListener, MessageListener {

    internal val dbRepository: DbRepository by inject()
    private val uciRepository: UciRepository by inject()

    /**
     * These patterns are non-greedy, so each captures only up to the first closing quote or
     * closing body tag after its match start.
     */
    private val FROM_PATTERN = Pattern.compile("from='(.+?)'")
    private val TO_PATTERN = Pattern.compile("to='(.+?)'")
    private val BODY_PATTERN = Pattern.compile("<body>(.+?)</body>", Pattern.DOTALL)

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.XMPP) }

    /**
     * Tries the standard delay element first and then the legacy jabber:x:delay namespace. A stamp
     * is returned only when the found element is a DelayInformation; otherwise the result is null,
     * as for a message without delay.
     */
    private fun getMessageDelayDate(chatMessage: Message) =
        (DelayInformation.from(chatMessage)
            ?: chatMessage.getExtension<ExtensionElement>("x", "jabber:x:delay")).let {
            if (it is DelayInformation)
                it.stamp
            else
                null
        }

    /**
     * Resolution order is: a non-empty knownName is returned as is; then the database
     * busy-lamp-field entry; then UCI. For example, knownName "Anna" returns "Anna" at once, while
     * null or "" falls through. A UCI error or an empty key list yields the jabberId itself.
     */
    private fun getNameFromJabberId(jabberId: String, knownName: String? = ""): Single<String> {
        if (!knownName.isNullOrEmpty())
            return Single.just(knownName)

        dbRepository.getNameFromJabberId(jabberId, FunctionKeyType.BUSY_LAMP_FIELD)?.let {
            return Single.just(it)
        }

        return uciRepository.getFunctionKeyFromUci(jabberId)
            .map {

                if (it.isEmpty())
                    return@map jabberId // no function key found, fall back to the jabberId

                // Persists the fetched keys in the background without waiting, so the returned
                // name does not depend on the write succeeding.
                dbRepository.insertOrUpdateFunctionKeys(ArrayList(it)).defaultSubscribeBy()

                // sometimes display name contains commas, we like to filter those out
                var name = it.last().name.replace(",", "")
                // The last key's name is used. For example, "Doe, John" becomes "Doe John".
                return@map name
            }
            .onErrorReturnItem(jabberId)
    }

    /**
     * process all single one-on-one messages
     */
    override fun processMessage(chat: Chat, chatMessage: org.jivesoftware.smack.packet.Message) {
        //-------------------------------this code sire is for all XMPP connection (except group chat)
        var personOneJabber: String
        var chatFrom: String
        var chatMessageString: String

        // Read from the outer stanza. A carbon wrapper normally carries no body of its own, so
        // carbons are stored below but stop at the empty-body check before any notification.
        val chatMessageBody = chatMessage.body

        /* carbon copy received, therefore uses regular expression to extract the params */
        if (chatMessage.hasExtension("urn:xmpp:carbons:2")) {
            // carbon copies are only accepted when forwarded by the own account
            val carbonSender = chatMessage.from?.toString()?.split("/")?.firstOrNull()
            // Only the bare JIDs are compared, without the resource part and ignoring case.
            val ownJabber = ChatModel.userJabberId?.toString()?.split("/")?.firstOrNull()
            if (carbonSender.isNullOrEmpty() || !carbonSender.equals(ownJabber, ignoreCase = true)) {
                log.debug { "processMessage: carbon copy not sent by own account ignored" }
                return
            }

            // The from/to patterns take the first match in the forwarded message, so attribute
            // order decides which from/to is picked. With DOTALL, a body containing a line break
            // still matches.
            val xmlChatMessage = chatMessage.toXML().toString()
            // Matching starts at the inner forwarded message so that the wrapper's own from/to
            // attributes are skipped. If there is no forwarded element, or no message after it,
            // indexOf returns -1 and the search starts at 0.
            val forwardedStart = xmlChatMessage.indexOf("<forwarded")
            val innerStart = if (forwardedStart < 0) 0 else xmlChatMessage.indexOf("<message", forwardedStart).coerceAtLeast(0)

            var m: Matcher
            m = FROM_PATTERN.matcher(xmlChatMessage)
            if (m.find(innerStart)) {
                chatFrom = m.group(1)
                if (chatFrom != null) {
                    chatFrom = chatFrom.split("/").firstOrNull() ?: return
                } else {
                    return
                }
            } else {
                return
            }

            m = TO_PATTERN.matcher(xmlChatMessage)
            if (m.find(innerStart)) {
                personOneJabber = m.group(1)
                if (personOneJabber != null) {
                    personOneJabber = personOneJabber.split("/")[0]
                } else {
                    return
                }
            } else {
                return
            }

            m = BODY_PATTERN.matcher(xmlChatMessage)
            if (m.find()) {
                // Entities in the body are unescaped, so "&lt;" becomes "<".
                chatMessageString = m.group(1)?.let(StringEscapeUtils::unescapeXml) ?: return
                if (chatMessageString == null) {
                    return
                }
            } else {
                return
            }

            // For a received carbon the conversation partner is the sender, so the partner is
            // taken from "from". For a sent carbon it stays the "to" recipient. For example, for a
            // message sent from bob@host to alice@host, the stored partner is alice@host.
            if (xmlChatMessage.endsWith("</received></message>")) {
                personOneJabber = chatFrom
            }
        } else {
            // ---------------------normal chat message received
            chatFrom = chatMessage.from.split("/")[0] ?: return
            personOneJabber = chatFrom
            chatMessageString = chatMessage.body ?: return
        }

        // Storing happens on both paths before the empty-body check, so a message with a null
        // outer body is still stored.
        ChatModel.storeChatMessage(chatFrom, personOneJabber, chatMessageString, getMessageDelayDate(chatMessage))

        if (chatMessageBody.isNullOrEmpty()) {
            return
        }

        // The notification uses the chat participant's bare JID and the original outer body, not
        // the string extracted from a carbon.
        val participantJabber = chat.participant.split("/").firstOrNull() ?: return

        log.debug { "processMessage: ---XMPP--- direction = [IN <=], type = [${chatMessage.type}]" }
        //-------------------------------------------------------message------------------------------------------------------
        // group chats are not notified as regular conversation
        if (!participantJabber.contains("chatrooms")) {
            // resolve the display name and notify the observers
            val personOneName: String = if (chat.participant.contains("chatrooms")) SystemServicesManager.systemServicesManager!!.sharedResources.strings[de.bravaria.shared.R.string.group_chat] else ""

            getNameFromJabberId(participantJabber, personOneName)
                .defaultSubscribeBy(onSuccess = {
                    for (l in observers) {
                        l.showChatNotification(ChatData(participantJabber, it, chatMessageBody))
                    }
                })
        }
    }

    /**
     * process invitation request from other user to chat group
     */
    override fun invitationReceived(conn: XMPPConnection?, room: MultiUserChat?, inviter: EntityJid?, reason: String?, password: String?, message: org.jivesoftware.smack.packet.Message?, invitation: MUCUser.Invite?) {
        // An invitation without a room or an inviter is dropped without a log entry.
        room ?: return
        inviter ?: return

        log.info { "invitationReceived: called with conn = [$conn], room = [$room], invitee = [$inviter], reason = [$reason]" }

        // join the chatroom

        try {
            // A failed join is only logged; the inviter is still looked up and observers are still
            // notified.
            ChatModel.joinGroupChatOnInvitation(room)
        } catch (e: Exception) {
            log.error(e) { "invitationReceived: " }
        }

        // fetch display name of inviter

        val invitee = inviter.toString() ?: return // jabber id of the inviter

        // No known name is passed, so the name comes from the database or UCI, or falls back to
        // the inviter's JID.
        getNameFromJabberId(invitee)
            .defaultSubscribeBy(onSuccess = {
                val inviteeName = it
                for (l in observers) {
                    l.showGroupChatNotification(
                        GroupChatData(
                            room.room.toString(),
                            inviteeName,
                            invitee,
                            SystemServicesManager.systemServicesManager!!.sharedResources.strings[de.bravaria.shared.R.string.group_chat],
                            "${SystemServicesManager.systemServicesManager!!.sharedResources.strings[de.bravaria.shared.R.string.invited_by]} $inviteeName"
                        )
                    )
                }
            })
    }

    /**
     * all group chat message are received here and handled
     */
    override fun processMessage(message: org.jivesoftware.smack.packet.Message) {
        val from = message.from
        var chatRoomJabber: String? = null // chatroom jabber id
        var senderJabber: String? = null   // jabber id of the sender
        var senderName: String? = null     // display name of the sender
        val isGroupChat = from.contains("chatrooms") ?: false

        // parsing address
        var list = from.split("/")
        if (list.size == 2) {
            chatRoomJabber = list[0]

            list = list[1].split("<")
            if (list.size == 2) {
                senderName = list[0].replace(",", "")
                senderJabber = list[1].replace(">", "")
                // A message whose parsed sender equals the user's own JID returns here, before it
                // is stored or notified.
                if (senderJabber == ChatModel.userJabberId) {
                    return
                }
            }
        }

        // store group chat messages
        if (isGroupChat) {
            // Storing relies on ChatUtils parsing rather than on the address parsed above, so it
            // runs even when that parsing failed.
            val chatData = ChatUtils.parseGroupChatMessage(message)
            if (chatData != null) {
                log.debug { "processMessage: ---XMPP--- direction = [IN <=], type = [${message.type}]" }
                ChatModel.storeChatMessage(chatData.sender, chatData.with, chatData.body, getMessageDelayDate(message))
            }
        }

        if (chatRoomJabber == null || senderJabber == null) {
            log.error { "chatRoomJabber, senderJabber or senderName parsing error" }
            return
        }

        // The group chat label is used for rooms; otherwise the local part of the JID is used, so
        // "alice@host" becomes "alice".
        val displayRoom = if (isGroupChat)
            SystemServicesManager.systemServicesManager!!.sharedResources.strings[de.bravaria.shared.R.string.group_chat]
        else
            chatRoomJabber.split("@").first() // it is not group chat

        // A message without a body is not notified.
        val messageBody = message.body ?: return

        // The name taken from the resource serves as the known name when it is non-empty, which
        // skips the database and UCI lookups.
        getNameFromJabberId(senderJabber, senderName)
            .defaultSubscribeBy(onSuccess = {
                for (l in observers) {
                    l.showGroupChatNotification(
                        GroupChatData(chatRoomJabber, it, senderJabber, displayRoom, messageBody))
                }
            })
    }

    /**
     * Carries both invitations and group messages. For a message, inviteeName and invitee hold the
     * sender's resolved name and JID, and chatMessage holds the body.
     */
    class GroupChatData(val chatRoomJabber: String,
                                          val inviteeName: String,
                                          val invitee: String,
                                          val title: String,
                                          val chatMessage: String)

    /**
     * personOneJabber is the participant's bare JID, while chatFrom receives the resolved display
     * name rather than a JID.
     */
    class ChatData(val personOneJabber: String,
                                     val chatFrom: String,
                                     val chatMessage: String)

    /**
     * Each registered observer receives one call per notified message or invitation once the name
     * has resolved.
     */
    interface ChatNotificationListener {
        fun showChatNotification(chatData: ChatData)
        fun showGroupChatNotification(chatData: GroupChatData)
    }
}
