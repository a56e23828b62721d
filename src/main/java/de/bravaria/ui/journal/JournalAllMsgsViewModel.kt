/*
 * Feeds the journal's mixed list of calls, faxes, voicemails and chats into the paged list by
 * mapping each database entry, paired with its function key, to a row view model. observe
 * subscribes with the parent's current search term and group, throttles the updates and pushes
 * each list to paginator. When syncing all entries and chat completes, a flag is armed so that the
 * next list change that puts a chat row on top triggers a scroll to the top. refresh starts a full
 * sync and mirrors its progress in the refreshing flag.
 */
package de.bravaria.ui.journal

import androidx.paging.PagedList

import com.google.gson.Gson

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.service.model.ChatList
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.JournalSyncRepository
import de.bravaria.ui.journal.events.JournalCallEventViewModel
import de.bravaria.ui.journal.events.JournalChatEventViewModel
import de.bravaria.ui.journal.events.JournalFaxEventViewModel
import de.bravaria.ui.journal.events.JournalItemViewModel
import de.bravaria.ui.journal.events.JournalVoicemailEventViewModel
import de.bravaria.utils.extensions.defaultSubscribeBy

import java.util.concurrent.TimeUnit

import org.koin.core.component.inject

import timber.log.Timber

class JournalAllMsgsViewModel(
    parent: JournalViewModel,
    journalSyncRepository: JournalSyncRepository,
    dbRepository: DbRepository
) : JournalBaseEntryListViewModel(
    parent,
    journalSyncRepository,
    dbRepository
) {

    override fun getMenuRes(): Int = R.menu.journal_all_msgs

    private val gson: Gson by inject()

    /**
     * Only observeWhenSyncIsFinished sets this, and every list change clears it, so it affects at
     * most the first change after a completed sync.
     */
    private var shouldScrollToTop: Boolean = false

    override fun observe() {
        super.observe()
        // The search term and group are read once, when the subscription is made, so a later
        // change only takes effect when observe runs again.
        observeDisposable =
            dbRepository.observeAllEntriesWithFunctionKeys(
                this::mapEntryToViewModel,
                parent.searchTerm.get() as String,
                parent.selectedGroupId
            )
                .throttleLatest(600, TimeUnit.MILLISECONDS)
                .defaultSubscribeBy(onNext = {
                    showLoading.set(false)
                    paginator.onNext(it)
                }, onError = {
                    showLoading.set(false)
                    Timber.e(it)
                })
                .also(disposables::add)
    }

    override fun onListChange(previousList: PagedList<*>?, currentList: PagedList<*>?) {
        super.onListChange(previousList, currentList)
        // Scroll only when both lists are non-empty and the top row changed from a non-chat row to
        // a chat row, for example when a synced chat lands above the call that used to be first.
        if (shouldScrollToTop
            && previousList.isNullOrEmpty() == false
            && currentList.isNullOrEmpty() == false
            && previousList?.first() !is JournalChatEventViewModel
            && currentList?.first() is JournalChatEventViewModel
        ) {
            scrollToTopTrigger.set(System.currentTimeMillis())
        }
        // Cleared on every change, whether or not a scroll happened.
        shouldScrollToTop = false
    }

    private fun mapEntryToViewModel(data: Pair<Any, FunctionKey?>): JournalItemViewModel {
        val entry = data.first
        val functionKey = data.second
        // Only call entries go through parent.getLocalName before mapping, and its return value is
        // not used here.
        if (entry is CallListEntry) {
            parent.getLocalName(entry)
        }
        // Each supported entry type gets its own row view model, all built with false as the last
        // argument; chat rows also receive the injected Gson.
        return when (entry) {
            is CallListEntry -> {
                JournalCallEventViewModel(
                    entry,
                    functionKey,
                    parent,
                    false
                )
            }
            is FaxListEntry -> {
                JournalFaxEventViewModel(
                    entry,
                    functionKey,
                    parent,
                    false
                )
            }
            is VoicemailListEntry -> {
                JournalVoicemailEventViewModel(
                    entry,
                    functionKey,
                    parent,
                    false
                )
            }
            is ChatList -> {
                JournalChatEventViewModel(
                    entry,
                    functionKey,
                    parent,
                    gson,
                    false
                )
            }
            else -> {
                // Any other entry type throws instead of producing a row.
                throw IllegalArgumentException("Journal entry is not valid")
            }
        }
    }

    override fun observeWhenSyncIsFinished() {
        super.observeWhenSyncIsFinished()
        // Completion arms the scroll flag; if the sync fails, the flag stays unset.
        journalSyncRepository.waitForSyncAllAndSyncChat()
            .defaultSubscribeBy(onComplete = {
                shouldScrollToTop = true
            })
    }

    /**
     * refreshing is true from subscription until the sync completes, fails or is disposed, because
     * doFinally runs in all three cases.
     */
    override fun refresh() {
        journalSyncRepository.syncAll()
            .doOnSubscribe { refreshing.set(true) }
            .doFinally { refreshing.set(false) }
            .defaultSubscribeBy()
            .also { disposables.add(it) }
    }

}
