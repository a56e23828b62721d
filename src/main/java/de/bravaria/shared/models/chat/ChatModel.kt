/*
 * Keeps one shared Smack XMPP connection and builds the app's chat operations on it: connecting,
 * presence, one-to-one and room messages, archive queries and push registration. connectAndLogin
 * runs connectSynchronously in the background, and an atomic flag stops two attempts from
 * overlapping. Most other methods first check that the shared connection is authenticated; if it
 * is not, they return, give an empty result or throw NotConnectedException. Sent messages are
 * written to DbRepository. Archive requests are ChatArchiveIQ stanzas sent through sendStanza,
 * which turns the matching reply into an RxJava Maybe. deInitialize disables push, disconnects and
 * wipes stored chat data and the sync date.
 */
package de.bravaria.shared.models.chat

import android.util.Base64

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.com.xmpp.smack.XmppConnector
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.model.ChatMessage
import de.bravaria.shared.service.model.ChatStatus
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.date.DateFormatProvider
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.log.DefaultLogCategory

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
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Singleton, so the connection and flags below are shared by every caller; the injected
 * dependencies are resolved by Koin on first access.
 */
object ChatModel : KoinComponent {

    private val dbRepository: DbRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val dateFormatProvider: DateFormatProvider by inject()
    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.XMPP)
    }

    /**
     * Set by connectAndLogin before it starts a background connect, and cleared in doFinally
     * whether that attempt succeeds or fails.
     */
    private val connectionInProgress = AtomicBoolean(false)

    /**
     * Null before the first connect, after either disconnect path, or after createConnection
     * returned null; replaced only by connectSynchronously.
     */
    private var connection: XMPPTCPConnection? = null

    /**
     * true once enabling push notifications has been attempted
     */
    private var pushNotificationsEnabled: Boolean = false

    /**
     * Push service address passed to both enable and disableAll, so the two calls target the same
     * service.
     */
    private val pushNotificationsJid = JidCreate.from("push.messaging.example")

    /**
     * Recomputed on every read; it is null unless an authenticated connection exists, so push
     * calls are skipped while offline.
     */
    private val pushNotificationsManager: PushNotificationsManager?
        get() = connection?.takeIf { it.isAuthenticated }?.let { PushNotificationsManager.getInstanceFor(it) }

    /**
     * Room nickname: the username with each space replaced by ", ", followed by the bare JID in
     * angle brackets, e.g. "x y" and "u@host" give "x, y<u@host>"; a missing username yields just
     * "<u@host>".
     */
    private val mucResource: Resourcepart
        get() {
            val username = userDataRepository.username ?: ""
            return Resourcepart.from("${username.replace(" ", ", ")}<$userJabberId>")
        }

    /**
     * Null while not authenticated, so callers using ?. skip all room work offline.
     */
    private val mucManager: MultiUserChatManager?
        get() = if (!isLoggedIn) null else MultiUserChatManager.getInstanceFor(connection)

    val isLoggedIn
        get() = connection?.isAuthenticated == true

    /**
     * Bare JID: the user JID up to the first "/", e.g. "u@host/phone" gives "u@host"; empty when
     * there is no connection or no user yet.
     */
    @JvmStatic
    val userJabberId: String
        get() = connection?.user?.split("/")?.firstOrNull() ?: ""

    /**
     * Returns null and logs an error when server or port is missing, or when the port is not an
     * integer (e.g. "52x2"). The server string serves as both XMPP domain and host, and
     * SecurityMode.required makes the connection insist on TLS.
     */
    private fun createConnection(): XMPPTCPConnection? {
        val server = userDataRepository.server
        val port = userDataRepository.port
        val portInt = port?.toIntOrNull()

        if (server == null || port == null || portInt == null) {
            log.error { "createConnection: server=$server, port=$port " }
            return null
        }

        val configuration = XMPPTCPConnectionConfiguration.builder()
            .also { XmppConnector.setSecuritySettingsOnConnectionBuilder(it) }
            .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
            .setXmppDomain(JidCreate.from(server).asDomainBareJid())
            .setHost(server)
            .setPort(portInt)
            .build()
        // The two static setters change defaults for connections created afterwards, so they must
        // run before the constructor; their results are dropped by the let chain. Replies time out
        // after 10 seconds.
        return XMPPTCPConnection.setUseStreamManagementResumptionDefault(true)
            .let { XMPPTCPConnection.setUseStreamManagementDefault(true) }
            .let { XMPPTCPConnection(configuration) }
            .apply { replyTimeout = 10_000 }
            .apply { addConnectionListener(XMPPConnectionListener) }
    }

    /**
     * Synchronized with disconnectSynchronously so the field is never swapped while another thread
     * is disconnecting. connect() blocks; if it throws, the assignment below is skipped and the
     * old value stays.
     */
    @Synchronized
    fun connectSynchronously() {
        val xmppConnection = createConnection()
            ?.apply { connect() }
            ?.also {
                // Every incoming receipt request is answered automatically, and receipts received
                // for our own messages are only logged.
                DeliveryReceiptManager.getInstanceFor(it)
                    .apply { autoReceiptMode = DeliveryReceiptManager.AutoReceiptMode.always }
                    .addReceiptReceivedListener { fromJid, _, _, _ ->
                        log.info { "onReceiptReceived: $fromJid" }
                    }
            }
        connection = xmppConnection
    }

    /**
     * Returns at once if already connected or if another attempt holds the flag; otherwise the
     * blocking connect runs inside a Completable.
     */
    fun connectAndLogin() {
        if (connection?.isConnected == true) return
        if (!connectionInProgress.compareAndSet(false, true)) {
            return
        }

        CompletableFromAction {
            connectSynchronously()
        }
            .doFinally { connectionInProgress.set(false) }
            .defaultSubscribeBy()
    }

    @Synchronized
    fun disconnectSynchronously() {
        // The field is cleared before disconnect() so other callers see the offline state at once,
        // even if disconnecting blocks or fails.
        val connection = connection
        this.connection = null
        connection?.disconnect()
    }

    fun disconnect() {
        // Any error from disconnecting is swallowed by onErrorComplete.
        CompletableFromAction { disconnectSynchronously() }
            .onErrorComplete()
            .defaultSubscribeBy()
    }

    /**
     * Only drops the reference; disconnect() is not called on the old connection.
     */
    fun disconnectOffline() {
        this.connection = null
    }

    /**
     * Push is disabled first, while the connection is still authenticated, because disconnect
     * clears it. Resetting lastSyncChat to Date(0) makes the next loadChatLists request the full
     * list.
     */
    fun deInitialize() {
        if (isLoggedIn) {
            disablePushNotifications()
        }
        disconnect()
        dbRepository.deleteAllChatMessages()
        dbRepository.deleteAllChatLists()
        userDataRepository.lastSyncChat = Date(0L)
    }

    /**
     * Empty set while offline; otherwise the roster is read only when the Single is subscribed.
     */
    fun getRosterEntries(): Single<Set<RosterEntry>> {
        return if (!isLoggedIn) Single.just(emptySet())
        else Single.fromCallable<Set<RosterEntry>> { Roster.getInstanceFor(connection).entries }
    }

    fun reconnectIfNeeded() {
        if (!isLoggedIn) {
            connectAndLogin()
        }
    }

    fun removeInvitationListener() {
        mucManager?.removeInvitationListener(ChatListener)
    }

    /**
     * Receivers containing "chatrooms" are treated as rooms and joined if needed; all others get a
     * one-to-one chat message. Afterwards the text is stored locally with our bare JID as sender.
     */
    @JvmStatic
    fun sendMessage(text: String, receiverJabber: String) {
        val connection = connection
        if (connection == null || !connection.isAuthenticated) {
            throw SmackException.NotConnectedException()
        }

        val logMessage = "processMessage: ---XMPP--- direction = [OUT =>], from = [${connection.user}], type = "
        if (!receiverJabber.contains("chatrooms")) {
            log.info { logMessage + "[chat]" }
            // Throws for a JID without a local part.
            val jid = JidCreate.from(receiverJabber).asEntityBareJidOrThrow()
            val chat = ChatManager.getInstanceFor(connection).chatWith(jid)
            chat?.send(
                connection.stanzaFactory
                    .buildMessageStanza()
                    .ofType(Message.Type.chat)
                    .setBody(text)
                    .build()
            )
        } else {
            log.info { logMessage + "[groupChat]" }
            val multiUserChat = joinChatroomIfNeeded(receiverJabber)
            multiUserChat?.sendMessage(text)
        }

        val contact = receiverJabber.split("/").firstOrNull() ?: return
        storeChatMessage(userJabberId, contact, text, null)
    }

    /**
     * Sends asynchronously and waits for the reply with the same stanza id. A non-null transform
     * result succeeds, a null result completes empty, and with no connection the Maybe fails with
     * NotConnectedException.
     */
    private fun <T: Any> sendStanza(request: Stanza, transformFunction: (stanza: Stanza) -> T?): Maybe<T> {
        return Maybe.create<T> { emitter ->
            connection
                ?.sendAsync(request) { it?.stanzaId == request.stanzaId }
                ?.onSuccess {
                    val result = transformFunction.invoke(it)

                    if (result != null) {
                        emitter.onSuccess(result)
                    } else {
                        emitter.onComplete()
                    }
                }
                ?.onError { if (it != null) emitter.onError(it) }
                ?: emitter.onError(SmackException.NotConnectedException())
        }
    }

    /**
     * A stored sync time of epoch 0 leaves the start attribute out, so the whole list is
     * requested. The result is sorted by starts; a reply that is not a ChatListIQ or has no
     * entries completes empty.
     */
    fun loadChatLists(): Maybe<List<ChatList>> {
        val lastSyncDate = userDataRepository.lastSyncChat
        val lastSync = lastSyncDate.takeIf { it.time != 0L }

        val request = ChatArchiveIQ("list", null, lastSync)

        return sendStanza(request) { stanza ->
            (stanza as? ChatListIQ).takeIf { it != null }?.chatData?.takeIf { it.isNotEmpty() }?.sortedBy { it.starts }
        }
    }

    /**
     * Completes empty when the reply is not a ChatIQ or has no messages.
     */
    fun loadChatMessages(with: String, starts: Date): Maybe<List<ChatMessage>> {
        val request = ChatArchiveIQ("retrieve", with, starts)
        return sendStanza(request) { stanza ->
            (stanza as? ChatIQ).takeIf { it != null }?.messages?.takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Emits only the last message of the reply, or completes empty when there is none.
     */
    fun loadMostRecentMessage(with: String, starts: Date): Maybe<ChatMessage> {
        val request = ChatArchiveIQ("retrieve", with, starts)
        return sendStanza(request) { stanza ->
            (stanza as? ChatIQ)?.messages?.lastOrNull()
        }
    }

    /**
     * Returns null while not authenticated. The room is joined and ChatListener is added only when
     * not already joined, so a joined room does not get the listener again; join blocks until the
     * server answers.
     */
    @JvmStatic
    fun joinChatroomIfNeeded(receiverJabber: String?): MultiUserChat? {
        log.debug { receiverJabber ?: "" }
        val multiUserChat = mucManager
            ?.getMultiUserChat(JidCreate.from(receiverJabber).asEntityBareJidOrThrow())
            ?.also {
                if (!it.isJoined) {
                    it.join(mucResource)
                    it.addMessageListener(ChatListener)
                }
            }
        return multiUserChat
    }

    /**
     * Requires only a connected socket, not authentication. With no status, a plain available
     * presence with priority 5 is sent. Otherwise the presence maps to dnd, available or away plus
     * the label, and any other value throws before anything is sent.
     */
    fun setPresenceState(customChatStatus: ChatStatus? = null) {
        val connection = connection
        if (connection == null || !connection.isConnected) {
            log.info { "setPresenceState: Client is not connected - not send stanza" }
            return
        }

        log.info { "setPresenceState: Client is connected" }
        val stanza = connection.stanzaFactory.buildPresenceStanza()
            .ofType(Presence.Type.available)
            .setPriority(5)
            .apply {
                customChatStatus?.let {
                    val mode = when (it.chatPresence) {
                        ChatPresence.DO_NOT_DISTURB -> Presence.Mode.dnd
                        ChatPresence.AVAILABLE -> Presence.Mode.available
                        ChatPresence.AWAY -> Presence.Mode.away

                        else -> {
                            throw IllegalArgumentException("Invalid chat presence")
                        }
                    }
                    setStatus(it.chatLabel)
                    setMode(mode)
                }
            }
            .build()
        connection.sendStanza(stanza)
    }

    /**
     * Same join-once rule as joinChatroomIfNeeded, for a room taken from an invitation.
     */
    fun joinGroupChatOnInvitation(muc: MultiUserChat) {
        if(!muc.isJoined) {
            muc.join(mucResource)
            muc.addMessageListener(ChatListener)
        }
    }

    /**
     * Returns when offline or when the server does not support push. The node string carrying the
     * Firebase token is UTF-8 encoded to Base64, and the log shows the token hidden.
     */
    fun enablePushNotifications() {
        var success = false
        val manager = pushNotificationsManager
        if (manager == null || !manager.isSupported) {
            return
        }

        try {
            val node = "service = firebase & token = ${userDataRepository.firebaseToken}"
            log.info { "enablePushNotifications: Node = service = firebase & token = <hidden>" }
            val base64Node = Base64.encodeToString(node.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
            // Set before enable is called, so disablePushNotifications still calls disableAll
            // after a failed or throwing enable.
            pushNotificationsEnabled = true
            success = pushNotificationsManager?.enable(pushNotificationsJid, base64Node) == true
        } catch (e: Exception) {
            log.error(e) { "Error enabling push notifications" }
        }

        log.info { "enablePushNotifications: ${if (success) "success" else "error"}" }
    }

    /**
     * The flag is cleared before the call, so a second call does nothing even if disableAll
     * failed.
     */
    private fun disablePushNotifications() {
        if (!pushNotificationsEnabled) return

        var success = false
        pushNotificationsEnabled = false
        try {
            success = pushNotificationsManager?.disableAll(pushNotificationsJid) == true
        } catch (e: Exception) {
            log.error(e) { "Error disabling push notifications" }
        }

        log.info { "disablePushNotifications: ${if (success) "success" else "error"}" }
    }

    /**
     * Nothing is stored when body or sender is null. The date defaults to now; the id is the
     * partner plus epoch milliseconds, e.g. "u@host" at 1000 gives "u@host1000", so two messages
     * to one partner in the same millisecond share an id.
     */
    fun storeChatMessage(sender: String?, with: String, body: String?, dateDelay: Date?) {
        body ?: return
        sender ?: return
        val date = dateDelay ?: Calendar.getInstance().time
        val chatId = "$with${date.time}"
        val chatMessage = ChatMessage(
            id = chatId,
            text = body,
            sender = sender,
            date = date,
            with = with,
            synced = false
        )
        // Once the message is stored, the partner's chat list row takes the latest message
        // (setLastReceivedMessage reads it).
        dbRepository.insertChatMessage(chatMessage)
            .andThen(dbRepository.setLastReceivedMessage(with, null))
            .defaultSubscribeBy()
    }

    /**
     * A get IQ whose element name is the action in the urn:xmpp:archive namespace; with and start
     * are optional attributes, followed by an empty result-set-management set child.
     */
    class ChatArchiveIQ(
        action: String,
        private val with: String?,
        private val start: Date?,
    ) : IQ(action, "urn:xmpp:archive") {

        init {
            type = Type.get
        }

        override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
            xml.optAttribute("with", with)
            // The date is formatted with the Smack date format from the outer object's injected
            // provider; a null start omits the attribute.
            xml.optAttribute("start", start?.let { dateFormatProvider.getSmackDateFormat().format(start) })
            xml.rightAngleBracket()
            xml.append(StandardExtensionElement("set", "http://jabber.org/protocol/rsm"))
            return xml
        }
    }
}
