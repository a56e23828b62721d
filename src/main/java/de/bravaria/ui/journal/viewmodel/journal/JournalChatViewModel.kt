/*
 * Chat page. When instant messaging is allowed, observe runs a database query of conversations
 * with their function keys, filtered by the search term, and maps each to a row whose second line
 * is the decoded last message. Each throttled emission hides the progress bar, goes to paginator
 * and starts a separate count of unread chats for the parent. refresh reconnects the chat if
 * needed and then syncs the chats again.
 */
package de.bravaria.ui.journal.viewmodel.journal

import com.google.gson.Gson
import com.google.gson.JsonParseException

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.utils.LatestMessage
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import org.koin.core.component.inject

/**
 * Chat page of the journal: one row per conversation, filtered by search term.
 */
class JournalChatViewModel(
    parent: JournalParentViewModel,
    journalSyncRepository: JournalSyncRepository,
    dbRepository: DbRepository,
) : JournalBaseEntryListViewModel(parent, journalSyncRepository, dbRepository) {

    override val menuRes: Int = R.menu.journal_filter

    /**
     * Resolved lazily through Koin on first use, which is when the first row is mapped.
     */
    private val gson: Gson by inject()

    /**
     * Chats are shown only when the server grants the user instant messaging.
     */
    fun isContentAllowedToBeShownFromServerPermissions(): Boolean =
        parent.userDataRepository.isInstantMessagingAllowed

    override fun observe() {
        super.observe()
        // Checked on every observe, so a permission granted later takes effect on the next call.
        if (!isContentAllowedToBeShownFromServerPermissions()) {
            showLoading.set(false)
            // This clears the rows of an earlier query. No new query starts, so the page stays
            // empty until observe runs again with permission.
            adapter.clear()
            return
        }
        // Only the search term filters chats; groups do not apply here.
        val disposable = dbRepository.observeChatListsWithFunctionKeys(
            ::mapEntryToViewModel,
            parent.searchTerm.get(),
        )
            // Emit at most one list update every 600 ms
            .throttleLatest(600L, TimeUnit.MILLISECONDS)
            .defaultSubscribeBy(
                onError = { error ->
                    showLoading.set(false)
                    log.error(error) { "" }
                },
                onNext = { list ->
                    showLoading.set(false)
                    paginator.onNext(list)
                    countUnreadChats()
                },
            )
        disposables.add(disposable)
        observeDisposable = disposable
    }

    /**
     * Counts the conversations whose newest message since the chat page was last seen came from
     * someone else.
     */
    private fun countUnreadChats() {
        // The count is a separate database query on each emission, not a count over the emitted
        // rows.
        disposables.add(Single.fromCallable {
            dbRepository.countUnreadMessages(ChatModel.userJabberId, parent.userDataRepository.lastTimeChatSeen)
        }.defaultSubscribeBy(onSuccess = { parent.unreadChatsCount.set(it) }))
    }

    private fun mapEntryToViewModel(data: Pair<ChatList, FunctionKey?>): JournalBaseItemViewModel {
        val chatList = data.first
        // A conversation counts as unread when its date is strictly after lastTimeChatSeen,
        // whoever wrote the last message.
        return JournalBaseChatEventViewModel(
            chatList,
            data.second,
            parent,
            gson,
            chatList.getDate().time > parent.userDataRepository.lastTimeChatSeen
        )
    }

    override fun refresh() {
        ChatModel.reconnectIfNeeded()
        // refreshing tracks the sync request for the pull-to-refresh spinner.
        disposables.add(journalSyncRepository.syncChat()
            .defaultSubscribeBy(requestRunningCallback = { refreshing.set(it) })
        )
    }

    /**
     * Row of one conversation; its second line is the last message.
     */
    class JournalBaseChatEventViewModel(
        chatList: ChatList,
        functionKey: FunctionKey?,
        parent: JournalParentViewModel,
        gson: Gson,
        isUnread: Boolean,
    ) : JournalBaseItemViewModel(
        id = chatList.id,
        timestamp = chatList.getDate(),
        parent = parent,
        name = chatList.getName(functionKey),
        jabberId = chatList.with,
        functionKey = functionKey,
        phoneNumber = null,
        groupId = null,
        isUnread = isUnread,
        journalEntryType = JournalEntryType.CHAT_LIST,
    ) {

        /**
         * The stored last message is LatestMessage JSON or plain text; plain text is shown as it
         * is.
         */
        override val smallTextEntry: String? = try {
            // Gson returns null for an empty string, and a LatestMessage without text gives null
            // too; both fall back to the stored value.
            gson.fromJson(chatList.lastMessage, LatestMessage::class.java)?.text ?: chatList.lastMessage
        } catch (e: JsonParseException) {
            chatList.lastMessage
        }

        /**
         * There are no detail lines, so an expanded chat row shows no text.
         */
        override fun getEntryDetails(): Single<List<String>> = Single.just(emptyList())
    }
}
