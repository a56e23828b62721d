/*
 * Runs one chat screen, either a one-to-one conversation or a chatroom, whose address arrives in a
 * Bundle. onNewArgument calls initValues and then setUpChat: the first stores the address and
 * display name and decides chatroom handling, call-icon visibility and persistence; the second
 * reconnects, clears the chat's notification, loads stored messages and joins a chatroom in the
 * background. Loaded rows pass through populateMessages into display models with date separators
 * and grouping types, then reach the view through one-shot events. The messages list, namesMap and
 * title are shared state that both loading and sending update.
 */
package de.bravaria.ui.chat

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.service.Transformers
import de.bravaria.shared.models.chat.ChatMessageModel
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.model.ChatMessage
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.utils.BravariaNotificationHelper
import de.bravaria.utils.strings
import de.bravaria.utils.DateUtils
import de.bravaria.utils.UciUtils

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.Date

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jxmpp.stringprep.XmppStringprepException
import org.jxmpp.util.XmppStringUtils

class ChatViewModel(
        private val dbRepository: DbRepository,
        private val userDataRepository: UserDataRepository,
        private val uciRepository: UciRepository) : BaseViewModel() {

    /**
     * Set only for chatrooms by checkPersistence; setNameIfPersistentChatRoom does nothing unless
     * it is true.
     */
    private var persistent = false
    /**
     * Both identifiers start empty and are only meaningful after initValues, so setUpChat must run
     * after it.
     */
    private var personOneJabber = ""
    private var chatMemberName = ""
    private var initialScroll = true
    /**
     * Maps a sender's address to a display name; getCurrentTitle builds the title from its values.
     */
    private var namesMap = HashMap<String, String>()

    /**
     * Invitee values are set only for chatrooms and keep the caller's original name, even when
     * initValues later clears chatMemberName.
     */
    private var inviteeJabber = ""
    private var inviteeName = ""
    /**
     * Filled by handleIfCallVisible and passed to both call actions.
     */
    private val phoneNumbers = ArrayList<String>()
    private val notificationManager: NotificationManager = Main.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    var title = strings.get(R.string.unknown)
    var messages = ArrayList<ChatMessageModel>()

    val isCallIconVisible = SingleLiveEvent<Boolean>()
    val changedTitle = SingleLiveEvent<Void?>()
    val chatReplaceData = SingleLiveEvent<ReplaceAdapterInfo>()
    val chatAddData = SingleLiveEvent<AddAdapterInfo>()
    val scrollToPosition = SingleLiveEvent<Boolean?>()


    /**
     * Any address containing "chatrooms" anywhere counts as a room, not just in the domain part.
     */
    private fun isChatroom(): Boolean = personOneJabber.contains("chatrooms")

    fun initValues(personOneJabber : String, chatMemberName : String) {
        this.personOneJabber = personOneJabber
        this.chatMemberName = chatMemberName

        if (isChatroom()) {
            initializeChatroomValues(personOneJabber, chatMemberName)
        } else {
            handleIfCallVisible()
        }

        // A name equal to the address, or one that looks like an address, is dropped, so a
        // one-to-one title stays unchanged until a real name is loaded.
        if (personOneJabber == chatMemberName || chatMemberName.contains("@")) {
            this.chatMemberName = ""
        }
        checkPersistence()
    }

    override fun onNewArgument(param: Any?) {
        super.onNewArgument(param)
        // Arguments that are not a Bundle are ignored; missing keys fall back to empty strings.
        val bundle = param as? Bundle ?: return

        val personOneJabber = bundle.getString("person_one_jabber", "") ?: ""
        val chatMemberName = bundle.getString("chat_member_name", "") ?: ""
        initValues(personOneJabber, chatMemberName)
        setUpChat()
    }

    fun setUpChat() {
        ChatModel.reconnectIfNeeded()

        removeShownNotificationForChat(notificationManager)
        loadMessages(personOneJabber)

        // join the chatroom in the background
        if (isChatroom()) {
            // Joining runs on a raw thread so it does not block the caller; any failure is only
            // logged with an empty message.
            Thread(Runnable {
                try {
                    ChatModel.joinChatroomIfNeeded(personOneJabber)
                } catch (e: Exception) {
                    log.error(e) { "" }
                }
            }).start()
        }
    }

    fun setNameIfPersistentChatRoom() {
        // Needs a persistent room and both invitee values non-empty; the invitee is then added to
        // the names used in the title.
        if (isChatroom() && persistent && (inviteeJabber.isNotEmpty() && inviteeName.isNotEmpty())) {
            namesMap[inviteeJabber] = inviteeName
            changeTitle(getCurrentTitle())
        }
    }

    fun sendTextMessage(text : String) {
        // The predicate removes spaces and all control characters from both ends, so a message of
        // only whitespace is never sent.
        val trimmedText = text.trim { it <= ' ' }
        if (trimmedText.isEmpty()) {
            return
        }

        log.info { "sendTextMessage: personOneJabber = $personOneJabber connection is ready = ${ChatModel.isLoggedIn}" }

        val sendDate = Calendar.getInstance().time
        val chatMessageModel = ChatMessageModel(trimmedText)
        chatMessageModel.senderJabber = personOneJabber
        chatMessageModel.dateCreated = sendDate
        chatMessageModel.date = sendDate
        // outgoing message
        chatMessageModel.type = 6

        // The local copy is appended only after sendMessage returns normally, so an unexpected
        // exception leaves messages untouched and is rethrown by handleSendException.
        try {
            ChatModel.sendMessage(trimmedText, personOneJabber)
            messages.add(chatMessageModel)

            chatAddData.call(AddAdapterInfo(chatMessageModel))
            scrollToPosition.call()
            log.info { "sendTextMessage: success" }
        } catch (e: Exception) {
            handleSendException(e, chatMessageModel)
        }
    }

    fun makeDefaultCall() {
        makeDefaultCall(phoneNumbers, PhoneSource.BRAVARIA_CONTACTS)
    }

    fun numberSelector() {
        selectCall(phoneNumbers, PhoneSource.BRAVARIA_CONTACTS)
    }

    private fun handleSendException(e: Exception, chatMessageModel: ChatMessageModel) {
        log.error(e) { "sendTextMessage" }
        // For these four XMPP failures the message is still shown, but with its body replaced by
        // "Sending failed"; every other exception propagates to the caller.
        when (e) {
            is XmppStringprepException,
            is SmackException.NoResponseException,
            is XMPPException.XMPPErrorException,
            is SmackException.NotConnectedException -> {
                chatMessageModel.body = "Sending failed"
                messages.add(chatMessageModel)

                chatAddData.call(AddAdapterInfo(chatMessageModel))
                scrollToPosition.call()
            }
            else -> throw e
        }
    }

    private fun changeTitle(title: String) {
        // Blank titles are ignored and an unchanged title fires no event, so observers refresh
        // only on a real change.
        if (this.title != title && title.isNotBlank()) {
            this.title = title
            changedTitle.call()
        }
    }

    private fun getCurrentTitle(): String {
        return if (!isChatroom()) {
            chatMemberName
        } else {
            // Joins the known names with ", " in HashMap iteration order, which is unspecified;
            // for example values Alpha and Beta give "Alpha, Beta" or "Beta, Alpha", and an empty
            // map gives "".
            namesMap.values.foldIndexed("") { index, acc, member ->
                when {
                    index == 0 -> member
                    else -> "$acc, $member"
                }
            }
        }
    }

    private fun checkPersistence() {
        if (isChatroom()) {
            persistent = (Regex("@").split(personOneJabber, 0)[0].length < 34
                    && !Regex("@").split(personOneJabber, 0)[0].contains("-"))
        }
    }

    private fun initializeChatroomValues(personOneJabber: String, chatMemberName: String) {
        title = strings.get(R.string.group_chat)
        inviteeJabber = personOneJabber
        inviteeName = chatMemberName
    }

    private fun handleIfCallVisible() {
        // Nothing is emitted when calls are disabled, so the icon keeps whatever state the view
        // started with.
        if (userDataRepository.callsEnabled) {
            // Captured by the callbacks below; it turns true once a number list arrives, and the
            // third callback sends that value only when its flag is false.
            var isCallVisible = false

            uciRepository
                    .getPhoneNumbersForFunctionKey(personOneJabber)
                    .defaultSubscribeBy(
                            {
                                log.error(it) { "" }
                                showSnackbarError(strings.get(R.string.connection_problem))
                            },
                            {
                                phoneNumbers.clear()
                                phoneNumbers.addAll(it)
                                isCallVisible = true
                            },
                            {
                                if (!it) isCallIconVisible.call(isCallVisible)
                            })
            uciRepository
                    .getPhoneNumbersForFunctionKey(personOneJabber)
                    .defaultSubscribeBy(
                            {
                                log.error(it) { "" }
                                showSnackbarError(strings.get(R.string.connection_problem))
                            },
                            {
                                phoneNumbers.clear()
                                phoneNumbers.addAll(it)
                                isCallVisible = true
                            },
                            {
                                if (!it) isCallIconVisible.call(isCallVisible)
                            })
        }
    }

    private fun removeShownNotificationForChat(notificationManager: NotificationManager) {
        try {
            // The notification id is derived from the chat address; any failure to cancel is
            // printed and ignored.
            notificationManager.cancel(BravariaNotificationHelper.getNotificationId(personOneJabber))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadMessages(with: String) {
        log.info { "loadMessages: with = $with" }

        // Rows arrive as message plus optional function key; each emission rebuilds the whole
        // list, and the subscription is kept so the view model can dispose of it.
        val disposable =
                dbRepository.loadMessages(with)
                        .compose(Transformers.flowableRunOnBackgroundThread())
                        .subscribe({
                            log.info { "loadMessages: successfully loaded ${it.size} messages" }
                            populateMessages(it)
                        }, {
                            // Non-Exception throwables are logged as a fresh empty Exception
                            // rather than their own type.
                            log.error(it as? Exception ?: Exception()) { "loadMessages: error" }
                        })

        registerCall(disposable)
    }

    private fun populateMessages(data: List<Pair<ChatMessage, FunctionKey?>>) {
        val models = populateModelsForData(data, getUserJabberIdControllerOrLocal())
        // For a one-to-one chat with no stored messages or no collected sender names, the name is
        // looked up in the database; otherwise the title is rebuilt from namesMap.
        if (!isChatroom() && (data.isEmpty() || namesMap.isEmpty())) {
            updateNameFromJabberId()
        } else {
            changeTitle(getCurrentTitle())
        }

        updateChatAdapterWithModels(models)
    }

    private fun getUserJabberIdControllerOrLocal(): String {
        val userNameUci = userDataRepository.userNameUci

        val userJabberId = ChatModel.userJabberId

        // Prefers the local part of the logged-in XMPP address, e.g. "user@host/res" gives "user";
        // otherwise it uses the stored user name, or an empty string.
        return if (userJabberId.isNotEmpty())
            XmppStringUtils.parseLocalpart(userJabberId)
        else userNameUci ?: ""
    }

    private fun populateModelsForData(rawData: List<Pair<ChatMessage, FunctionKey?>>,
                                      userJabber: String): ArrayList<ChatMessageModel> {
        val models = ArrayList<ChatMessageModel>()

        var lastMessageDate: Date? = null

        var chatMessageModel: ChatMessageModel
        for ((first, second) in rawData) {
            chatMessageModel = setModelFromMessageAndFunctionKey(first, userJabber, second)

            // Only the first name seen for each received sender is kept; later names from other
            // rows do not overwrite it.
            if (chatMessageModel.isReceived() && !namesMap.containsKey(chatMessageModel.senderJabber) && chatMessageModel.senderName != null)
                namesMap[checkNotNull(chatMessageModel.senderJabber)] = checkNotNull(chatMessageModel.senderName)

            // A separator goes before the first message and before each message on a different day
            // than the last separator. For messages on Monday, Monday and Tuesday, the list is
            // separator, msg, msg, separator, msg.
            if (models.isEmpty() || !DateUtils.areSameDay(lastMessageDate, chatMessageModel.dateCreated)) {
                addDateSeparator(chatMessageModel, models)
                lastMessageDate = chatMessageModel.dateCreated
            }

            setUserStateFromFunctionKey(second, chatMessageModel)

            groupMessagesFromSamePerson(models, chatMessageModel)

            models.add(chatMessageModel)
        }
        return models
    }

    private fun setModelFromMessageAndFunctionKey(chatMessage: ChatMessage, userJabber: String,
                                                  functionKey: FunctionKey?): ChatMessageModel {
        val chatMessageModel = ChatMessageModel(chatMessage.text)
        chatMessageModel.senderJabber = chatMessage.sender

        // Ownership is decided by local part only, so the same user on another domain or resource
        // still counts as outgoing.
        if (userJabber == XmppStringUtils.parseLocalpart(chatMessageModel.senderJabber)) {
            // outgoing message
            chatMessageModel.type = 6
        } else {
            if (functionKey?.name?.isNotEmpty() == true) {
                chatMessageModel.senderName = functionKey.name
            } else {
                // Without a function-key name, a background UCI lookup is started whose result is
                // not used here, and the raw address serves as the sender name meanwhile.
                Thread(Runnable { UciUtils.getFromUci(chatMessageModel.senderJabber) }).start()
                chatMessageModel.senderName = chatMessageModel.senderJabber
            }
            // incoming message
            chatMessageModel.type = 2
        }

        chatMessageModel.id = chatMessage.id
        chatMessageModel.date = chatMessage.date
        chatMessageModel.dateCreated = chatMessage.date
        chatMessageModel.withJabber = chatMessage.with
        return chatMessageModel
    }

    private fun addDateSeparator(chatMessageModel: ChatMessageModel, models: ArrayList<ChatMessageModel>) {
        val dateSeparator = ChatMessageModel("")
        // date separator
        dateSeparator.type = 1
        dateSeparator.dateCreated = chatMessageModel.dateCreated
        dateSeparator.date = chatMessageModel.date

        models.add(dateSeparator)
    }

    private fun setUserStateFromFunctionKey(functionKey: FunctionKey?, chatMessageModel: ChatMessageModel) {
        // Presence, telephony and do-not-disturb state, plus key id and image hash, are copied
        // only when the key carries a user state; otherwise the model keeps its defaults.
        if (functionKey != null && functionKey.userState != null) {
            chatMessageModel.chatPresence = functionKey.userState.chatPresence
            chatMessageModel.telephonyState = functionKey.userState.telephonyState
            chatMessageModel.dndState = functionKey.userState.isDoNotDisturbSetting

            chatMessageModel.functionKeyId = functionKey.id
            chatMessageModel.imageHash = functionKey.imageHash ?: ""
        }
    }

    /**
     * Must run before the new model is appended, so lastOrNull is the previous row, possibly a
     * date separator. Three incoming messages from one sender end up typed 3, 5, 4 and three
     * outgoing ones 7, 9, 8. Type 1 separators match neither switch and are never changed.
     */
    private fun groupMessagesFromSamePerson(models: ArrayList<ChatMessageModel>, chatMessageModel: ChatMessageModel) {
        val previousMessageModel = models.lastOrNull() ?: return

        if (chatMessageModel.senderJabber != null && chatMessageModel.senderJabber == previousMessageModel.senderJabber) {
            // mark the new message as a continuation of the group
            when (chatMessageModel.type) {
                2 -> chatMessageModel.type = 4

                6 -> chatMessageModel.type = 8
            }

            // adjust the type of the previous message in the group
            when (previousMessageModel.type) {
                2 -> previousMessageModel.type = 3

                6 -> previousMessageModel.type = 7

                4 -> previousMessageModel.type = 5

                8 -> previousMessageModel.type = 9
            }
        }
    }

    /**
     * A found name is stored under the chat address. An empty result starts a UCI fetch and uses
     * the address itself as the name. Either way the title is recomputed.
     */
    private fun updateNameFromJabberId() {
        val disposable =
                dbRepository.loadNameFromJabberId(personOneJabber, FunctionKeyType.BUSY_LAMP_FIELD)
                        .compose(Transformers.maybeRunOnBackgroundThread())
                        .subscribe({
                            namesMap[personOneJabber] = it
                            changeTitle(getCurrentTitle())
                        }, {
                            log.error(it as Exception) { "" }
                        }, {
                            Completable.fromAction { UciUtils.getFromUci(personOneJabber) }
                                    .defaultSubscribeBy()
                            namesMap[personOneJabber] = personOneJabber
                            changeTitle(getCurrentTitle())
                        })

        registerCall(disposable)
    }

    private fun updateChatAdapterWithModels(models: ArrayList<ChatMessageModel>) {
        // Uses List equality, so reloading data equal to the current list emits no replace event
        // and no scroll.
        if (messages == models) return

        chatReplaceData.call(ReplaceAdapterInfo(models))
        // The list is replaced wholesale, so any models added by sendTextMessage are dropped in
        // favour of the reloaded rows.
        messages = models
        checkIfScroll()
    }

    private fun checkIfScroll() {

        // True for a non-empty list or on the first load; the first call sends true and every
        // later one false, so the view can tell the initial scroll apart.
        if (messages.size - 1 >= 0 || initialScroll) {
            scrollToPosition.call(initialScroll)
            initialScroll = false
        }
    }

    private fun registerCall(call: Disposable) {
        // Adds to the disposables held by BaseViewModel.
        disposables.add(call)
    }

    /**
     * Wrappers carried by the replace and add events: a full list, or one appended message.
     */
    inner class ReplaceAdapterInfo(val messages: ArrayList<ChatMessageModel>)
    inner class AddAdapterInfo(val message: ChatMessageModel)
}
