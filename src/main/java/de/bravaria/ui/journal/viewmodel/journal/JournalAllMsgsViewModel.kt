/*
 * Feeds the journal's combined list: it observes stored entries paired with their optional
 * function keys, turns each one into an item view model by its runtime type, and pushes throttled
 * lists into the paginator. The query is chosen from the parent's call filter, search term and
 * selected group as they stand when observe runs. Refresh starts a full sync and mirrors its
 * running state in the refreshing flag. When the sync-all-and-chat wait completes, a one-shot flag
 * lets the next list change scroll to the top if a chat entry has newly reached the first
 * position.
 */
package de.bravaria.ui.journal.viewmodel.journal

import androidx.paging.PagedList

import com.google.gson.Gson

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel

import java.util.concurrent.TimeUnit

import org.koin.core.component.inject

class JournalAllMsgsViewModel(
    parent: JournalParentViewModel,
    journalSyncRepository: JournalSyncRepository,
    dbRepository: DbRepository,
) :
    JournalBaseEntryListViewModel(parent, journalSyncRepository, dbRepository) {

    override val menuRes: Int = R.menu.journal_filter
    private val gson: Gson by inject()

    /**
     * One-shot flag: it is set when the sync-all-and-chat wait completes, and the very next list
     * change clears it whether or not that change scrolled.
     */
    private var shouldScrollToTop = false

    override fun observe() {
        super.observe()
        ChatModel.reconnectIfNeeded()
        val searchTerm = parent.searchTerm.get()
        val selectedGroupId = parent.selectedGroupId
        // A null call filter selects every entry kind; any other value restricts the stream to
        // calls matching that filter.
        val call = if (parent.callFilter == null) {
            dbRepository.observeAllEntriesWithFunctionKeys(
                ::mapEntryToViewModel,
                searchTerm,
                selectedGroupId,
            )
        } else {
            dbRepository.observeCallsWithFunctionKeys(
                ::mapEntryToViewModel,
                searchTerm,
                selectedGroupId,
                parent.callFilter,
            )
        }
        // Emit at most one list update every 600 ms
        val disposable = call.throttleLatest(600L, TimeUnit.MILLISECONDS)
            .defaultSubscribeBy(
                onError = { error ->
                    showLoading.set(false)
                    log.error(error) { "" }
                },
                onNext = { list ->
                    showLoading.set(false)
                    paginator.onNext(list)
                },
            )
        disposables.add(disposable)
        observeDisposable = disposable
    }

    override fun onListChange(
        previousList: PagedList<JournalBaseItemViewModel>?,
        currentList: PagedList<JournalBaseItemViewModel>?
    ) {
        super.onListChange(previousList, currentList)
        // Scrolls only when both lists have items and the head switched from a non-chat entry to a
        // chat entry. For example, a call on top followed by a chat on top triggers it, but a chat
        // followed by a chat does not.
        if (shouldScrollToTop && !previousList.isNullOrEmpty() && !currentList.isNullOrEmpty()) {
            if (previousList.first() !is JournalChatViewModel.JournalBaseChatEventViewModel && currentList.first() is JournalChatViewModel.JournalBaseChatEventViewModel) {
                scrollToTopTrigger.set(System.currentTimeMillis())
            }
        }
        shouldScrollToTop = false
    }

    /**
     * Dispatches on the runtime type of the pair's first element, passes the function key along
     * and marks every item as read. Any type other than the four handled ones throws
     * IllegalArgumentException.
     */
    fun mapEntryToViewModel(data: Pair<Any, FunctionKey?>): JournalBaseItemViewModel {
        return when (val journalAllMsgsEntry = data.first) {
            is CallListEntry -> {
                parent.getLocalName(journalAllMsgsEntry)
                JournalCallsViewModel.JournalBaseCallEventViewModel(
                    journalAllMsgsEntry,
                    data.second,
                    parent,
                    false
                )
            }
            is FaxListEntry -> {
                JournalBaseFaxEventViewModel(
                    journalAllMsgsEntry,
                    data.second,
                    parent,
                    false
                )
            }
            is VoicemailListEntry -> {
                JournalBaseVoicemailEventViewModel(
                    journalAllMsgsEntry,
                    data.second,
                    parent,
                    false
                )
            }
            is ChatList -> {
                JournalChatViewModel.JournalBaseChatEventViewModel(
                    journalAllMsgsEntry, data.second, parent, gson, false
                )
            }
            else -> throw IllegalArgumentException("Journal entry is not valid")
        }
    }

    override fun observeWhenSyncIsFinished() {
        super.observeWhenSyncIsFinished()
        journalSyncRepository.waitForSyncAllAndSyncChat().defaultSubscribeBy(
            onComplete = {
                shouldScrollToTop = true
            }
        )
    }

    /**
     * Reconnects chat first if needed, then starts a full sync whose subscription is held in the
     * shared disposables.
     */
    override fun refresh() {
        ChatModel.reconnectIfNeeded()
        // The refreshing flag follows the running state of the sync.
        disposables.add(journalSyncRepository.syncAll()
            .defaultSubscribeBy(
                requestRunningCallback = {
                    refreshing.set(it)
                },
            )
        )
    }
}
