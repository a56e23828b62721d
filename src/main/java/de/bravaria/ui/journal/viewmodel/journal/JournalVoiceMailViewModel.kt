/*
 * Voicemail page. observe queries voicemail entries with their function keys, filtered by the
 * search term and group, and maps each pair to a voicemail row. Each throttled emission hides the
 * progress bar, sets the parent's unread-voicemails count and goes to paginator. refresh syncs the
 * voicemails again.
 */
package de.bravaria.ui.journal.viewmodel.journal

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel

import java.util.concurrent.TimeUnit

/**
 * Voicemail page of the journal: the voicemail list, filtered by search term and groups.
 */
class JournalVoiceMailViewModel(
    parent: JournalParentViewModel,
    journalSyncRepository: JournalSyncRepository,
    dbRepository: DbRepository,
) : JournalBaseEntryListViewModel(parent, journalSyncRepository, dbRepository) {

    override val menuRes: Int = R.menu.journal_filter

    override fun observe() {
        super.observe()
        // The search term and group are read once here, so a change needs another observe.
        val disposable = dbRepository.observeVoiceMessagesWithFunctionKeys(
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
                    parent.unreadVoicemailsCount.set(list.count { it.isUnread })
                    paginator.onNext(list)
                },
            )
        disposables.add(disposable)
        // Lets the next observe take this query out before it starts another.
        observeDisposable = disposable
    }

    /**
     * Voicemails left after the voicemail page was last seen count as unread.
     */
    private fun mapEntryToViewModel(data: Pair<VoicemailListEntry, FunctionKey?>): JournalBaseItemViewModel {
        val voicemailListEntry = data.first
        // Unread depends only on the start time being strictly after lastTimeVoiceSeen, with no
        // direction check: a voicemail at 1000 ms against 1000 ms counts as read.
        return JournalBaseVoicemailEventViewModel(
            voicemailListEntry,
            data.second,
            parent,
            voicemailListEntry.startTime.time > parent.userDataRepository.lastTimeVoiceSeen
        )
    }

    override fun refresh() {
        // refreshing tracks the running sync request for the pull-to-refresh spinner.
        disposables.add(journalSyncRepository.syncVoicemails()
            .defaultSubscribeBy(requestRunningCallback = { refreshing.set(it) })
        )
    }
}
