/*
 * Calls page. observe runs a database query that joins call-list entries with their function keys,
 * filtered by the parent's search term, group and call filter, and maps each pair to a row. Each
 * throttled emission hides the progress bar, updates the parent's unread-calls count and goes to
 * paginator, from which the base class feeds the adapter. refresh asks the sync repository to sync
 * the calls again.
 */
package de.bravaria.ui.journal.viewmodel.journal

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel
import de.bravaria.utils.extensions.name
import de.bravaria.utils.extensions.numberDetail
import de.bravaria.utils.extensions.resultType
import de.bravaria.utils.strings

import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * Calls page of the journal: the call list, filtered by search term, groups and call filter.
 */
class JournalCallsViewModel(
    parent: JournalParentViewModel,
    journalSyncRepository: JournalSyncRepository,
    dbRepository: DbRepository,
) : JournalBaseEntryListViewModel(parent, journalSyncRepository, dbRepository) {

    override val menuRes: Int = R.menu.journal_filter

    override fun observe() {
        // This must run first, so the old query is out of observeDisposable before the new one is
        // stored.
        super.observe()
        // The filters are read once here, so after a change of search term, group or call filter
        // observe must be called again.
        val disposable = dbRepository.observeCallsWithFunctionKeys(
            ::mapEntryToViewModel,
            parent.searchTerm.get(),
            parent.selectedGroupId,
            parent.callFilter,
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
                    parent.unreadCallsCount.set(list.count { it.isUnread })
                    paginator.onNext(list)
                },
            )
        // Kept in disposables so it ends with the page, and in observeDisposable so the next
        // observe can take it out.
        disposables.add(disposable)
        observeDisposable = disposable
    }

    /**
     * Local contact names replace the server's description. Missed incoming calls after the calls
     * page was last seen count as unread.
     */
    private fun mapEntryToViewModel(data: Pair<CallListEntry, FunctionKey?>): JournalBaseItemViewModel {
        val callListEntry = data.first
        parent.getLocalName(callListEntry)
        // Only inbound calls with result MISSED can be unread; answered and outbound calls never
        // are.
        val isMissedIncoming = callListEntry.direction == CallListEntryDirection.INBOUND &&
            callListEntry.result == CallListEntryResult.MISSED
        // The start must be strictly later than the last visit: with lastTimeCallSeen at 1000 ms,
        // a missed call at 1000 ms counts as read and one at 1001 ms as unread.
        return JournalBaseCallEventViewModel(
            callListEntry,
            data.second,
            parent,
            isMissedIncoming && callListEntry.startTime.time > parent.userDataRepository.lastTimeCallSeen
        )
    }

    override fun refresh() {
        // refreshing follows whether the sync request is running, which drives the pull-to-refresh
        // spinner.
        disposables.add(journalSyncRepository.syncCalls()
            .defaultSubscribeBy(requestRunningCallback = { refreshing.set(it) })
        )
    }

    /**
     * Row of one call-list entry; its number is the other party's: the caller of an incoming call,
     * the called number otherwise.
     */
    class JournalBaseCallEventViewModel(
        private val callListEntry: CallListEntry,
        functionKey: FunctionKey?,
        parent: JournalParentViewModel,
        isUnread: Boolean,
    ) : JournalBaseItemViewModel(
        id = callListEntry.id,
        timestamp = callListEntry.startTime,
        parent = parent,
        name = callListEntry.name,
        jabberId = callListEntry.callerJabberId,
        functionKey = functionKey,
        phoneNumber = if (callListEntry.direction == CallListEntryDirection.INBOUND) {
            callListEntry.callerNumber
        } else {
            callListEntry.calledNumber
        },
        groupId = callListEntry.groupId,
        isUnread = isUnread,
        journalEntryType = JournalEntryType.CALL,
    ) {

        // Both the icon and the text come from the call's result type.
        override val journalIcon: Int? = callListEntry.resultType.drawableRes
        override val entryTypeText: String? = strings[callListEntry.resultType.stringRes]

        // The detail lines are the number detail, if any, then the group; with neither, the list
        // is empty and the expanded part shows no text.
        override fun getEntryDetails(): Single<List<String>> =
            addFormattedGroupIfPresent(listOfNotNull(callListEntry.numberDetail))
    }
}
