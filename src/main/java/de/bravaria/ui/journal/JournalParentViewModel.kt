/*
 * Drives a tabbed journal screen by owning five child list view models, which onInit adds to items
 * in tab order, and by calling their observe() again whenever the call filter, the selected group
 * ids or the search term change. Selecting a page clears the search, updates which filter panels
 * show, resets that tab's unread counter and stores a last-seen time in the user data repository.
 * Group settings come from UciRepository and are cached for a short time. onScreenResume restores
 * the saved group filters, reloads every list, registers for database removals until
 * onScreenPause, and starts a chain of notification-permission, battery-optimisation and
 * what's-new dialogs. It also maps local contact numbers to names for call descriptions, and
 * deletes entries on the server before removing them locally.
 */
package de.bravaria.ui.journal

import android.content.SharedPreferences
import android.os.Bundle

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList

import de.bravaria.R
import de.bravaria.contacts.ChatContactsFragment
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.GroupSetting
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.service.repository.DatabaseOberserver
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.addOnPropertyChanged
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.journal.viewmodel.filter.CallFilterViewModel
import de.bravaria.ui.journal.viewmodel.filter.GroupFilterViewModel
import de.bravaria.ui.journal.viewmodel.journal.JournalAllMsgsViewModel
import de.bravaria.ui.journal.viewmodel.journal.JournalCallsViewModel
import de.bravaria.ui.journal.viewmodel.journal.JournalChatViewModel
import de.bravaria.ui.journal.viewmodel.journal.JournalFaxViewModel
import de.bravaria.ui.journal.viewmodel.journal.JournalVoiceMailViewModel
import de.bravaria.ui.utils.BravariaNotificationHelper
import de.bravaria.utils.CallInformationHelper
import de.bravaria.utils.WhatsNewHelper
import de.bravaria.utils.strings

import io.reactivex.Completable
import io.reactivex.Single

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Implements DatabaseOberserver so that itemsGetRemoved is called only while registered, between
 * onScreenResume and onScreenPause.
 */
class JournalParentViewModel(
    private val dbRepository: DbRepository,
    val userDataRepository: UserDataRepository,
    private val uciRepository: UciRepository,
    private val bravariaNotificationHelper: BravariaNotificationHelper,
    journalSyncRepository: JournalSyncRepository,
) : BaseViewModel(), DatabaseOberserver {

    /**
     * Filled in onInit, so it is empty before then; its indexes match selectedPage and the
     * POSITION_ constants, e.g. index 3 is the chat list.
     */
    val items = ObservableArrayList<JournalBaseEntryListViewModel>()
    /**
     * Drawables in the same order as items, one per tab.
     */
    val icons = listOf(
        R.drawable.ic_journal_selector,
        R.drawable.ic_calls_selector,
        R.drawable.ic_fax_selector,
        R.drawable.ic_chat_selector,
        R.drawable.ic_voicemail_selector
    )

    /**
     * Each child list gets this parent plus both repositories, and calls back into it for filters,
     * search and group names.
     */
    private val allMessagesViewModel = JournalAllMsgsViewModel(this, journalSyncRepository, dbRepository)
    private val chatViewModel = JournalChatViewModel(this, journalSyncRepository, dbRepository)
    private val faxViewModel = JournalFaxViewModel(this, journalSyncRepository, dbRepository)
    private val callsViewModel = JournalCallsViewModel(this, journalSyncRepository, dbRepository)
    private val voiceMailViewModel = JournalVoiceMailViewModel(this, journalSyncRepository, dbRepository)

    /**
     * Index into items; 0 is the all-messages list.
     */
    val selectedPage = ObservableInt(0)
    val callFilterViewModel = CallFilterViewModel()
    val groupFilterViewModel = GroupFilterViewModel()
    val searchTerm = ObservableField<String>("")
    val showGroupFilter = ObservableBoolean(false)
    val showCallFilter = ObservableBoolean(false)
    val isAddChatVisible = ObservableBoolean(false)
    val unreadCallsCount = ObservableInt(0)
    val unreadChatsCount = ObservableInt(0)
    val unreadFaxesCount = ObservableInt(0)
    val unreadVoicemailsCount = ObservableInt(0)

    /**
     * Posts whether the filter indicator should show: true while the filter panel is open or while
     * any filter is active.
     */
    val filterChangedEvent = SingleLiveEvent<Boolean>()
    val needToShowBatteryOptimDialog = SingleLiveEvent<Void?>()
    val needToShowPermissionNotifications = SingleLiveEvent<Void?>()
    val needToShowWhatsNew = SingleLiveEvent<String>()

    /**
     * Returns the group filter's own observable list, so its change callbacks see every edit made
     * through this property.
     */
    val selectedGroupId: List<String>
        get() = groupFilterViewModel.selectedGroupIds

    /**
     * Null while no direction/result pair is chosen.
     */
    val callFilter: Pair<CallListEntryDirection, CallListEntryResult>?
        get() = callFilterViewModel.callFilter.get()

    override fun onInit(param: Any?) {
        items.add(allMessagesViewModel)
        items.add(callsViewModel)
        items.add(faxViewModel)
        items.add(chatViewModel)
        items.add(voiceMailViewModel)

        // Warms the group cache; the result matters only through doOnSuccess storing
        // groupSettings.
        disposables.add(loadGroupsIfNecessary().defaultSubscribeBy())

        // Runs after all five lists are added, so every tab is covered.
        items.forEach { viewModel ->
            viewModel.observeWhenSyncIsFinished()
        }

        // The call filter only narrows the all-messages and calls lists, so only those two reload.
        disposables.add(callFilterViewModel.callFilter.addOnPropertyChanged {
            allMessagesViewModel.observe()
            callsViewModel.observe()
        })

        // Only inserts and removals reload. The chat list is left out, matching the group filter
        // being hidden on the chat page.
        groupFilterViewModel.selectedGroupIds.addOnListChangedCallback(object :
            ObservableList.OnListChangedCallback<ObservableList<String>>() {
            override fun onChanged(sender: ObservableList<String>?) { }
            override fun onItemRangeChanged(sender: ObservableList<String>?, positionStart: Int, itemCount: Int) { }
            override fun onItemRangeRemoved(sender: ObservableList<String>?, positionStart: Int, itemCount: Int) {
                allMessagesViewModel.observe()
                callsViewModel.observe()
                faxViewModel.observe()
                voiceMailViewModel.observe()
            }
            override fun onItemRangeInserted(sender: ObservableList<String>?, positionStart: Int, itemCount: Int) {
                allMessagesViewModel.observe()
                callsViewModel.observe()
                faxViewModel.observe()
                voiceMailViewModel.observe()
            }
            override fun onItemRangeMoved(sender: ObservableList<String>?, fromPosition: Int, toPosition: Int, itemCount: Int) { }

        })

        // Search terms of one or two non-blank characters show a toast and do not reload; blank or
        // three-or-more characters reload the current page. E.g. "ab" gives the toast, while "abc"
        // or "" reloads.
        disposables.add(searchTerm.addOnPropertyChanged {
            if (it.get()?.isNotBlank() == true && (it.get()?.length ?: 0) < 3) {
                parent.showInformation(ToastInformationData(strings[R.string.search_restrict]))
            } else {
                items[selectedPage.get()].observe()
            }
        })
    }

    /**
     * Seeds the group filter from cached settings at once if it is empty, then sets it again from
     * a possibly fresh load. The group filter is hidden on page 3 (chat) and the call filter shows
     * only on pages 0 and 1.
     */
    private fun showFiltersIfNeeded() {
        if (showFilters) {
            if (groupFilterViewModel.items.isEmpty()) {
                groupFilterViewModel.setGroupFilters(groupSettings)
            }

            disposables.add(loadGroupsIfNecessary()
                .defaultSubscribeBy(onSuccess = { groupFilterViewModel.setGroupFilters(it) })
            )

            showGroupFilter.set(selectedPage.get() != 3)
            showCallFilter.set(isCallFilterAvailable())
        } else {
            showGroupFilter.set(false)
            showCallFilter.set(false)
        }
    }

    private fun isCallFilterAvailable() = selectedPage.get() == 0 || selectedPage.get() == 1

    /**
     * && binds tighter than ||: true if saved group filters exist, or if on page 0 or 1 with a
     * call filter set. E.g. page 2 with a call filter and no saved groups gives false.
     */
    fun isAnyFilterActive() = !userDataRepository.filtersSelected.isNullOrEmpty() || isCallFilterAvailable() && callFilter != null

    /**
     * Toggled by toggleFilters; while false, both filter panels stay hidden whatever the page.
     */
    private var showFilters: Boolean = false
    fun toggleFilters() {
        showFilters = !showFilters
        showFiltersIfNeeded()
        filterChangedEvent.call(showFilters || isAnyFilterActive())
    }

    /**
     * Reacts only to the saved group filter key, posting whether any filter is now active.
     */
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "_kFilterSelected_") {
            filterChangedEvent.call(isAnyFilterActive())
        }
    }

    /**
     * Clearing searchTerm before selectedPage changes means a non-empty old term makes the search
     * listener reload the page being left; ObservableField notifies only when the value changes.
     */
    fun onPageSelected(position: Int) {
        ChatModel.reconnectIfNeeded()
        searchTerm.set("")
        selectedPage.set(position)
        showFiltersIfNeeded()
        isAddChatVisible.set(position == POSITION_CHAT)

        // Still switches to the chat tab; the toast only tells the user that server permissions
        // block the content.
        if (position == POSITION_CHAT && !chatViewModel.isContentAllowedToBeShownFromServerPermissions()) {
            parent.showInformation(ToastInformationData(strings[R.string.chat_permission_required]))
        }

        // UTC epoch milliseconds stored as the last-seen time for the opened tab.
        val timeNow = DateTime.now(DateTimeZone.UTC).millis
        // Branches compare against each child's index; the all-messages tab (0) matches none, so
        // no counter is reset there.
        when (position) {
            items.indexOf(callsViewModel) -> {
                unreadCallsCount.set(0)
                userDataRepository.lastTimeCallSeen = timeNow
            }
            items.indexOf(chatViewModel) -> {
                unreadChatsCount.set(0)
                userDataRepository.lastTimeChatSeen = timeNow
            }
            items.indexOf(faxViewModel) -> {
                unreadFaxesCount.set(0)
                userDataRepository.lastTimeFaxSeen = timeNow
            }
            items.indexOf(voiceMailViewModel) -> {
                unreadVoicemailsCount.set(0)
                userDataRepository.lastTimeVoiceSeen = timeNow
            }
        }
    }

    //Group Settings - started
    private var lastGroupSync = 0L

    /**
     * Replaced only when a group load succeeds; otherwise it keeps the last list, initially empty.
     */
    var groupSettings: List<GroupSetting> = listOf()
        private set

    /**
     * A cache hit returns at once. A miss forces a reload, and the Single fails with
     * NoSuchElementException if the id is still absent.
     */
    fun getGroupNameForId(groupId: String): Single<String> {
        val index = groupSettings.indexOfFirst { it.id == groupId }
        return if (index < 0) {
            loadGroupsIfNecessary(true)
                .map { groups ->
                    val newIndex = groups.indexOfFirst { it.id == groupId }
                    if (newIndex < 0)
                        throw NoSuchElementException("Item not found after reloading")
                    groups[newIndex].name
                }
        } else Single.just(groupSettings[index].name)
    }

    /**
     * Reloads when forced or when more than 10000 ms have passed since the last attempt. E.g.
     * last=1000, now=9000: 11000 < 9000 is false, so the cache is returned. The timestamp is set
     * before the request runs, so a failed load also waits out the window. The initial 0 makes the
     * first call load.
     */
    private fun loadGroupsIfNecessary(forceReload: Boolean = false): Single<List<GroupSetting>> {
        val newCallTime = System.currentTimeMillis()

        return if (forceReload || lastGroupSync + LAST_GROUP_SYNC_THRESHOLD_MS < newCallTime) {
            lastGroupSync = newCallTime
            Single.fromCallable {
                uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                uciRepository.getRequestsWithInit(UciGroupRequests::class.java).groupSettings
            }.doOnSuccess {
                groupSettings = it
            }
        } else Single.just(groupSettings)
    }
    //Group Settings - ended

    private var isPermissionNotificationsCalled: Boolean = false
    /**
     * These flags keep each dialog step from firing twice in one pass of the chain;
     * onWhatsNewDialogCompleted resets them.
     */
    private var isBatteryOptimisationCalled: Boolean = false
    private var isWhatsNewCalled: Boolean = false
    /**
     * Never reset, so the battery dialog shows at most once per view model instance.
     */
    private var isBatteryOptimizationHasBeenShown = false

    /**
     * Lets each child list release its own resources.
     */
    override fun onFinish() {
        items.forEach {
            it.onCleared()
        }
    }

    /**
     * Second step of the chain: shows the battery dialog unless the user suppressed it or it
     * already showed; otherwise moves on to the what's-new step.
     */
    private fun onPermissionNotificationsDialogCompleted() {
        if (!isBatteryOptimisationCalled && !userDataRepository.batteryOptimizationDoNotShowAgain && !isBatteryOptimizationHasBeenShown) {
            isBatteryOptimizationHasBeenShown = true
            isBatteryOptimisationCalled = true
            needToShowBatteryOptimDialog.call()
        } else {
            onBatteryOptimisationDialogCompleted()
        }
    }

    /**
     * Shows what's new only when the text is non-empty and differs from the last recorded version
     * string; otherwise it ends the chain directly.
     */
    fun onBatteryOptimisationDialogCompleted() {
        if (!isWhatsNewCalled) {
            isWhatsNewCalled = true
            WhatsNewHelper.textToShow.defaultSubscribeBy(onSuccess = {
                if (it.isNotEmpty() && "8.0.4(442)" != userDataRepository.lastVersionShownWhatsNew) {
                    needToShowWhatsNew.call(it)
                } else {
                    onWhatsNewDialogCompleted()
                }
            })
        } else {
            onWhatsNewDialogCompleted()
        }
    }

    fun updateBatteryOptimizationDoNotShowState(state: Boolean) {
        userDataRepository.batteryOptimizationDoNotShowAgain = state
    }

    /**
     * End of the dialog chain: resets the per-pass flags so the next resume can run it again, and
     * records the hard-coded version as seen.
     */
    fun onWhatsNewDialogCompleted() {
        isPermissionNotificationsCalled = false
        isBatteryOptimisationCalled = false
        isWhatsNewCalled = false
        userDataRepository.lastVersionShownWhatsNew = "8.0.4(442)"
    }

    /**
     * Replaces the selected group ids with the saved ones, so the list callbacks reload the
     * filtered lists before all lists are reloaded.
     */
    fun onScreenResume() {
        groupFilterViewModel.selectedGroupIds.removeAll(groupFilterViewModel.selectedGroupIds)
        groupFilterViewModel.selectedGroupIds.addAll(userDataRepository.filtersSelected ?: arrayListOf())

        items.forEach {
            it.observe()
        }

        dbRepository.addDatabaseObserver(this)

        // do-not-show is stored before the dialog is posted, so the permission prompt appears only
        // once while that stored flag stays true.
        if (!isPermissionNotificationsCalled && !bravariaNotificationHelper.areNotificationsEnabled() && !userDataRepository.permissionNotificationsDoNotShowAgain) {
            isPermissionNotificationsCalled = true
            userDataRepository.permissionNotificationsDoNotShowAgain = true
            needToShowPermissionNotifications.call()
        } else {
            onPermissionNotificationsDialogCompleted()
        }
    }

    //Search For local contact - started
    private var mapOfLocalContacts: Map<String, String> = emptyMap()

    /**
     * "+4930" becomes "004930"; other numbers are unchanged.
     */
    private fun replaceLeadingPlus(number: String) = when {
        number.startsWith("+") -> "00${number.substring(1)}"
        else -> number
    }

    /**
     * Removes spaces and turns a leading + into 00. Numbers of 4 or more characters not starting
     * with 00 are prefixed only when both codes are set. E.g. with country "0049" and area "89":
     * "030 123" becomes "004930123" and "1234" becomes "0049891234". Numbers shorter than 4
     * characters are unchanged.
     */
    private fun convertNumber(number: String): String {
        var tempNumber = replaceLeadingPlus(number.replace(" ", ""))
        val countryCode = userDataRepository.countryCode
        val areaCode = userDataRepository.areaCode

        if (tempNumber.length >= 4 && !tempNumber.startsWith("00")) {
            tempNumber = if (!countryCode.isNullOrEmpty() && !areaCode.isNullOrEmpty()) {
                if (tempNumber[0] == '0') {
                    countryCode + tempNumber.substring(1)
                } else {
                    countryCode + areaCode + tempNumber
                }
            } else {
                tempNumber
            }
        }
        return tempNumber
    }

    // Builds the number -> name map of local contacts in the background
    fun getLocalContacts() {
        // Keys are converted numbers; if two contacts convert to the same number, toMap keeps the
        // later name. On success the all-messages and calls lists reload so they can use the new
        // names.
        disposables.add(Completable.fromAction {
            mapOfLocalContacts = CallInformationHelper.getContactsFromDatabase("").map {
                convertNumber(it.phoneNumber) to it.name
            }.toMap()
        }.defaultSubscribeBy(
            onError = {
                log.error(it) { "getLocalContacts error" }
            },
            onComplete = {
                allMessagesViewModel.observe()
                callsViewModel.observe()
            }
        ))
    }

    /**
     * Uses the caller number for inbound calls and the called number otherwise. The lookup key
     * only has its + replaced, and the entry is changed in place only on a hit.
     */
    fun getLocalName(callListEntry: CallListEntry) {
        val number = when (callListEntry.direction) {
            CallListEntryDirection.INBOUND -> {
                callListEntry.callerNumber
            }
            else -> callListEntry.calledNumber
        }

        mapOfLocalContacts[replaceLeadingPlus(number)]?.let {
            callListEntry.callDescription = it
        }
    }
//Search For local contact - ended

    //Delete from Server - started
    fun deleteElement(id: String, type: JournalEntryType) {
        // Only call, voicemail and fax entries have a server delete; any other type does nothing.
        val completable: Completable? = when (type) {
            JournalEntryType.CALL ->
                Single.fromCallable {
                    uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                    uciRepository.getRequestsWithInit(UciCallListRequests::class.java).deleteCallListEntry(id)
                }.ignoreElement()
            JournalEntryType.VOICEMAIL ->
                Single.fromCallable {
                    uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                    uciRepository.getRequestsWithInit(UciVoicemailListRequests::class.java).deleteVoicemailListEntry(id)
                }.ignoreElement()
            JournalEntryType.FAX ->
                Single.fromCallable {
                    uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                    uciRepository.getRequestsWithInit(UciFaxListRequests::class.java).deleteFaxListEntry(id)
                }.ignoreElement()
            else -> null
        }

        // The local copy is removed only after the server confirms; a server failure shows a
        // snackbar and keeps the entry.
        completable?.let {
            disposables.add(it.defaultSubscribeBy(
                onError = { showDeletionErrorMessage() },
                onComplete = { deleteEntryLocally(id) }
            ))
        }
    }

    private fun showDeletionErrorMessage() {
        showSnackbarError(strings[R.string.delete_journal_item_failed])
    }

    private fun deleteEntryLocally(id: String) {
        disposables.add(dbRepository.removeJournalEntries(listOf(id)).defaultSubscribeBy())
    }
//Delete from Server - ended

    fun onScreenPause() {
        // Pairs with addDatabaseObserver in onScreenResume so removals are not tracked while
        // paused.
        dbRepository.removeDatabaseObserver(this)
    }

    fun startNewChat() {
        // Opens the contacts screen in chat-start mode.
        val extras = Bundle()
        extras.putString("contactsMode", "CHAT_START")
        navigate(FragmentNavigationData(ChatContactsFragment::class.java, arg = extras))
    }

    // Rebind all items of the current page when a removed entry carried a label
    override fun itemsGetRemoved(ids: List<String>) {
        // Only the current page is checked; a null current list gives false.
        items[selectedPage.get()].shouldRebindAll = items[selectedPage.get()].currentList?.any {
            ids.contains(it.id) && it.showLabel.get()
        } ?: false
    }

    companion object {
        /**
         * Cache window in milliseconds for loadGroupsIfNecessary. The positions mirror the order
         * of items, and voicemail at index 4 has no constant.
         */
        const val LAST_GROUP_SYNC_THRESHOLD_MS = 10000
        const val POSITION_ALL = 0
        const val POSITION_CALLS = 1
        const val POSITION_FAX = 2
        const val POSITION_CHAT = 3
    }
}
