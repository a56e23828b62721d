package de.bravaria.ui.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.conferences.ConferencesFragment
import de.bravaria.contacts.ContactsFragment
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.info.DialogInformationData
import de.bravaria.core.info.InformationData
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.mvvm.BaseActivityViewModel
import de.bravaria.core.mvvm.CloseKeyBoardAction
import de.bravaria.core.mvvm.ToggleDrawerEvent
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.permission.PermissionManager
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.numpad.NumpadFragment
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.AvatarRepository
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.service.repository.SavedUserData
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.extensions.ContextHelper
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.getFormatDateToServerFormat
import de.bravaria.shared.utils.extensions.toggle
import de.bravaria.ui.chat.ChatFragment
import de.bravaria.ui.chat.ChatStatusFragment
import de.bravaria.ui.conferences.UpgradeRequiredFragment
import de.bravaria.ui.ifmc.list.IfmcFragment
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.ui.profile.ProfileFragment
import de.bravaria.ui.redirections.list.RedirectionFragment
import de.bravaria.ui.settings.SettingsFragment
import de.bravaria.ui.utils.BravariaNotificationHelper
import de.bravaria.utils.ImageSource
import de.bravaria.utils.extensions.currentPresenceMessage
import de.bravaria.utils.strings
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MainViewModel constructor(
    private val dbRepository: DbRepository,
    private val journalSyncRepository: JournalSyncRepository,
    internal val userDataRepository: UserDataRepository,
    private val permissionManager: PermissionManager,
    internal val sipService: SipService,
    internal val uciRepository: UciRepository,
    private val avatarRepository: AvatarRepository,
    private val phoneNumberConverterRepository: PhoneNumberConverterRepository
) : BaseActivityViewModel(), KoinComponent, NavigationView.OnNavigationItemSelectedListener,
    ContactCallback {

    private val bravariaNotificationHelper: BravariaNotificationHelper by inject()

    val chatPresence = ObservableField<ChatPresence>(ChatPresence.UNAVAILABLE)
    val chatPresenceMessage = ObservableField<String>()
    val telephonyState = ObservableField<TelephonyState>()
    val userName = ObservableField<String>()
    val profileImage = ObservableField<ImageSource?>()
    val isRedirecting = ObservableBoolean(false)
    val isDndAll = ObservableBoolean(false)
    /**
     * Initial switch values come from the stored settings. No listener is attached yet, so this
     * starts no action.
     */
    val isDndChat = ObservableBoolean(userDataRepository.chatEnabled)
    val isDndCall = ObservableBoolean(userDataRepository.callsEnabled)
    /**
     * True means no switch action is pending; onBooleanChanged clears it while one runs.
     */
    val isDndSwitchesLoaded = ObservableBoolean(true)
    val selectedItemId = ObservableInt()

    val isJournalActive: Boolean
        get() = selectedItemId.get() == R.id.drawer_menu_item_journal

    val drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

        }

        override fun onDrawerOpened(drawerView: View) {
            closeKeyboard()
        }

        override fun onDrawerClosed(drawerView: View) {

        }

        override fun onDrawerStateChanged(newState: Int) {

        }

    }

    internal val userManager: UserManager by inject()

    private var updateUserTries = 0

    private var isCheckingSettingsPermission = false

    private var isConnectionProblemDialogOn = false

    /**
     * Number of extra attempts for the user-state request after a failure.
     */
    private val maxRetriesUpdateUser = 1

    private var connectionProblemCnt = 0

    private var isQuitClicked = false

    private val dndCallListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            this@MainViewModel.onBooleanChanged(sender, "dndCallListener"){ dndCall ->
                userManager.updateTelephonyState(dndCall)
                    .andThen(
                        Completable.fromAction {
                            if (sipService.isRegistrationOk) {
                                sipService.setRegistration(true)
                            } else {
                                sipService.initPjSip()
                            }
                        }
                    )
                    .doOnComplete {
                        // The stored setting changes only after the server update and SIP step
                        // succeed. On failure the stored value keeps its old state while the
                        // switch is toggled back.
                        userDataRepository.callsEnabled = dndCall
                    }
            }
        }
    }

    private val dndChatListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            this@MainViewModel.onBooleanChanged(sender, "dndChatListener"){ dndChat ->
                Completable.fromAction {
                    if (dndChat) {
                        // The synchronous connect runs inside the Completable, so a failed connect
                        // becomes an error and reverts the switch.
                        ChatModel.connectSynchronously()
                    } else if (ChatModel.isLoggedIn) {
                        ChatModel.disconnect()
                    }
                }.doOnComplete {
                    userDataRepository.chatEnabled = dndChat
                }
            }
        }
    }

    // Runs the switch action after a short delay; on failure the switch is toggled back
    private fun onBooleanChanged(sender: Observable, callerName: String, action: (enable: Boolean) -> Completable) {
        // While a switch action is pending, showLoading keeps this flag false, so further switch
        // changes are ignored and do not start a second request.
        if (!isDndSwitchesLoaded.get()) return

        val booleanObservable = sender as? ObservableBoolean ?: return

        val value = booleanObservable.get()
        log.info { "$callerName: is checked = $value" }
        disposables.add(
            action(value).delay(DND_SAFETY_DELAY, TimeUnit.MILLISECONDS).defaultSubscribeBy(onError = {
                showSnackbarError(strings[R.string.no_internet])
                booleanObservable.toggle()
            }, onComplete = {
                log.info { "$callerName: Enabled = $value" }
            },showLoading = { loading ->
                isDndSwitchesLoaded.set(!loading)
                if(ContextHelper.isInMainThread()){
                    // The switch flag may be set from any thread, but the shared loading indicator
                    // is only written from the main thread.
                    showLoading?.value = loading
                }
            })
        )
    }

    private val dndAllListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            this@MainViewModel.onBooleanChanged(sender, "dndAllListener") { dndAll ->
                Completable.fromAction {
                    uciRepository.getRequestsWithInit(UciUserStateRequests::class.java)
                        .setDoNotDisturbSetting(dndAll)
                }.doOnError { throwable ->
                    log.error(throwable) { "" }
                }
            }
        }
    }

    override fun onInit(param: Any?) {
        super.onInit(param)
        isQuitClicked = false
        // A null stored hash is passed as an empty string.
        profileImage.set(ImageSource.RepositoryOwnSource(userDataRepository.profileImageHash ?: ""))
        userName.set(userDataRepository.username)
        userDataRepository.quitClicked = false
        userDataRepository.clearFirstSyncValues()
        bravariaNotificationHelper.cancelAllNotifications()
        initializeSyncAndStartService()

        selectedItemId.set(R.id.drawer_menu_item_journal)
        // The journal becomes the root with a cleared back stack, matching the selection set just
        // above.
        navigate(
            FragmentNavigationData(
                JournalFragment::class.java,
                addToBackStack = false,
                clearBackStack = true,
                isRootFragment = true
            )
        )
        // This pushes the locally stored calls setting to the server at start-up.
        disposables.add(
            userManager.updateTelephonyState(userDataRepository.callsEnabled)
                .defaultSubscribeBy()
        )

    }

    private fun initializeSyncAndStartService() {
        checkServerVersion()
        showLoading?.value = false
        if (!permissionManager.hasCorePermissions) {
            // The permission result arrives asynchronously; the service start and sync below run
            // without waiting for it.
            permissionManager.requestCorePermissions { granted ->
                if (!granted) {
                    showInformation(
                        ToastInformationData(
                            strings[R.string.grant_permissions]
                        )
                    )
                    stopListenerService()
                    closeApp()
                }
            }
        }
        // Check Database version and reset sync if it is modified
        if (userDataRepository.lastDatabaseVersion != dbRepository.databaseVersion) {
            userDataRepository.resetLastSyncTimestamps()
            userDataRepository.lastDatabaseVersion = dbRepository.databaseVersion
        }
        startListenerService()
        // Connect to chat if the presence is still UNAVAILABLE, chat is enabled and the user is logged in
        if (chatPresence.get() == ChatPresence.UNAVAILABLE
            && userDataRepository.chatEnabled
            && userDataRepository.isLogged
            && !userDataRepository.logoutInProgress
        ) {
            ChatModel.connectAndLogin()
        }
        // Sync needs the server time zone, so it is fetched first when unknown.
        // checkServerTimeZone calls syncAll on every outcome.
        if (userDataRepository.serverTimeZoneId == null) {
            checkServerTimeZone()
        } else {
            syncAll()
        }
    }

    override fun disposeObservableSubscribers() {
        super.disposeObservableSubscribers()
        isDndCall.removeOnPropertyChangedCallback(dndCallListener)
        isDndChat.removeOnPropertyChangedCallback(dndChatListener)
        isDndAll.removeOnPropertyChangedCallback(dndAllListener)
    }

    override fun contactSelected(model: Any, source: PhoneSource) {
        if (model is LocalContactModel) {
            // Only chat-start mode reacts. The picker is closed before the chat opens.
            if (contactsMode == ContactsMode.CHAT_START) {
                navigateBack()
                closeKeyboard()
                ChatFragment.startChatFragment(this, model.phoneNumber, null)
            }
        }
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id: Int = menuItem.itemId
        selectedItemId.set(id)
        when (id) {
            R.id.drawer_menu_item_conferences -> {
                navigate(
                    FragmentNavigationData(
                        fragmentClass = if (userDataRepository.serverSupportsConferences) {
                            ConferencesFragment::class.java
                        } else {
                            UpgradeRequiredFragment::class.java
                        },
                        clearBackStack = true
                    )
                )
            }

            R.id.drawer_menu_item_contacts -> {
                navigate(FragmentNavigationData(ContactsFragment::class.java, clearBackStack = true))
            }

            R.id.drawer_menu_item_forwarding -> {
                navigate(FragmentNavigationData(RedirectionFragment::class.java, clearBackStack = true))
            }

            R.id.drawer_menu_item_iFmc -> {
                navigate(FragmentNavigationData(IfmcFragment::class.java, clearBackStack = true))
            }

            R.id.drawer_menu_item_journal -> {
                navigate(FragmentNavigationData(JournalFragment::class.java, clearBackStack = true))
            }

            R.id.drawer_menu_item_numpad -> {
                navigate(FragmentNavigationData(NumpadFragment::class.java, clearBackStack = true))
            }

            R.id.drawer_menu_item_quit -> {
                showInformation(
                    DialogInformationData(
                        strings[R.string.quit_app_title],
                        strings[R.string.quit_info],
                        actions = listOf(
                            InformationData.Action(
                                R.string.exit
                            ) {
                                closeAppAndCloseChatAndCallListeners()
                            },
                            InformationData.Action(
                                android.R.string.cancel
                            )
                        )
                    )
                )

            }

            R.id.drawer_menu_item_settings -> {
                navigate(FragmentNavigationData(SettingsFragment::class.java, clearBackStack = true))
            }
        }

        queueEvent(CloseKeyBoardAction)
        queueEvent(ToggleDrawerEvent(false))
        // Returning false tells NavigationView not to mark the item as selected; selection is
        // tracked in selectedItemId instead.
        return false
    }

    internal fun closeAppAndCloseChatAndCallListeners() {
        log.info { "closeAppAndCloseChatAndCallListeners: user presses 'Quit'" }
        // If the screen pauses before the quit chain completes, onScreenPaused sees this flag and
        // closes the app right away.
        isQuitClicked = true
        // Keep the current call settings as saved user data
        val defaultCall = userDataRepository.defaultCall ?: ""
        val callBackNumber = userDataRepository.callBackNumber ?: ""
        val callThroughNumber = userDataRepository.callThroughNumber ?: ""
        userDataRepository.setSavedUserData(
            SavedUserData(
                defaultCall,
                callBackNumber,
                callThroughNumber
            )
        )

        disposables.add(
            userManager.updateTelephonyState(false)
                .andThen(
                    Completable.fromCallable {
                        sipService.logoutIfNeed()
                        ChatModel.deInitialize()
                    }
                )
                .defaultSubscribeBy(
                    showLoading = {
                        showLoading?.value = it
                    },
                    onComplete = {
                        userDataRepository.quitClicked = true
                        userDataRepository.lastTimeLogOut = Calendar.getInstance().time.getFormatDateToServerFormat(userDataRepository)
                        isQuitClicked = false
                        closeApp()
                    })
        )
    }

    fun changeChatStatus() {
        val bundle = Bundle()
        bundle.putString("current_presence_msg", chatPresenceMessage.get())
        bundle.putSerializable("current_presence", chatPresence.get())

        navigate(
            FragmentNavigationData(
                ChatStatusFragment::class.java,
                addToBackStack = true,
                extras = bundle
            )
        )

        queueEvent(ToggleDrawerEvent(false))
    }

    fun onSipTimeout() {
        log.info { "onSipTimeout" }
        isDndCall.doWithoutObserve(dndCallListener) {
            isDndCall.set(false)
        }
        // The dialog appears on the 10th timeout while no dialog is shown, and the counter then
        // starts again from zero.
        connectionProblemCnt++
        if (!isConnectionProblemDialogOn && connectionProblemCnt == 10) {
            connectionProblemCnt = 0
            isConnectionProblemDialogOn = true
            showInformation(
                DialogInformationData(
                    strings[R.string.connection_problem],
                    strings[R.string.unable_to_register_sip],
                    onDismiss = { isConnectionProblemDialogOn = false },
                    cancelable = true,
                    actions = listOf(InformationData.Action(android.R.string.ok))
                )
            )
        }
    }

    fun onSipAuthError() {
        log.info { "onSipAuthError" }
        isDndCall.doWithoutObserve(dndCallListener) {
            isDndCall.set(false)
        }
        if (uciRepository.isConnectedToUciProxy()) {
            sipService.logoutPjSip()
            sipService.initPjSip()
            sipService.reconnectToSip()
        } else {
            // Without a UCI proxy connection, the connection is ensured first and SIP is
            // re-initialised afterwards, as in the connected branch.
            uciRepository.createAndConnect(
                readSettings = false,
                completeReconnect = false,
                onlyEnsureConnection = true
            )
            sipService.logoutPjSip()
            sipService.initPjSip()
            sipService.reconnectToSip()
        }
        // isDndCall was just forced to false without the listener. Toggling it now sets it to true
        // and, if the listener is attached, starts a new updateTelephonyState(true) and SIP
        // registration.
        toggleDndCall()
    }

    fun onScreenResumed() {
        // Switch listeners are attached only while the screen is resumed, so switch changes made
        // while paused trigger no server action.
        isDndCall.addOnPropertyChangedCallback(dndCallListener)
        isDndChat.addOnPropertyChangedCallback(dndChatListener)
        isDndAll.addOnPropertyChangedCallback(dndAllListener)
        avatarRepository.checkAvatarLastTimeClear()

        disposables.add(
            phoneNumberConverterRepository
                .getGlobalConfigs()
                .defaultSubscribeBy(
                    showLoading = {
                        showLoading?.value = it
                        if (!it) {
                            // The user update starts only once the global config request has
                            // stopped loading, whether it succeeded or failed.
                            updateUser()
                        }
                    })
        )
    }

    fun onScreenPaused() {
        if (isQuitClicked) {
            userDataRepository.quitClicked = true
            isQuitClicked = false
            closeApp()
        }
        avatarRepository.clearAvatarCacheWithCheckTimeStamp()
        isDndCall.removeOnPropertyChangedCallback(dndCallListener)
        isDndChat.removeOnPropertyChangedCallback(dndChatListener)
        isDndAll.removeOnPropertyChangedCallback(dndAllListener)
    }

    fun updateTelephonyStateUI() {
        // Switches are aligned with the stored settings without firing listeners, so no requests
        // are sent back to the server.
        if (isDndCall.get() != userDataRepository.callsEnabled) {
            isDndCall.doWithoutObserve(dndCallListener) {
                isDndCall.set(userDataRepository.callsEnabled)
            }
        }
        if (isDndChat.get() != userDataRepository.chatEnabled) {
            isDndChat.doWithoutObserve(dndChatListener) {
                isDndChat.set(userDataRepository.chatEnabled)
                // Without instant-messaging permission, presence is also shown as UNAVAILABLE.
                if (!userDataRepository.isInstantMessagingAllowed) {
                    chatPresence.set(ChatPresence.UNAVAILABLE)
                    chatPresenceMessage.set(chatPresence.get().currentPresenceMessage())
                }
            }
        }
        log.info { "updateTelephonyStateUI: ---isDndCall == ${isDndCall.get()}---" }
    }

    fun updateUser() {
        if (!userDataRepository.isLogged) {
            return
        }
        userManager.hasUserUccPremiumPermission()
            .defaultSubscribeBy(
                onSuccess = { hasLicense ->
                    if (!hasLicense && !userDataRepository.noLicenseShown) {
                        userDataRepository.noLicenseShown = true
                        showInformation(
                            ToastInformationData(
                                strings[R.string.no_uci_permission]
                            )
                        )
                    }
                    updateUserState()
                }
            )
    }

    private fun updateUserState() {
        log.info { "updateUserState()" }
        disposables.add(
            Single.fromCallable {
                uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                val uciUserStateRequests = uciRepository
                    .getRequestsWithInit(
                        UciUserStateRequests::class.java
                    )
                setUserProfile(uciUserStateRequests)
            }.ignoreElement()
                .defaultSubscribeBy(
                    onError = {
                        if (updateUserTries < maxRetriesUpdateUser) {
                            ++updateUserTries
                            updateUserState()
                        } else {
                            updateUserTries = 0
                        }
                    },
                    onComplete = {
                        updateUserTries = 0
                        updateTelephonyStateUI()
                    }
                )
        )
    }

    internal fun setUserProfile(request: UciUserStateRequests) {
        val name = request.userName
        userName.set(name)
        userDataRepository.username = name

        val userState = request.userState

        isDndAll.set(userState.isDoNotDisturbSetting)
        telephonyState.set(userState.telephonyState)
        isRedirecting.set(
            userState.isRedirectAlwaysActive
        )

        chatPresence.set(userState.chatPresence)
        // When presence is UNAVAILABLE, the message from the server is ignored and the presence's
        // default message is used.
        if (chatPresence.get() == ChatPresence.UNAVAILABLE) {
            chatPresenceMessage.set(chatPresence.get().currentPresenceMessage())
        } else {
            chatPresenceMessage.set(userState.chatPresenceMessage)
            // An empty server message falls back to the presence's default text.
            if (chatPresenceMessage.get().isNullOrEmpty()) {
                chatPresence.get()?.let { presence ->
                    chatPresenceMessage.set(presence.currentPresenceMessage())
                }
            }
        }
        // The switches are not corrected while a switch action is pending, so an in-flight change
        // is not overwritten by server state.
        if (isDndSwitchesLoaded.get()) {
            setTelephonyStateManuallyIfNecessary()
            setChatStateManuallyIfNecessary()
        }

        // For the image a null hash becomes "", while the repository keeps null.
        val hash = userState.avatarHash ?: ""
        profileImage.set(ImageSource.RepositoryOwnSource(hash))
        userDataRepository.profileImageHash = userState.avatarHash


    }

    private fun setTelephonyStateManuallyIfNecessary() {
        this.isDndCall.doWithoutObserve(dndCallListener) {
            when (telephonyState.get()) {
                TelephonyState.AVAILABLE -> {
                    if (!userDataRepository.callsEnabled) {
                        isDndCall.set(false)
                        if (sipService.isRegistrationOk) {
                            sipService.setRegistration(true)
                        }
                    }
                }

                // A null or UNAVAILABLE state turns the switch off only when calls are enabled
                // locally. Other states leave it unchanged.
                TelephonyState.UNAVAILABLE, null -> {
                    if (userDataRepository.callsEnabled) {
                        isDndCall.set(false)
                    }
                }

                else -> {
                }
            }
            log.info { "setTelephonyStateManuallyIfNecessary: ---isDndCall == ${isDndCall.get()}---" }

        }
    }

    private fun setChatStateManuallyIfNecessary() {
        this.isDndChat.doWithoutObserve(dndChatListener) {

            when (chatPresence.get()) {
                ChatPresence.UNAVAILABLE, null -> {
                    // No automatic reconnect is made while logging out or after Quit was pressed.
                    if (userDataRepository.chatEnabled &&
                        userDataRepository.isLogged &&
                        !userDataRepository.logoutInProgress &&
                        !userDataRepository.quitClicked
                    ) {
                        ChatModel.connectAndLogin()
                    }
                }

                else -> {
                    // A presence reported by the server with chat disabled locally disconnects the
                    // chat and turns the switch off.
                    if (!userDataRepository.chatEnabled) {
                        ChatModel.disconnect()
                        isDndChat.set(false)
                    }
                }
            }
        }
    }

    private fun checkServerVersion() {
        // The SSL flag is refreshed only when logged in with a live UCI proxy connection;
        // otherwise the stored value stays.
        if (userDataRepository.isLogged && uciRepository.isConnectedToUciProxy()) {
            disposables.add(
                Completable.fromCallable {
                    val versionData = uciRepository.getRequests(UciSystemRequests::class.java)
                    val httpsActive =
                        versionData.webServerConfiguration.isHttpsActive
                    userDataRepository.ssl = httpsActive
                    log.error { "isSsl: $httpsActive" }
                    true
                }
                    .defaultSubscribeBy()
            )
        }
    }

    private fun checkServerTimeZone() {
        disposables.add(
            Single.fromCallable {
                uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                val tmpZoneId =
                    uciRepository.getRequestsWithInit(
                        UciSystemRequests::class.java
                    ).timeZoneId

                tmpZoneId
            }
                .defaultSubscribeBy(
                    onError = {
                        /*By default we set the time-zone after error*/
                        userDataRepository.serverTimeZoneId =
                            "Europe/Berlin"
                        syncAll()
                    },
                    onSuccess = {
                        userDataRepository.serverTimeZoneId = it
                        if (it.isNullOrEmpty()) {
                            userDataRepository.serverTimeZoneId =
                                "Europe/Berlin"
                        }
                        syncAll()
                    }
                )
        )
    }

    private fun syncAll() {
        disposables.add(journalSyncRepository.syncAll()
            .defaultSubscribeBy(onComplete = {
                log.info { "Sync successful" }
            }))
    }


    fun openProfile() {
        // A permission check that is still running blocks further taps until its loading state
        // ends.
        if (isCheckingSettingsPermission) {
            return
        }
        disposables.add(
            userManager.isPermissionGranted(10)
                .defaultSubscribeBy(
                    onError = {
                        log.error(it) { "" }
                        showSnackbarError(strings[R.string.no_internet])
                    },
                    onSuccess = {
                        if (it) {
                            queueEvent(ToggleDrawerEvent(false))
                            navigate(FragmentNavigationData(ProfileFragment::class.java))
                        } else {
                            showSnackbarError(strings[R.string.permission_settings_not_available])
                        }
                    },
                    showLoading = {
                        isCheckingSettingsPermission = it
                        showLoading?.value = it
                    }
                )
        )
    }

    fun toggleDndCall() {

        // With a stored licence the toggle is immediate. Otherwise it waits for the permission
        // check, and the log line below may show the value from before that result.
        if (userDataRepository.hasUccPremiumLicence) {
            this.isDndCall.toggle()
        } else {
            userManager.hasUserUccPremiumPermission().defaultSubscribeBy(onSuccess = {
                when (it) {
                    true -> {
                        this.isDndCall.toggle()
                    }

                    false -> {
                        isDndCall.set(false)
                    }
                }
            })
        }
        log.info { "toggleDndCall: ---isDndCall == ${isDndCall.get()}---" }
    }

    fun toggleDndChat() {
        if (userDataRepository.isInstantMessagingAllowed) {
            this.isDndChat.toggle()
        } else {
            chatPresence.set(ChatPresence.UNAVAILABLE)
            userDataRepository.chatEnabled = false
            isDndChat.set(false)
        }

    }

    fun toggleDndAll() {
        this.isDndAll.toggle()
    }

    /**
     * The listener is detached while the action runs and then attached again, so programmatic sets
     * do not send server requests or start the delayed switch action. The callback is re-added
     * even if it was not attached before the call.
     */
    private inline fun ObservableBoolean.doWithoutObserve(
        callBack: Observable.OnPropertyChangedCallback,
        action: () -> Unit
    ) {
        removeOnPropertyChangedCallback(callBack)
        action.invoke()
        addOnPropertyChangedCallback(callBack)
    }

    companion object {
        /**
         * Delay in milliseconds applied to every switch action's result.
         */
        const val DND_SAFETY_DELAY = 300L
    }

}
