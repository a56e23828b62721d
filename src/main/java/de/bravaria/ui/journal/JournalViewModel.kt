/*
 * Drives the five-page journal screen. It owns one list view model per page and keeps the selected
 * page, search text, call and group filters and unread badge counters, and it tells pages to query
 * again when any of these change. onInit must run first: it fills items in the page order that
 * selectedPage, the icons and the badge logic index into, loads groups and wires the property
 * listeners. A map of local contacts, keyed by normalised phone numbers, lets getLocalName put
 * contact names on call list entries. On each resume, one-shot dialog events run in a fixed chain:
 * notification permission, then battery optimisation, then what's new.
 */
package de.bravaria.ui.journal

import android.content.SharedPreferences
import android.os.Build
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import de.bravaria.R
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.JournalSyncRepository
import de.bravaria.service.repository.BravariaNotificationRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.ui.journal.filter.CallFilterViewModel
import de.bravaria.ui.journal.filter.GroupFilterViewModel
import de.bravaria.utils.CallInformationHelper
import de.bravaria.utils.WhatsNewHelper
import de.bravaria.utils.extensions.addOnPropertyChanged
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.strings
import de.bravaria.utils.log.FileLogger
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

/**
 * This class represents the viewModel for the JournalActivity
 * It provides groups, chats and messages and handles Pageview changes
 */

class JournalViewModel(
    dbRepository: DbRepository,
    val userDataRepository: UserDataRepository,
    private val uciRepository: UciRepository,
    private val bravariaNotificationHelper: BravariaNotificationRepository,
    journalSyncRepository: JournalSyncRepository
) : BaseViewModel() {

    /**
     * Together with the next two flags, this stops a dialog from being requested twice within one
     * resume chain; onWhatsNewDialogCompleted clears all three so the next resume starts over.
     */
    private var isBatteryOptimisationCalled: Boolean = false
    private var isPermissionNotificationsCalled: Boolean = false
    private var isWhatsNewCalled: Boolean = false
    /**
     * Starts at 0, so the first loadGroupsIfNecessary call always passes the threshold check and
     * loads.
     */
    private var lastGroupSync = 0L

    //list of viewModels for each page in the viewpager
    val items = ObservableArrayList<JournalBaseEntryListViewModel>()

    // List of resourceIds for the tab icons
    val icons =
        listOf(
            R.drawable.ic_journal_selector, R.drawable.ic_calls_selector,
            R.drawable.ic_fax_selector, R.drawable.ic_chat_selector, R.drawable.ic_voicemail_selector
        )


    // the allMessageViewModel is the viewModel of the first page
    // it contains all last messages and calllist entries
    private val allMessagesViewModel: JournalAllMsgsViewModel =
        JournalAllMsgsViewModel(this, journalSyncRepository, dbRepository)

    // observable for the chat messages, including the chats page and the state of the BadgeView
    private val chatViewModel: JournalChatViewModel = JournalChatViewModel(this,journalSyncRepository,dbRepository)

    /**
     * Like the other page view models, it receives this view model as parent and is only added to
     * items in onInit.
     */
    private val faxViewModel: JournalFaxViewModel =
        JournalFaxViewModel(this, journalSyncRepository, dbRepository)

    private val callsViewModel : JournalCallsViewModel = JournalCallsViewModel(this,journalSyncRepository,dbRepository)

    private val voiceMailViewModel : JournalVoiceMailViewModel = JournalVoiceMailViewModel(this,journalSyncRepository,dbRepository)

    // the selectedPage field is synced with the selected page of the ViewPager and
    // contains the current position
    val selectedPage = ObservableInt(0)

    // viewModel for the callFilter
    val callFilterViewModel: CallFilterViewModel = CallFilterViewModel()

    // viewModel for the groupFilter
    val groupFilterViewModel: GroupFilterViewModel = GroupFilterViewModel()

    //text for the searchView
    val searchTerm = ObservableField<String>("")

    //boolean which view the filterView
    val showGroupFilter = ObservableBoolean(false)


    // boolean which view the callFilterView
    val showCallFilter = ObservableBoolean(false)


    //Badges, Start with an empty badge on all pages to prevent showing a 0
    val unreadCallsCount: ObservableInt = ObservableInt(0)
    /**
     * Each counter is zeroed in onPageSelected when its page is opened.
     */
    val unreadChatsCount: ObservableInt = ObservableInt(0)
    val unreadFaxesCount: ObservableInt = ObservableInt(0)
    val unreadVoicemailsCount : ObservableInt = ObservableInt(0)
    /**
     * Fired from updateGroupFilterIcon with true when a group filter is stored in
     * userDataRepository, and false otherwise.
     */
    val isGroupFilterActive = SingleLiveEvent<Boolean>()

    /**
     * These three events are raised only by the resume dialog chain, in the order notification
     * permission, battery optimisation, what's new.
     */
    val needToShowBatteryOptimDialog = SingleLiveEvent<Void>()
    val needToShowPermissionNotifications = SingleLiveEvent<Void>()
    val needToShowWhatsNew = SingleLiveEvent<String>()

    /**
     * Maps a phone number, normalised by convertNumber, to a contact name; it stays empty until
     * getLocalContacts completes, and the whole map is replaced on each load.
     */
    private var mapOfLocalContacts: Map<String, String> = mapOf()

    /** ======================================
     * returns the selected group filter
     * ======================================*/
    fun getSelectedGroupId() : String? {
        // Null means no group filter is selected.
        return groupFilterViewModel.selectedGroupId.get()
    }

    /** ======================================
     * returns the selected call direction filter
     * ======================================*/
    fun getCallDirectionFilter() : CallListEntryDirection? {
        // callFilter is read as an untyped pair of direction and result; a null filter gives null
        // here, which means no direction restriction.
        @Suppress("UNCHECKED_CAST")
        val filter = callFilterViewModel.callFilter.get() as Pair<CallListEntryDirection, CallListEntryResult>?
        return filter?.first
    }

    /** ======================================
     *  returns the selectet filter
     *
     * ======================================*/
    fun getCallResultFilter() : CallListEntryResult? {
        // Same pair as in getCallDirectionFilter, but the second element is taken.
        @Suppress("UNCHECKED_CAST")
        val filter = callFilterViewModel.callFilter.get() as Pair<CallListEntryDirection, CallListEntryResult>?
        return filter?.second
    }


    /**
     * Turns an international prefix "+" into "00", for example "+4930" becomes "004930"; any other
     * input is returned unchanged.
     */
    private fun replaceLeadingPlus(number: String): String {
        var newNumber: String = number
        if (newNumber.startsWith("+")) {
            newNumber = "00" + newNumber.substring(1)
        }
        return newNumber
    }

    /**
     * Brings a number into a single international form so that contact numbers can be matched as
     * map keys.
     */
    private fun convertNumber(number: String) : String {
        // Spaces are removed before the plus is replaced, so "+49 30 1" becomes "0049301".
        var newNumber = replaceLeadingPlus(number.replace(" ", ""))

        val countryCode: String? = userDataRepository.countryCode
        val areaCode: String? = userDataRepository.areaCode

        // Numbers shorter than 4 digits, such as "112", and numbers already starting with "00" are
        // returned as they are.
        if (newNumber.length >= 4 && !newNumber.startsWith("00")) {
            // Without both a stored country code and area code, no prefix is added.
            if (!countryCode.isNullOrEmpty() && !areaCode.isNullOrEmpty()) {
                if (newNumber[0] == '0') {
                    // A leading single 0 marks a number that already has an area code, so only the
                    // country code replaces that 0: with country code "0049", "030123" becomes
                    // "004930123".
                    newNumber = countryCode + newNumber.substring(1)
                } else {
                    // A number without a leading 0 counts as local and gets both prefixes: with
                    // "0049" and "30", "123456" becomes "004930123456".
                    newNumber = countryCode + areaCode + newNumber
                }
            }
        }
        return newNumber
    }

    fun getLocalContacts() {
        // The subscription is kept in disposables so it is released together with the view model.
        disposables.add(
            Completable.fromAction {
                // When two contacts share a converted number, toMap keeps the last one.
                mapOfLocalContacts =
                    CallInformationHelper.getContactsFromDatabase("").map {
                        convertNumber(it.phoneNumber) to it.name
                    }.toMap()
            }.defaultSubscribeBy(
                { e -> Timber.e("getLocalContacts error $e") },
                {
                    //reloading ViewModels which depends on getLocalContacts(), cause they can only be called after localContacts are fetched
                    allMessagesViewModel.observe()
                    // Only these two pages show call list entries, which need the contact names;
                    // the fax, chat and voicemail pages are not reloaded.
                    callsViewModel.observe()
                }
            )
        )
    }

    /**
     * Sets the entry's callDescription to a matching contact name and leaves it unchanged when no
     * contact matches.
     */
    fun getLocalName(callListEntry: CallListEntry){
        val name: String
        // The remote party is the caller for inbound calls and the called number in every other
        // case.
        if (callListEntry.direction == CallListEntryDirection.INBOUND) {
            name = callListEntry.callerNumber
        } else {
            name = callListEntry.calledNumber
        }
        // The lookup key only has its plus replaced, while map keys also went through space
        // removal and prefixing in convertNumber, so only numbers that end up identical are
        // matched.
        mapOfLocalContacts[replaceLeadingPlus(name)]?.let { callListEntry.callDescription = it }

    }

    /**
     * The add order fixes the page positions: 0 all messages, 1 calls, 2 fax, 3 chat, 4 voicemail,
     * matching the order of icons and the hard-coded 3 in onPageSelected.
     */
    override fun onInit(param: Any?) {
        items.add(allMessagesViewModel)
        items.add(callsViewModel)
        items.add(faxViewModel)
        items.add(chatViewModel)
        items.add(voiceMailViewModel)
        // Runs before the listeners are registered, so the group list request starts as soon as
        // the screen is set up.
        loadGroupsIfNecessary()

        // Each page loads its data once syncing has finished, not straight away.
        items.forEach {
            it.observeWhenSyncIsFinished()
        }

        // A change of call filter reloads only the page that is shown.
        addOnPropertyChanged(callFilterViewModel.callFilter) { _ -> items[selectedPage.get()].observe() }.also { disposables.add(it) }
        // A change of group filter reloads every page except chat, which is the only page that
        // hides the group filter.
        addOnPropertyChanged(groupFilterViewModel.selectedGroupId) { _ ->
            allMessagesViewModel.observe()
            callsViewModel.observe()
            faxViewModel.observe()
            voiceMailViewModel.observe()
        }.also { disposables.add(it) }
        // One or two visible characters only show a toast and do not reload; blank text or three
        // or more characters reload the current page. For example, "ab" shows the toast and "abc"
        // searches.
        addOnPropertyChanged(searchTerm) {
            val term = it.get()
            if(term.isNullOrBlank() || term.length >= 3) {
                items[selectedPage.get()].observe()
            }else {
                parent.showInformation(ToastInformationData(strings.get(R.string.search_restrict)))
            }
        }.also { disposables.add(it) }
    }


    /** ===========================================================
     * page of the viewPager has been changed for some reason
     * resets the filters and the badge of the selected page
     * ============================================================*/
    fun onPageSelected(position: Int) {
        // Switching page clears the call filter and the search text. Through the listeners
        // registered in onInit, both changes make the newly selected page reload.
        callFilterViewModel.reset()
        searchTerm.set("")
        showCallFilter.set(false)
        // Position 3 is the chat page; it hides the group filter and warns when the server
        // permissions do not allow chat content.
        if (position == 3) {
            showGroupFilter.set(false)
            if(!chatViewModel.isContentAllowedToBeShownFromServerPermissions())
                parent.showInformation(ToastInformationData(strings.get(R.string.chat_permission_required)))
        }

        //index of the selected page is saved
        selectedPage.set(position)
        // All unread messages have been seen so we reset the badgeCount to 0 and save the Time
        val currentTime = DateTime.now(DateTimeZone.UTC).millis
        // The branches compare against indexOf, so they follow the order set in onInit; position
        // 0, the all messages page, matches no branch and resets no badge.
        when (position) {
            items.indexOf(callsViewModel) -> {
                unreadCallsCount.set(0)
                // The UTC timestamp is stored as the moment this category was last seen.
                userDataRepository.lastTimeCallSeen = currentTime
            }
            items.indexOf(chatViewModel) -> {
                unreadChatsCount.set(0)
                userDataRepository.lastTimeChatSeen = currentTime
            }
            items.indexOf(faxViewModel) -> {
                unreadFaxesCount.set(0)
                userDataRepository.lastTimeFaxSeen = currentTime
            }
            items.indexOf(voiceMailViewModel) -> {
                unreadVoicemailsCount.set(0)
                userDataRepository.lastTimeVoiceSeen = currentTime
            }
        }


    }

    // loads the groups
    fun loadGroupsIfNecessary() {
        // Requests are limited to one per LAST_GROUP_SYNC_THRESHOLD_MS. For example, after a load
        // at t, a call at t+5000 or at exactly t+10000 is skipped, while a call at t+10001 loads
        // again.
        val currentTime = System.currentTimeMillis()
        if(lastGroupSync + LAST_GROUP_SYNC_THRESHOLD_MS < currentTime) {
            // The time is stored before the request runs, so a request that fails still blocks new
            // attempts until the threshold has passed.
            lastGroupSync = currentTime

            disposables.add(Single.fromCallable {
                    Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
                    val requests = uciRepository.getRequestsWithInit(UciGroupRequests::class.java)

                    FileLogger.logUciCallRequest("loadGroupsIfNecessary")

                    FileLogger.d(
                        "JournalViewModel",
                        "Groups: List of groups",requests.groupSettings.toString()
                    )
                    // The group settings list is passed on to setGroupFilters on success.
                    requests.groupSettings
                }.defaultSubscribeBy(onSuccess = {
                    groupFilterViewModel.setGroupFilters(it)
                }))
        }
    }

    /**
     * Clears each page view model, since this view model created them and owns them.
     */
    override fun onFinish() {
        items.forEach {
            it.onCleared()
        }
    }

    /**
     * Second step of the resume chain: the battery optimisation dialog is requested once per chain
     * unless the user chose not to be asked again; otherwise the chain moves straight on.
     */
    fun onPermissionNotificationsDialogCompleted() {
        if(!isBatteryOptimisationCalled && !userDataRepository.batteryOptimizationDoNotShowAgain) {
            isBatteryOptimisationCalled = true
            needToShowBatteryOptimDialog.call()
        } else {
            onBatteryOptimisationDialogCompleted()
        }
    }

    /**
     * Third step: the what's new text is shown only when it is non-empty and the stored marker
     * differs from the hard-coded one. The marker is saved before the event fires, so the text
     * appears only once.
     */
    fun onBatteryOptimisationDialogCompleted() {
        if(!isWhatsNewCalled) {
            isWhatsNewCalled = true
            WhatsNewHelper.textToShow.defaultSubscribeBy( onSuccess = {
                if(it.isNotEmpty()
                    && "7.3.2(408)" != userDataRepository.lastVersionShownWhatsNew) {
                    userDataRepository.lastVersionShownWhatsNew = "7.3.2(408)"
                    needToShowWhatsNew.call(it)
                } else {
                    onWhatsNewDialogCompleted()
                }
            })
        } else {
            onWhatsNewDialogCompleted()
        }
    }


    /**
     * End of the chain: clearing the three flags lets the next onScreenResume go through all
     * dialogs again.
     */
    fun onWhatsNewDialogCompleted() {
        isPermissionNotificationsCalled = false
        isBatteryOptimisationCalled = false
        isWhatsNewCalled = false
    }

    /**
     * The stored group selection is restored first. Its listener reloads four pages, and then
     * every page is reloaded again here.
     */
    fun onScreenResume() {
        groupFilterViewModel.selectedGroupId.set(userDataRepository.filterSelected)
        items.forEach {
            it.observe()
        }

        // The notification permission check applies only above API level S_V2 and only while
        // notifications are disabled; in all other cases the chain goes on with the battery
        // optimisation step.
        if(!isPermissionNotificationsCalled && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && !bravariaNotificationHelper.areNotificationsEnabled()) {
            isPermissionNotificationsCalled = true
            needToShowPermissionNotifications.call()
        } else {
            onPermissionNotificationsDialogCompleted()
        }

    }

    // checks if an group filter is active. if so, change the icon
    private fun updateGroupFilterIcon() {
        val isFilterActive = userDataRepository.filterSelected != null
        isGroupFilterActive.call(isFilterActive)

    }

    companion object {
        /**
         * In milliseconds, so group lists are loaded at most once every 10 seconds.
         */
        const val LAST_GROUP_SYNC_THRESHOLD_MS = 10000
    }

    /**
     * Reacts only to changes of the filter-selection preference key and fires isGroupFilterActive
     * with the new state.
     */
    val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
            when (key) {
                "_kFilterSelected_" -> updateGroupFilterIcon()
            }
        }
    }


}
