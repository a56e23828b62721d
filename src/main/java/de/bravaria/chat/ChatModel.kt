/*
 * Manages one XMPP client session for the whole process. It builds a TCP connection that requires
 * TLS from the server and port in UserDataRepository, connects it on a background Completable, and
 * runs one-to-one chat, group chat, roster, presence, push registration and archive queries on
 * that single connection field. Most operations first check isLoggedIn or the connection and
 * quietly do nothing when no authenticated session exists. Archive requests go out as
 * ChatArchiveIQ stanzas through sendStanza, and each reply is turned into a Maybe. Every outgoing
 * text is also written to the local database through storeChatMessage, and deInitialize clears
 * that data again.
 */
package de.bravaria.chat

import android.util.Base64
import com.jalnotia.logging.LoggerFactory
import de.bravaria.com.xmpp.smack.XmppConnector
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.service.model.ChatList
import de.bravaria.service.model.ChatMessage
import de.bravaria.service.model.ChatStatus
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.date.DateFormatProvider
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.log.DefaultLogCategory
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableFromAction
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.roster.RosterEntry
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.push_notifications.PushNotificationsManager
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

object ChatModel : KoinComponent {
    private val dbRepository: DbRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val dateFormatProvider: DateFormatProvider by inject()
    /**
     * The one connection every member reads; connectSynchronously replaces it and
     * disconnectSynchronously or disconnectOffline sets it to null.
     */
    private var connection: XMPPTCPConnection? = null
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.XMPP) }
    /**
     * Lets connectAndLogin start only one background connect at a time.
     */
    private val connectionInProgress = AtomicBoolean(false)
    private val pushNotificationsJid: Jid = JidCreate.from("push.chatserver.example")
    /**
     * Lets disablePushNotifications skip the server call when enabling was never attempted.
     */
    private var pushNotificationsEnabled = false

    /**
     * Null without an authenticated session, so callers using ?. on it do nothing.
     */
    private val muc get() = if (isLoggedIn().not()) null else MultiUserChatManager.getInstanceFor(connection)

    private val pushNotificationsManager
        get() = connection?.takeIf { it.isAuthenticated }?.let { PushNotificationsManager.getInstanceFor(it) }

    /**
     * Room nickname: spaces in the username become ", " and the bare JID follows in angle
     * brackets, e.g. "Ann Lee" with "a@host" gives "Ann, Lee<a@host>".
     */
    private val mucResource get() = Resourcepart.from("${userDataRepository.username.orEmpty().replace(" ", ", ")}<$userJabberId>")

    @JvmStatic
    val userJabberId: String
        get() = connection?.user?.split("/")?.firstOrNull().orEmpty()

    private fun createConnection(): XMPPTCPConnection? {
        val domain = userDataRepository.server
        val portNumber = userDataRepository.port
        val port = portNumber?.toIntOrNull()

        // Returns null instead of throwing when server or port is missing or the port is not
        // numeric, e.g. "52x2".
        if (domain == null || portNumber == null || port == null)  {
            log.error {
                "createConnection: server=$domain, port=$portNumber " }
            return null
        }

        val configBuilder = XMPPTCPConnectionConfiguration.builder()
        XmppConnector.setSecuritySettingsOnConnectionBuilder(configBuilder)
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                     .setXmppDomain(JidCreate.from(domain).asDomainBareJid())
                     .setHost(domain)
                     .setPort(port)

        // These are static defaults, so they apply to every XMPPTCPConnection built after this
        // call.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true)
        XMPPTCPConnection.setUseStreamManagementDefault(true)

        val mConnection = XMPPTCPConnection(configBuilder.build())
        // Ten-second limit for replies to requests, including the sendAsync calls in sendStanza.
        mConnection.replyTimeout = 10000L

        mConnection.addConnectionListener(XMPPConnectionListener)

        return mConnection
    }

    @Synchronized
    fun connectSynchronously() {
        // Synchronized with disconnectSynchronously so the two never interleave. The field is
        // assigned only after connect() returns; if connect() throws, the old value stays and the
        // exception propagates to the caller.
        connection = createConnection()?.also { mConnection ->
            mConnection.connect()
            DeliveryReceiptManager.getInstanceFor(mConnection).apply {
                // Incoming messages that request a receipt get one automatically.
                autoReceiptMode = DeliveryReceiptManager.AutoReceiptMode.always
                addReceiptReceivedListener { fromJid, toJid, id, receipt ->
                    log.info { "onReceiptReceived: $fromJid" }
                }
            }
        }
    }

    fun connectAndLogin() {
        connection?.takeIf { it.isConnected }?.let { return }
        // Only the caller that flips the flag from false to true goes on; the others return at
        // once.
        if (connectionInProgress.compareAndSet(false, true).not()) return
        // doFinally clears the flag on success and on error, so a failed attempt does not block
        // later ones.
        CompletableFromAction { connectSynchronously() }.doFinally { connectionInProgress.set(false) }.defaultSubscribeBy()
    }

    @Synchronized
    fun disconnectSynchronously() {
        val oldConnection = connection
        // The field is cleared before closing, so other callers stop using the old connection
        // while it shuts down.
        connection = null
        oldConnection?.disconnect()
    }

    fun disconnect() {
        // Errors from disconnecting are swallowed, so the Completable always completes.
        CompletableFromAction { disconnectSynchronously() }.onErrorComplete().defaultSubscribeBy()
    }

    fun disconnectOffline() {
        connection = null
    }

    fun deInitialize() {
        // Push is disabled first, while the session is still authenticated, because disabling
        // needs pushNotificationsManager.
        if (isLoggedIn()) disablePushNotifications()
        disconnect()
        dbRepository.deleteAllChatMessages()
        dbRepository.deleteAllChatLists()
        // Epoch zero makes loadChatLists omit the start date on the next sync.
        userDataRepository.lastSyncChat = Date(0)
    }

    fun getRosterEntries(): Single<Set<RosterEntry>> {
        return if (!isLoggedIn())
            Single.just(emptySet())
        else
            Single.fromCallable {
                Roster.getInstanceFor(connection).entries
            }
    }

    fun removeInvitationListener() {
        muc?.removeInvitationListener(ChatListener)
    }

    @JvmStatic
    fun sendMessage(text: String, receiverJabber: String) {
        val connection = connection
        // Throws instead of returning silently, so callers learn that nothing was sent.
        if (connection == null || connection.isAuthenticated.not()) throw SmackException.NotConnectedException()
        val info = "processMessage: ---XMPP--- direction = [OUT =>], from = [${connection.user}], type = "
        // A receiver whose JID contains "chatrooms" is sent to through multi-user chat; any other
        // receiver gets a direct chat message.
        if (receiverJabber.contains("chatrooms").not()) {
            log.info { "$info[chat]" }

            val entityBareJid = JidCreate.from(receiverJabber).asEntityBareJidOrThrow()
            ChatManager.getInstanceFor(connection).chatWith(entityBareJid)?.send(
                connection.stanzaFactory.buildMessageStanza().ofType(Message.Type.chat).setBody(text).build())
        } else {
            log.info { "$info[groupChat]" }

            joinChatroomIfNeeded(receiverJabber)?.sendMessage(text)
        }

        // The message is stored under the bare JID, e.g. "b@host/tablet" becomes "b@host".
        val jabberWithoutDevice = receiverJabber.split("/").firstOrNull() ?: return
        storeChatMessage(userJabberId, jabberWithoutDevice, text, null)
    }

    /**
     * Sends the request and waits for the reply with the same stanza id. A transform result emits
     * onSuccess, a null result completes empty, and errors are passed on.
     */
    private fun <T> sendStanza(request: Stanza, transformFunction: (Stanza) -> T?): Maybe<T> =
        Maybe.create<T> { emitter ->
            val async = connection?.sendAsync(request) { response ->
                response.stanzaId == request.stanzaId
            }?.onSuccess { result ->
                transformFunction(result)?.let(emitter::onSuccess) ?: emitter.onComplete()
            }?.onError { throwable ->
                throwable?.let(emitter::onError)
            }
            // sendAsync is skipped when there is no connection, so the Maybe fails with
            // NotConnectedException.
            async ?: emitter.onError(SmackException.NotConnectedException())
        }

    fun loadChatLists(): Maybe<List<ChatList>> {
        // A stored epoch-zero date means no start attribute, so the whole list is requested.
        val startDate = userDataRepository.lastSyncChat.takeIf { it.time != 0L }
        // Completes empty when the reply is not a ChatListIQ or holds no chats; otherwise the list
        // is sorted ascending by starts.
        return sendStanza(ChatArchiveIQ("list", null, startDate)) { (it as? ChatListIQ)?.chatData?.takeIf(List<ChatList>::isNotEmpty)?.sortedBy { it.starts } }
    }

    fun loadChatMessages(with: String, starts: Date): Maybe<List<ChatMessage>> {
        return sendStanza(ChatArchiveIQ("retrieve", with, starts)) { (it as? ChatIQ)?.messages?.takeIf(List<ChatMessage>::isNotEmpty) }
    }

    fun loadMostRecentMessage(with: String, starts: Date): Maybe<ChatMessage> {
        // Reuses the retrieve request but keeps only the last message in the reply.
        return sendStanza(ChatArchiveIQ("retrieve", with, starts)) { (it as? ChatIQ)?.messages?.lastOrNull() }
    }

    @JvmStatic
    fun joinChatroomIfNeeded(receiverJabber: String): MultiUserChat? {
        Timber.d("$receiverJabber")
        return muc?.getMultiUserChat(JidCreate.from(receiverJabber).asEntityBareJidOrThrow())?.apply {
            // The join and listener setup run only when the room is not joined yet, so
            // ChatListener is not added twice.
            if (isJoined.not()) {
                join(mucResource)
                addMessageListener(ChatListener)
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return connection?.isAuthenticated ?: false
    }

    fun setPresenceState(customChatStatus: ChatStatus? = null) {

        // The connection only has to be connected, not authenticated, for presence to be sent.
        if (connection?.isConnected == true) {
            log.info { "setPresenceState: Client is connected" }

            // The field is read again into a local val because it is mutable and may change after
            // the check.
            val connection = connection ?: return
            // With no custom status this sends a plain available presence with priority 5.
            val stanza = connection.stanzaFactory.buildPresenceStanza().ofType(Presence.Type.available).setPriority(5)

            customChatStatus?.let {
                stanza.setStatus(customChatStatus.chatLabel).setMode(
                    when (customChatStatus.chatPresence) {
                        ChatPresence.AVAILABLE -> Presence.Mode.available
                        ChatPresence.AWAY -> Presence.Mode.away
                        ChatPresence.DO_NOT_DISTURB -> Presence.Mode.dnd
                        else -> throw IllegalArgumentException("Invalid chat presence")
                    })
            }
            connection.sendStanza(stanza.build())
        } else {
            log.info { "setPresenceState: Client is not connected - not send stanza" }
        }
    }

    //START GROUP CHAT SPECIFIC INVITATION HANDLER
    fun joinGroupChatOnInvitation(muc: MultiUserChat) {
        // Same join logic as joinChatroomIfNeeded, for a room object that comes from an
        // invitation.
        if (muc.isJoined.not()) {
            muc.join(mucResource)
            muc.addMessageListener(ChatListener)
        }
    }

    //END GROUP CHAT SPECIFIC INVITATION HANDLER

    fun enablePushNotifications() {
        val pushNotificationsManager = pushNotificationsManager
        // Returns without logging when there is no authenticated session or the server does not
        // support push.
        if (pushNotificationsManager == null || pushNotificationsManager.isSupported.not()) return

        var success = false
        try {
            val node = "service = firebase & token = " + userDataRepository.firebaseToken
            // The token itself is kept out of the log
            log.info { "enablePushNotifications: Node = service = firebase & token = ***" }

            // The node string is sent Base64-encoded in UTF-8.
            val base64Node = Base64.encodeToString(node.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
            pushNotificationsEnabled = true
            // The property is read again here, so a session lost since the check gives false
            // instead of an exception.
            success = this.pushNotificationsManager?.enable(pushNotificationsJid, base64Node) ?: false
        } catch (e: Exception) {
            log.error(e) { "Error enabling push notifications" }
        }

        log.info { "enablePushNotifications: ${if (success) "success" else "error"}" }
    }

    private fun disablePushNotifications() {
        if (!pushNotificationsEnabled) return

        var success = false
        try {
            // The flag is cleared before the server call, so it stays false even when disabling
            // throws.
            pushNotificationsEnabled = false
            success = pushNotificationsManager?.disableAll(pushNotificationsJid) ?: false
        } catch (e: Exception) {
            log.error(e) { "Error disabling push notifications" }
        }

        log.info { "disablePushNotifications: ${if (success) "success" else "error"}" }
    }

    fun storeChatMessage(sender: String?, with: String, body: String?, dateDelay: Date?) {
        if (body == null) return
        if (sender == null) return
        // Falls back to the current time when the message has no delay timestamp.
        val date = dateDelay ?: Calendar.getInstance().time
        val chatMessage = ChatMessage(
                with + date.time,
                body,
                sender,
                date,
                with,
                false
        )

        dbRepository.insertChatMessage(chatMessage).defaultSubscribeBy()
        // This runs as its own subscription, not chained after the insert, and clears the last
        // received message of the peer whenever a latest message exists.
        dbRepository.getLatestChatMessage(with).flatMapCompletable {
            dbRepository.setLastReceivedMessage(with, null)
        }.defaultSubscribeBy()
    }

    /**
     * The action string becomes the child element name in the urn:xmpp:archive namespace, e.g.
     * "list" or "retrieve".
     */
    class ChatArchiveIQ(action: String, private val with: String?, private val start: Date?) : IQ(action, "urn:xmpp:archive") {
        override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
            // optAttribute leaves out an attribute whose value is null, so with or start may be
            // missing.
            xml.optAttribute("with", with)
            // The date format comes from the dateFormatProvider injected into ChatModel.
            xml.optAttribute("start", start?.let { dateFormatProvider.smackDateFormat.format(it) })
            xml.rightAngleBracket()
            // An empty result-set element in the rsm namespace follows the opening tag.
            xml.append(StandardExtensionElement("set", "http://jabber.org/protocol/rsm"))
            return xml
        }

        init {
            // Archive queries are sent as type get.
            type = Type.get
        }
    }
}
