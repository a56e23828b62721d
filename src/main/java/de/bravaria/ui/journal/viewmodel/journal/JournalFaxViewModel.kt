/*
 * Fax page. observe queries fax-list entries with their function keys, filtered by the search term
 * and group, and maps each pair to a fax row. Each throttled emission hides the progress bar, sets
 * the parent's unread-faxes count and goes to paginator. refresh syncs the faxes again.
 */
package de.bravaria.ui.journal.viewmodel.journal

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel

import java.util.concurrent.TimeUnit

/**
 * Fax page of the journal: the fax list, filtered by search term and groups.
 */
class JournalFaxViewModel(
    parent: JournalParentViewModel,
    journalSyncRepository: JournalSyncRepository,
    dbRepository: DbRepository,
) : JournalBaseEntryListViewModel(parent, journalSyncRepository, dbRepository) {

    override val menuRes: Int = R.menu.journal_filter

    override fun observe() {
        super.observe()
        // The filters are read once per call; unlike the calls page, no call filter applies.
        val disposable = dbRepository.observeFaxesWithFunctionKeys(
            ::mapEntryToViewModel,
            parent.searchTerm.get(),
            parent.selectedGroupId,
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
                    parent.unreadFaxesCount.set(list.count { it.isUnread })
                    paginator.onNext(list)
                },
            )
        disposables.add(disposable)
        // Remembered so that the next observe can take this query out before it starts another.
        observeDisposable = disposable
    }

    /**
     * Faxes received after the fax page was last seen count as unread.
     */
    private fun mapEntryToViewModel(data: Pair<FaxListEntry, FunctionKey?>): JournalBaseItemViewModel {
        val faxListEntry = data.first
        // Only incoming faxes received strictly after lastTimeFaxSeen are unread, and sent faxes
        // never are: a reception at 1001 ms against a lastTimeFaxSeen of 1000 ms is unread.
        return JournalBaseFaxEventViewModel(
            faxListEntry,
            data.second,
            parent,
            faxListEntry.isIncomingFax && faxListEntry.receptionTime.time > parent.userDataRepository.lastTimeFaxSeen
        )
    }

    override fun refresh() {
        // refreshing tracks the running sync request for the pull-to-refresh spinner.
        disposables.add(journalSyncRepository.syncFaxes()
            .defaultSubscribeBy(requestRunningCallback = { refreshing.set(it) })
        )
    }
}
