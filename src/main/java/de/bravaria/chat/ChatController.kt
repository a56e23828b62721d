/*
 * Manages one XMPP connection to the configured server and everything done over it: one-to-one and
 * multi-user chat, presence, push registration and archive queries. The connection and myChat
 * fields are shared state read by almost every method, and most operations quietly do nothing or
 * return null until connectSynchronously has stored a connected connection that has also been
 * authenticated. Outgoing messages are written to the local database through storeChatMessage
 * after sending. Archive lists and messages are fetched with ChatArchiveIQ through sendStanza,
 * which turns an async reply into a Maybe. deInitialize undoes all of this and clears the stored
 * chats.
 */
package de.bravaria.chat

import android.util.Base64

import de.bravaria.com.xmpp.smack.XmppConnector
import de.bravaria.config.Log
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.service.model.ChatList
import de.bravaria.service.model.ChatMessage
import de.bravaria.service.model.ChatStatus
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.date.DateFormatProvider
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.log.FileLogger

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.internal.operators.completable.CompletableFromAction

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Date
import java.util.UUID

import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.chat.Chat
import org.jivesoftware.smack.chat.ChatManager
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatException
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.push_notifications.PushNotificationsManager
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener
import org.jivesoftware.smackx.xdata.form.FillableForm
import org.jivesoftware.smackx.xdata.packet.DataForm
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.jxmpp.stringprep.XmppStringprepException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

object ChatController : KoinComponent {
    private const val TAG = "ChatController"

    private val dbRepository: DbRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val dateFormatProvider: DateFormatProvider by inject()

    /**
     * Target service address passed to both enable and disableAll, so registering and
     * unregistering push use the same address.
     */
    private val pushNotificationsJid = JidCreate.from("push.vendor.example")

    /**
     * Tracks whether enable was attempted, so disablePushNotifications only talks to the server
     * after an enable attempt.
     */
    private var pushNotificationsEnabled = false

    /**
     * Yields null when there is no connection or it is not yet authenticated, so push calls on an
     * anonymous connection are skipped.
     */
    private fun getPushNotificationsManager(): PushNotificationsManager? {
        return connection?.let { connection ->
            if (connection.isAuthenticated) {
                PushNotificationsManager.getInstanceFor(connection)
            } else {
                null
            }
        }
    }

    // Spaces in the user name are replaced by ", ".
    @Throws(XmppStringprepException::class)
    private fun getMucResource(): Resourcepart {
        // Example: username "first last" with userJabberId "u@h" gives the resource "first,
        // last<u@h>". A null username gives "<u@h>".
        val name = ((userDataRepository.getUsername() ?: "").replace(" ", ", "))
        val resource = "$name<$userJabberId>"
        return Resourcepart.from(resource)
    }

    /**
     * Replaced by connectSynchronously once a connect succeeds, and set to null by deInitialize.
     * Readers must copy it locally before using it, as setPresenceState does.
     */
    var connection: XMPPTCPConnection? = null

    fun isLoggedIn() = connection?.isAuthenticated ?: false

    @JvmStatic
    val userJabberId: String
        get() = connection?.user?.split("/")?.firstOrNull() ?: ""

    private fun createConnection(): XMPPTCPConnection {
        val server = userDataRepository.getServer()
        // A port that is not a number, such as "abc", becomes null and leads to the exception
        // below.
        val port = userDataRepository.getPort()?.toIntOrNull()
        if (server == null || port == null) {
            throw IllegalStateException("Can't create connection")
        }
        val builder = XMPPTCPConnectionConfiguration.builder()
        XmppConnector.setSecuritySettingsOnConnectionBuilder(builder)
        // Security mode is set after the helper has configured the builder, so the built
        // configuration requires encryption.
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setXmppDomain(JidCreate.from(server).asDomainBareJid())
                .setHost(server)
                .setPort(port)

        // These are static defaults, so they are set before the connection is constructed, and
        // they affect every later connection too.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true)
        XMPPTCPConnection.setUseStreamManagementDefault(true)

        return XMPPTCPConnection(builder.build()).apply {
            // Synchronous replies wait at most 10 seconds before a NoResponseException.
            replyTimeout = 10_000
            addConnectionListener(XMPPConnectionListener)
        }
    }

    fun connectAndLogin() {
        // An already authenticated connection is kept, so repeated calls do not reconnect.
        if (connection?.isAuthenticated == true) {
            return
        }
        connection = createConnection()
        CompletableFromAction {
            // The blocking connect runs inside a Completable, so the caller does not wait for it.
            // Errors go to defaultSubscribeBy.
            connectSynchronously()
        }.defaultSubscribeBy()
    }

    // Always creates and connects a new connection, without checking for an existing one.
    @Throws(IOException::class, InterruptedException::class, SmackException::class, XMPPException::class)
    fun connectSynchronously() {
        val connection = createConnection()
        // If connect throws, the field below is never assigned, so the previous connection stays
        // in place.
        connection.connect()
        // If there is an existing DeliveryReceiptManager for the given connection, then that one will be returned.
        val deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(connection)
        // Every received message that asks for a delivery receipt is answered automatically.
        deliveryReceiptManager.autoReceiptMode = DeliveryReceiptManager.AutoReceiptMode.always
        deliveryReceiptManager.addReceiptReceivedListener(object : ReceiptReceivedListener {
            override fun onReceiptReceived(fromJid: Jid, toJid: Jid, receiptId: String, receipt: Stanza) {
                Log.d(TAG, "onReceiptReceived: $fromJid")
            }
        })
        ChatController.connection = connection
    }

    fun disconnect() {
        CompletableFromAction {
            connection?.disconnect()
        }.defaultSubscribeBy()
    }

    fun deInitialize() {
        if (isLoggedIn()) {
            // The push manager needs an authenticated connection, so disabling is only attempted
            // while logged in.
            disablePushNotifications()
        }
        // Date(0) resets the sync point, so the next loadChatLists sends no start and asks for the
        // full list.
        userDataRepository.setLastSyncChat(Date(0))
        // The steps run in order: disconnect and clear the fields, then delete the messages, then
        // the lists. A failing step stops the later ones.
        val deinitialization = Completable.fromAction {
            connection?.disconnect()
            connection = null
            myChat = null
        }.andThen(dbRepository.deleteAllChatMessages())
            .andThen(dbRepository.deleteAllChatLists())

        deinitialization.defaultSubscribeBy()
    }

    /**
     * Returns null without an authenticated connection. Every group-chat method here depends on
     * this, so they do nothing when logged out.
     */
    private fun getMucManager(): MultiUserChatManager? {
        return connection?.let { connection ->
            if (connection.isAuthenticated) {
                MultiUserChatManager.getInstanceFor(connection)
            } else {
                null
            }
        }
    }

    fun removeInvitationListener() {
        getMucManager()?.removeInvitationListener(ChatListener)
    }

    /**
     * Current one-to-one chat. It is reused while the receiver stays the same and replaced when it
     * changes.
     */
    private var myChat: Chat? = null

    @JvmStatic
    @Throws(
            XmppStringprepException::class,
            SmackException.NotConnectedException::class,
            InterruptedException::class,
            XMPPException.XMPPErrorException::class,
            SmackException.NoResponseException::class
    )
    fun sendMessage(text: String?, receiverJabber: String) {
        val msg = Message(receiverJabber, text)
        // Addresses containing "chatrooms" are treated as group rooms and all others as direct
        // chats.
        if (!receiverJabber.contains("chatrooms")) {
            FileLogger.d(this@ChatController.javaClass.simpleName, "processMessage", "---XMPP--- direction = [OUT =>], type = [chat]")
            // When myChat is null the left side is "null", which never matches a real address, so
            // a chat gets created.
            if (myChat?.participant.toString() != receiverJabber) {
                myChat?.close()
                val chatManager = ChatManager.getInstanceFor(connection)
                myChat = chatManager.createChat(JidCreate.from(receiverJabber).asEntityJidOrThrow())
            }
            myChat?.sendMessage(msg)
        } else {
            FileLogger.d(this@ChatController.javaClass.simpleName, "processMessage", "---XMPP--- direction = [OUT =>], type = [groupChat]")
            // Joins first if needed. Without an authenticated connection the result is null and
            // nothing is sent.
            val chat = joinChatroomIfNeeded(receiverJabber)
            chat?.sendMessage(msg)
        }

        msg.to.split("/").firstOrNull()?.let { roomJabber ->
            storeChatMessage(userJabberId, roomJabber, msg.body, null)
        }
    }

    /**
     * Sends a stanza and receives back a stanza as the response.
     *
     * @param request The packet that should be sent.
     * @param transformFunction The function is used to transform the returned stanza to a model object.
     *        A null value returned by the transformFunction completes the Maybe without a value.
     * Emits a [SmackException.NotConnectedException] as an error if there is no connection.
     */
    private fun <T : Any> sendStanza(
            request: Stanza,
            transformFunction: (Stanza) -> T?
    ): Maybe<T> {
        return Maybe.create { emitter ->
            connection?.sendAsync(request, object : StanzaFilter {
                override fun accept(stanza: Stanza): Boolean {
                    // The reply is matched by the request's stanza id. Any other incoming stanza
                    // is ignored.
                    return stanza.stanzaId == request.stanzaId
                }
            })?.onSuccess { response ->
                val transformedObject = transformFunction(response)
                if (transformedObject == null) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(transformedObject)
                }
            }?.onError {
                // When there is no connection the whole chain is null and the elvis branch emits
                // NotConnectedException instead.
                it?.let { emitter.onError(it) }
            } ?: emitter.onError(SmackException.NotConnectedException())
        }
    }

    fun loadChatLists(): Maybe<List<ChatList>> {
        // A stored sync time of 0 counts as never synced. Example: after deInitialize the start is
        // null, so the request carries neither with nor start. An empty list completes without a
        // value, and a non-empty one is sorted by starts, oldest first.
        return userDataRepository.getLastSyncChat().takeIf { it.time != 0L }
                .let { starts ->
                    sendStanza(ChatArchiveIQ("list", null, starts)) {
                        (it as? ChatListIQ)?.chatData?.takeIf { it.isNotEmpty() }?.sortedBy { it.starts }
                    }
                }
    }

    fun loadChatMessages(with: String, starts: Date): Maybe<List<ChatMessage>> {
        return sendStanza(ChatArchiveIQ("retrieve", with, starts)) {
            (it as? ChatIQ)?.takeIf { !it.messages.isNullOrEmpty() }?.messages
        }
    }

    fun loadMostRecentMessage(with: String, starts: Date): Maybe<ChatMessage> {
        return sendStanza(ChatArchiveIQ("retrieve", with, starts)) {
            (it as? ChatIQ)?.messages?.lastOrNull()
        }
    }

    @JvmStatic
    @Throws(
            SmackException.NoResponseException::class,
            XMPPException.XMPPErrorException::class,
            SmackException.NotConnectedException::class,
            InterruptedException::class,
            XmppStringprepException::class
    )
    fun joinChatroomIfNeeded(receiverJabber: String?): MultiUserChat? {
        Timber.d(receiverJabber)
        var result: MultiUserChat? = null
        // Returns the room even if it was already joined. The message listener is added only on
        // the first join, so repeated calls do not register ChatListener twice.
        getMucManager()?.getMultiUserChat(JidCreate.from(receiverJabber).asEntityBareJidOrThrow())?.let { chat ->
            if (!chat.isJoined) {
                chat.join(getMucResource())
                chat.addMessageListener(ChatListener)
            }
            result = chat
        }

        return result
    }

    @JvmStatic
    @Throws(
            XMPPException.XMPPErrorException::class,
            SmackException::class,
            InterruptedException::class,
            XmppStringprepException::class
    )
    fun createGroupChat(inviteeSet: Set<String>): String {
        // Use a UUID to make ID unique
        val roomJabber = StringBuilder().append(UUID.randomUUID())
                .append("@chatrooms.")
                .append(connection?.host)
                .toString()
        getMucManager()?.getMultiUserChat(JidCreate.from(roomJabber).asEntityBareJidOrThrow())?.let { chat ->
            // Create the room
            chat.createOrJoin(getMucResource())
            // Submits an empty form, so the room is created with the server's default
            // configuration.
            val answerForm = FillableForm(DataForm.builder(DataForm.Type.form).build())
            chat.sendConfigurationForm(answerForm)

            chat.addMessageListener(ChatListener)

            // Make the current user an owner of the room
            chat.grantOwnership(JidCreate.from(userJabberId))

            // Invite all users and make each invited user an owner as well
            for (inviteeJabber in inviteeSet) {
                val invitee = JidCreate.from(inviteeJabber).asEntityBareJidOrThrow()
                chat.invite(invitee, "Meet me in this excellent room")
                chat.grantOwnership(invitee)
            }
        }
        return roomJabber
    }

    @Throws(SmackException.NotConnectedException::class, IllegalArgumentException::class)
    fun setPresenceState(customChatStatus: ChatStatus? = null) {
        val connection = connection
        if (connection != null && connection.isConnected) {
            FileLogger.i("ChatController", "setPresenceState", "Client is connected")
            val packet = connection.stanzaFactory.buildPresenceStanza()
                    .ofType(Presence.Type.available)
                    .setPriority(5)
            if (customChatStatus != null) {
                // Example: AWAY with label "Lunch" gives mode away and status "Lunch". Any other
                // presence throws before anything is sent.
                val mode: Presence.Mode = when (customChatStatus.chatPresence) {
                    ChatPresence.AVAILABLE -> Presence.Mode.available
                    ChatPresence.AWAY -> Presence.Mode.away
                    ChatPresence.DO_NOT_DISTURB -> Presence.Mode.dnd
                    else -> throw IllegalArgumentException("Invalid chat presence")
                }
                packet.setStatus(customChatStatus.chatLabel)
                packet.setMode(mode)
            }
            connection.sendStanza(packet.build())
        } else {
            FileLogger.i("ChatController", "setPresenceState", "Client is not connected - not send stanza")
        }
    }

    @Throws(
            SmackException.NotConnectedException::class,
            XMPPException.XMPPErrorException::class,
            SmackException.NoResponseException::class,
            InterruptedException::class,
            MultiUserChatException.NotAMucServiceException::class,
            XmppStringprepException::class
    )
    fun joinGroupChatOnInvitation(muc: MultiUserChat) {
        if (!muc.isJoined) {
            // Guarded by isJoined, so the listener is added only once per room join.
            muc.join(getMucResource())
            // after invitation, we want to get messages from the chat too!
            muc.addMessageListener(ChatListener)
        }
    }

    @JvmStatic
    @Throws(
            SmackException.NotConnectedException::class,
            XMPPException.XMPPErrorException::class,
            SmackException.NoResponseException::class
    )
    fun addUserToGroupChat(chatRoomJabber: String?, participantJabberId: String?) {
        // Joining first means the invite and ownership grant are sent as a room member. If there
        // is no authenticated connection, nothing happens.
        val chat = joinChatroomIfNeeded(chatRoomJabber)
        chat?.let {
            val participant = JidCreate.from(participantJabberId).asEntityBareJidOrThrow()
            chat.invite(participant, "Meet me in this excellent room")
            chat.grantOwnership(participant)
        }
    }

    fun enablePushNotifications() {
        getPushNotificationsManager()?.let { manager ->
            if (manager.isSupported) {
                var success = false

                try {
                    // The token is put into this text, which is then Base64-encoded. Only the
                    // fixed part is logged.
                    val node = "service = firebase & token = ${userDataRepository.getFirebaseToken()}"
                    Log.d("enablePushNotifications", "Node: service = firebase")

                    val fcmNode = Base64.encodeToString(node.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)

                    // The flag is set before enable runs, so a later disable still calls
                    // disableAll even if enable failed or threw.
                    pushNotificationsEnabled = true
                    // The manager is fetched again, so a connection that lost authentication since
                    // the check yields null and success stays false.
                    getPushNotificationsManager()?.let { success = it.enable(pushNotificationsJid, fcmNode) }
                } catch (e: Exception) {
                    Timber.d("Error enabling push notifications: $e")
                }
                Log.d("enablePushNotifications", if (success) "success" else "error")
            }
        }
    }

    private fun disablePushNotifications() {
        if (!pushNotificationsEnabled) {
            return
        }
        var success = false
        // The flag is cleared before the attempt, so a failed disable is not retried later.
        pushNotificationsEnabled = false
        try {
            getPushNotificationsManager()?.let { success = it.disableAll(pushNotificationsJid) }
        } catch (e: Exception) {
            Timber.d("Error disabling push notifications: $e")
        }
        Log.d("disablePushNotifications", if (success) "success" else "error")
    }

    /**
     * Store a chat message in the local database.
     *
     * @param sender    The BareJID of the sender.
     * @param with      The BareJID of the chat partner.
     * @param body      The message text that should be saved.
     * @param dateDelay An optional date used as the message's time stamp; the current time is used if null.
     */
    fun storeChatMessage(sender: String?, with: String, body: String?, dateDelay: Date?) {
        // Messages with a null body or sender are silently not stored.
        if (body != null && sender != null) {
            val timeStamp = dateDelay ?: Calendar.getInstance().time
            // The id is the partner address plus milliseconds. Example: "r@h" at 1700000000000
            // gives "r@h1700000000000", so two messages to one partner in the same millisecond
            // share an id.
            val id = "$with${timeStamp.time}"
            val chatMessage = ChatMessage(id, body, sender, timeStamp, with, false)
            // The insert and the lookup below are subscribed separately, not chained, so their
            // order is not fixed by this code.
            dbRepository.insertChatMessage(chatMessage).defaultSubscribeBy()
            dbRepository
                    .getLatestChatMessage(with).flatMapCompletable { message ->
                        dbRepository.setLastReceivedMessage(with, null)
                    }.defaultSubscribeBy()
        }
    }

    /**
     * The action becomes the child element name, such as "list" or "retrieve", in the archive
     * namespace. The request is always of type get.
     */
    class ChatArchiveIQ(action: String, private val with: String?, private val start: Date?) : IQ(action, "urn:xmpp:archive") {
        init {
            type = Type.get
        }

        override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
            xml.apply {
                // optAttribute leaves an attribute out when its value is null, so a missing
                // partner or start date produces no attribute.
                optAttribute("with", with)
                // Uses the object's injected date format, so this nested class needs the Koin
                // graph to be ready.
                optAttribute("start", start?.let { dateFormatProvider.smackDateFormat.format(it) })
                rightAngleBracket()
                // An empty result-set element is always appended to the request.
                append(StandardExtensionElement("set", "http://jabber.org/protocol/rsm"))
            }
            return xml
        }
    }
}
