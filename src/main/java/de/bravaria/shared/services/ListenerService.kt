/*
 * Keeps a foreground Android service alive that connects to the UCI server, subscribes to its
 * event streams and turns incoming events into database writes, local broadcasts, CallController
 * updates and observer callbacks. The static start launches it only when phone-state and SIP
 * permissions are granted and no running instance exists. onStartCommand takes a wake lock and
 * runs a retrying connect chain, while onCreate sets up reconnects on network availability and a
 * throttled phone-change relay. connectUCI connects, resubscribes one proxy for every event
 * interface, runs pending hang-ups, reads server version flags and hands SIP setup to the UI
 * thread. Stop requests arrive through a local broadcast or a repository flag read by checkStop,
 * and onDestroy undoes listeners, subscriptions, the wake lock and the foreground state.
 */
package de.bravaria.shared.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciCallListEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciConferenceCallEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxListEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciFmcPhoneEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciFunctionKeyEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciPhoneEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciRedirectEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciSystemEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciUserStateEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciVoicemailListEvents
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.ConferenceCall
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntryMovedData
import de.bravaria.integration.uci.java.v30.types.FmcPhone
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.integration.uci.java.v30.types.SoftPhoneRegistrationInfo
import de.bravaria.integration.uci.java.v30.types.UserState
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntryMovedData
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import de.bravaria.shared.R
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.config.BroadcastContract
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.NetworkRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.shared.uci.UciPermissionManager
import de.bravaria.shared.utils.MissingCallsHelper
import de.bravaria.shared.utils.ObservableCustom
import de.bravaria.shared.utils.ServerVersion
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.toIfmcPhone
import de.bravaria.shared.utils.extensions.uiThread
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.shared.utils.log.UciLogHelper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements all eleven UCI event interfaces, but the server is given loggingProxy rather than
 * this instance; the handlers below are reached through that proxy's subscriptions.
 */
@SuppressLint("CheckResult")
class ListenerService : Service(), KoinComponent,
    UciCallEvents, UciCallListEvents, UciConferenceCallEvents, UciFaxListEvents, UciFmcPhoneEvents,
    UciFunctionKeyEvents, UciPhoneEvents, UciRedirectEvents, UciSystemEvents, UciUserStateEvents,
    UciVoicemailListEvents {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so get() returns null before creation and
         * after destruction; start and stop both read it.
         */
        @JvmStatic
        private var instance: ListenerService? = null

        /**
         * Registry of UI-side observers; the service calls them for the foreground notification,
         * fax and missed-call notifications, function-key broadcasts and error messages.
         */
        val observableClass = ObservableCustom<ListenerServiceObserver>()

        @JvmStatic
        fun get() = instance

        /**
         * Returns true only when it actually asks the platform to start the service; a service
         * started with startForegroundService is expected to enter the foreground soon, which
         * registerForeground does when called.
         */
        fun start(context: Context): Boolean {
            // Example: READ_PHONE_STATE granted but USE_SIP denied gives false with no start; both
            // granted but an instance with serviceRunning true also gives false.
            if (!isPermissionNotGranted(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) && !isPermissionNotGranted(context, Manifest.permission.USE_SIP)
                && !(get()?.serviceRunning ?: false)
            ) {
                context.startForegroundService(Intent(context, ListenerService::class.java))
                return true
            }
            return false
        }

        /**
         * The wake lock is released here before stopping; onDestroy also releases it, so stopping
         * by other paths does not leave it held.
         */
        fun stop() {
            get()?.run {
                releaseWakeLock()
            }
            // Uses the application-level context from SystemServicesManager, so callers need no
            // context; the !! throws if that manager has not been set up.
            SystemServicesManager.systemServicesManager!!.officialContext.stopService(
                Intent(
                    SystemServicesManager.systemServicesManager!!.officialContext,
                    ListenerService::class.java
                )
            )
        }

        private fun isPermissionNotGranted(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED
        }

        /**
         * Window for throttleFirst on phonesChange: after a handled event, further events in the
         * next 1000 ms are dropped.
         */
        const val MIN_TEL_STATE_NEXT_EVENT_DEBOUNCE_MS = 1000L
        /**
         * 12 hours in milliseconds, 43,200,000, which fits in an Int; a cached UCI permission
         * older than this is fetched from the server again.
         */
        const val UCI_PERM_UPDATE_PERIOD_MILLISECONDS = 1000 * 60 * 60 * 12

        /**
         * Action and extra keys for the local broadcasts sent by the event handlers below.
         */
        const val BROADCAST_FUNCTION_KEY = "broadcast_function_key"
        const val IFMC_CHANGED = "ifmc_changed"
        const val IFMC_PHONES = "ifmc_phones"
        const val FORWARD_CHANGED = "forward_changed"
    }

    private val dbRepository: DbRepository by inject()
    internal val uciRepository: UciRepository by inject()
    private val networkRepository: NetworkRepository by inject()
    internal val userDataRepository: UserDataRepository by inject()
    private val userManager: UserManager by inject()
    private val permissionManager: UciPermissionManager by inject()
    private val sipService: SipService by inject()
    private val phoneNumberConverterRepository: PhoneNumberConverterRepository by inject()

    private var wakeLock: PowerManager.WakeLock? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set true once checkStop passes in onCreate or onStartCommand, and false by the stop receiver
     * and onDestroy; start() refuses to launch while it is true.
     */
    internal var serviceRunning = false
    /**
     * Once latched by the stop broadcast, nothing in this class resets it, so every later
     * checkStop on this instance stops the service.
     */
    private var stopServiceEvent = false

    /**
     * The object passed to every UCI subscribe and unsubscribe call, built by UciLogHelper from
     * this instance and the listed interfaces; each cast below relies on it implementing them, and
     * unsubscribing needs this same reference.
     */
    private val loggingProxy = UciLogHelper.createLoggingProxy(
        this, arrayOf(
            UciCallEvents::class.java,
            UciCallListEvents::class.java,
            UciConferenceCallEvents::class.java,
            UciFaxListEvents::class.java,
            UciFmcPhoneEvents::class.java,
            UciFunctionKeyEvents::class.java,
            UciPhoneEvents::class.java,
            UciRedirectEvents::class.java,
            UciSystemEvents::class.java,
            UciUserStateEvents::class.java,
            UciVoicemailListEvents::class.java
        )
    )

    /**
     * Fed by phonesChangedEvent and consumed in onCreate, where throttling collapses bursts of
     * phone changes.
     */
    private val phonesChange = PublishRelay.create<Boolean>()
    internal val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass)

    /**
     * Typed Any because it holds a TelephonyCallback on API 31+ and a PhoneStateListener below
     * that; onDestroy casts it with the same SDK check.
     */
    private var telephonyCallback: Any? = null
    /**
     * Latches stopServiceEvent so later starts are caught by checkStop; if the service is running
     * it stops and also clears the repository stop flag.
     */
    private val stopServiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stopServiceEvent = true
            if (serviceRunning) {
                stopSelf()
                serviceRunning = false
                userDataRepository.needToStopListenerService = false
            }
        }
    }

    /**
     * Runs at construction, before onCreate, and registers through the global
     * LocalBroadcastManager rather than this service's own context.
     */
    init {
        registerLocalBroadcast()
    }

    private fun registerLocalBroadcast() {
        val filter = IntentFilter()
        filter.addAction("broadcast_stop_listener_service")
        SystemServicesManager.systemServicesManager!!.localBroadcastManager
            .registerReceiver(stopServiceReceiver, filter)
    }

    /**
     * Releases only when held, so the calls from stop(), onStartCommand and onDestroy can repeat
     * without releasing a lock that is not held; the lock is acquired with no timeout and stays
     * held until this runs.
     */
    fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) {
            log.info { "Wake lock is held, releasing ..." }
            wakeLock!!.release()
        }
    }

    /**
     * Returns true after stopSelf when either stop flag is set; the repository flag is consumed
     * here so it stops only one start, while stopServiceEvent remains set.
     */
    private fun checkStop(): Boolean {
        if (stopServiceEvent || userDataRepository.needToStopListenerService) {
            userDataRepository.needToStopListenerService = false
            stopSelf()
            return true
        }
        return false
    }

    /**
     * Sets up the work that does not depend on a start intent: throttled phone-change handling,
     * reconnects on network availability and the GSM state listener.
     */
    override fun onCreate() {
        super.onCreate()
        log.info { "ListenerService started" }
        // Assigned before checkStop, so get() returns this instance even when it is about to stop
        // itself.
        instance = this
        if (checkStop()) {
            return
        }
        serviceRunning = true
        // Example of throttleFirst: phone changes at 0, 300, 900 and 1200 ms are handled only at 0
        // and 1200 ms.
        compositeDisposable.add(
            phonesChange.throttleFirst(
                MIN_TEL_STATE_NEXT_EVENT_DEBOUNCE_MS,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    // The telephony-state broadcast goes out only after userManager has finished
                    // handling the change.
                    userManager.onPhonesChangedEvent().defaultSubscribeBy(onComplete = {
                        BroadcastContract.sendLocalBroadcast(
                            this,
                            Intent("broadcast_update_telephony_state")
                        )
                    })
                }
        )
        // Registered here and unregistered in onDestroy; onNetworkAvailable below depends on it.
        networkRepository.registerNetworkCallback()
        // Each network-available value triggers a reconnect one second later, with the value
        // passed as reconnectSip; the retry logs each error and resubscribes after two seconds,
        // and this chain sets no retry limit.
        compositeDisposable.add(
            networkRepository.onNetworkAvailable
                .delay(1, TimeUnit.SECONDS)
                .subscribe({
                    // The inner disposable joins the same composite, so
                    // compositeDisposable.clear() in onDestroy also cancels retries that are
                    // waiting.
                    compositeDisposable.add(connectUCI(true, it).retryWhen { errors ->
                        errors.flatMap { error ->
                            log.error(error) { "Error reconnectUCI" }
                            Flowable.timer(2, TimeUnit.SECONDS)
                        }
                    }.defaultSubscribeBy(
                        {
                            handleError(it)
                        },
                        {
                            log.info { "connectUCI completed" }
                        },
                        {
                            uciRepository.isConnecting = it
                        }
                    ))
                }
                )
        )
        // Runs last in onCreate and only after checkStop has passed, so a service that stops right
        // away registers no telephony listener.
        initGSMStateListener()
    }

    /**
     * Failures are logged, not rethrown, so the caller carries on; the foreground state set here
     * is removed by stopForeground(true) in onDestroy.
     */
    fun registerForeground(notification: Notification) {
        try {
            startForeground(1337, notification)
            log.info { "registered to foreground" }
        } catch (e: Exception) {
            log.error(e) { "unable to register notification" }
        }
    }

    @SuppressLint("WakelockTimeout")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A REJECT_CALL intent only hangs up through the call manager; it skips the wake lock, the
        // connect chain and serviceRunning.
        if (intent?.action == "REJECT_CALL") {
            CallController.withCallManager { callManager ->
                HangUpCallAction(callManager)
            }
            return super.onStartCommand(intent, flags, startId)
        }
        log.info { "Starting ListenerService" }
        registerLocalBroadcast()
        // Observers are asked for the foreground notification before checkStop, so this also
        // happens on a start that then stops itself.
        observableClass.callObservers { e ->
            e.establishForegroundNotification()
        }
        if (checkStop()) {
            return super.onStartCommand(intent, flags, startId)
        }
        serviceRunning = true
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Devices reporting that manufacturer string get a different wake-lock tag; all others use
        // the service's own tag.
        val tag =
            if (Build.MANUFACTURER == "Huawei") "LocationManagerService" else "ListenerService::lock"
        log.info { "creating wake lock" }
        // Any previous lock is released before it is replaced, since a repeated onStartCommand
        // would otherwise leave the old lock held with no reference to it.
        releaseWakeLock()
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
        wakeLock?.acquire()
        // connectUCI(false, true) reuses an existing proxy connection; each error is logged with
        // its running count and retried after two seconds.
        compositeDisposable.add(connectUCI(false, true).retryWhen {
            val count = AtomicInteger()
            it.takeWhile {
                val counter = count.get()
                return@takeWhile counter >= 0
            }.flatMap {
                log.error(it) { "Trying to reconnect count: ${count.get()}" }

                count.incrementAndGet()
                return@flatMap Flowable.timer(2, TimeUnit.SECONDS)
            }
        }.defaultSubscribeBy(
            {
                handleError(it)
            },
            {
                log.info { "connectUCI completed" }
                // Missed calls are synced only after a connect has succeeded.
                MissingCallsHelper().syncMissedCalls()
            },
            {
                uciRepository.isConnecting = it
            }
        )
        )
        // START_STICKY asks the platform to recreate the service after it is killed; the
        // REJECT_CALL and early-stop paths return the superclass result instead.
        return Service.START_STICKY
    }

    @SuppressLint("CheckResult")
    private fun connectUCI(reconnect: Boolean, reconnectSip: Boolean): Completable {
        return Completable.fromAction {
            val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.UCI)
            if (reconnect) {
                log.info { "reconnectUCI" }
                // On reconnect, chat is disconnected first; ConnectUciSipReconnect can log it in
                // again afterwards.
                ChatModel.disconnect()
            }
            val wasConnectedToUciProxy = uciRepository.isConnectedToUciProxy()
            // With reconnect false and an existing proxy connection, createAndConnect is skipped;
            // in every other case its result decides. Example: reconnect false and not connected
            // gives success equal to createAndConnect(false, false, true).
            val success = (!reconnect && wasConnectedToUciProxy) || uciRepository
                .createAndConnect(reconnect, false, true)

            log.info {
                "wasConnectedToUciProxy: $wasConnectedToUciProxy success: $success"
            }

            if (!success) {
                log.error { "createAndConnect failed" }
                // Throwing here fails the Completable, which starts the caller's two-second retry.
                throw UciException("createAndConnect failed")
            }
            subscribeToUciEvents()
            informAboutConnectionSuccess()

            // perform pending actions
            userDataRepository.hangupUciCallId?.let {
                // The pending hang-up id is cleared only after hangupCall returns, so if the call
                // throws, the id is kept and sent again on the next connect.
                uciRepository.getRequests(UciCallRequests::class.java).hangupCall(it)
                userDataRepository.hangupUciCallId = null
            }

            val systemRequests = uciRepository.getRequests(UciSystemRequests::class.java)
            val hasPermission = userHasPerm(systemRequests)

            ServerVersion(systemRequests).let {
                // Conference support needs a server version of at least 6.6 and call-list
                // expansions at least 7.3; both flags are refreshed on every connect.
                userDataRepository.serverSupportsConferences = it.isAtLeast(6, 6)
                userDataRepository.serverHasCallListExpansions = it.isAtLeast(7, 3)
            }

            // SIP is set up on the UI thread, and only when the user has the autoprovisioning
            // permission and the caller asked for it; chat logs in when enabled.
            uiThread(ConnectUciSipReconnect(hasPermission, reconnectSip, this@ListenerService))

            CallController.withCallManager { callManager ->
                HangUpAfterReconnect(callManager)
            }

            // UCI permissions are loaded last, once the connection and subscriptions are in place.
            permissionManager.loadUciPermissions()
        }
    }

    private fun informAboutConnectionSuccess() {
        BroadcastContract.sendLocalBroadcast(this, Intent("uci_connect_success"))
    }

    /**
     * A failure is retried once: the nested call passes false, so a second failure ends in the
     * no_sip_stack error for observers instead of more recursion.
     */
    internal fun initPjSip(retryInCaseOfFailure: Boolean) {
        try {
            sipService.initPjSip()
            log.info { "pjSip was initialized successfully" }
        } catch (e: Exception) {
            if (retryInCaseOfFailure) {
                initPjSip(false)
                log.error(e) { "initPjSip error - retrying" }
            } else {
                log.error(e) { "initPjSip failed FINAL" }
                observableClass.callObservers { observer: ListenerServiceObserver ->
                    observer.showErrorMessage(R.string.no_sip_stack)
                }
            }
        }
    }

    /**
     * The cached permission is used when it is valid, has a non-zero timestamp and is at most 12
     * hours old; otherwise the server is asked. Example: a valid entry stored 13 hours ago gives a
     * delta of 46,800,000, which exceeds 43,200,000, so getPermissions is called.
     */
    @Throws(UciException::class)
    private fun userHasPerm(systemRequests: UciSystemRequests): Boolean {
        val (timestamp, valid) = userManager.getUciPermLocal()

        val delta = System.currentTimeMillis() - timestamp

        return (valid
                && timestamp != 0L // component not initialized
                && delta <= UCI_PERM_UPDATE_PERIOD_MILLISECONDS
                ) ||
                systemRequests.getPermissions("")
                    .contains("uci_autoprovisioning")
    }

    /**
     * The reified type supplies both the cast target for loggingProxy and the interface class that
     * subscribeEvents needs.
     */
    @SuppressLint("CheckResult")
    @Throws(UciException::class)
    private inline fun <reified T : Any> subscribeUci() {
        uciRepository.subscribeEvents(loggingProxy as T, T::class.java)
    }

    /**
     * Unsubscribes only while connected to the proxy, the same guard that unsubscribeFromUciEvents
     * uses.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(UciException::class)
    private inline fun <reified T : Any> unSubscribeUci() {
        if (uciRepository.isConnectedToUciProxy()) {
            uciRepository.unSubscribeEvents(loggingProxy as T, T::class.java)
        }
    }

    /**
     * Connects again if the proxy connection is gone, then clears earlier subscriptions so the
     * proxy is not registered twice for an interface.
     */
    @Throws(UciException::class)
    private fun subscribeToUciEvents() {
        if (!uciRepository.isConnectedToUciProxy()) {
            log.info(DefaultLogCategory.UCI) { "Not connected to Uci, connecting again" }
            uciRepository.createAndConnect(false, false, true)
        }

        // To avoid unintentional resubscribe
        unsubscribeFromUciEvents()

        uciRepository.subscribeEvents(
            loggingProxy as UciCallEvents,
            UciCallEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciCallListEvents,
            UciCallListEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciConferenceCallEvents,
            UciConferenceCallEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciFaxListEvents,
            UciFaxListEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciFmcPhoneEvents,
            UciFmcPhoneEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciFunctionKeyEvents,
            UciFunctionKeyEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciPhoneEvents,
            UciPhoneEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciRedirectEvents,
            UciRedirectEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciSystemEvents,
            UciSystemEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciUserStateEvents,
            UciUserStateEvents::class.java
        )
        uciRepository.subscribeEvents(
            loggingProxy as UciVoicemailListEvents,
            UciVoicemailListEvents::class.java
        )
    }

    /**
     * Connection state is checked before each interface, since the connection can drop partway; a
     * UciException from any call skips the remaining interfaces and is only logged.
     */
    private fun unsubscribeFromUciEvents() {
        try {
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciCallEvents, UciCallEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciCallListEvents, UciCallListEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciConferenceCallEvents, UciConferenceCallEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciFaxListEvents, UciFaxListEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciFmcPhoneEvents, UciFmcPhoneEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciFunctionKeyEvents, UciFunctionKeyEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciPhoneEvents, UciPhoneEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciRedirectEvents, UciRedirectEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciSystemEvents, UciSystemEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciUserStateEvents, UciUserStateEvents::class.java
                )
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(
                    loggingProxy as UciVoicemailListEvents, UciVoicemailListEvents::class.java
                )
            }
        } catch (e: UciException) {
            log.error(DefaultLogCategory.UCI, e) { "Error while unsubscribe Uci events" }
        }
    }

    @Suppress("DEPRECATION")
    private fun initGSMStateListener() {
        log.info { "init GSM Telephony State Listener" }
        val telephonyManager: TelephonyManager =
            applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Make sure the device is not a pure WLAN device only
        val noSim: Boolean =
            telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_GSM || try {
                val subManager: SubscriptionManager =
                    applicationContext.getSystemService(
                        Context.TELEPHONY_SUBSCRIPTION_SERVICE
                    ) as SubscriptionManager
                subManager.activeSubscriptionInfoList.isNullOrEmpty()
            } catch (ignored: SecurityException) {
                true
            }

        // Both flags go false and telephonyCallback stays null, so onDestroy has nothing to
        // unregister.
        if (noSim) {
            userDataRepository.gsmSupported = false
            userDataRepository.gsmEnabled = false
            return
        }

        userDataRepository.gsmSupported = true
        // API 31+ uses TelephonyCallback on the main executor; older versions use the deprecated
        // PhoneStateListener, which is why DEPRECATION is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = object : TelephonyCallback(),
                TelephonyCallback.ServiceStateListener {
                override fun onServiceStateChanged(serviceState: ServiceState) {
                    // Only STATE_IN_SERVICE counts as enabled; the out-of-service, emergency-only
                    // and power-off states all set false.
                    userDataRepository.gsmEnabled =
                        serviceState.state == ServiceState.STATE_IN_SERVICE
                }
            }
            telephonyManager.registerTelephonyCallback(
                mainExecutor,
                telephonyCallback as TelephonyCallback
            )
        } else {
            telephonyCallback = object : PhoneStateListener() {
                override fun onServiceStateChanged(serviceState: ServiceState) {
                    super.onServiceStateChanged(serviceState)
                    userDataRepository.gsmEnabled =
                        serviceState.state == ServiceState.STATE_IN_SERVICE
                }
            }
            telephonyManager.listen(
                telephonyCallback as PhoneStateListener,
                PhoneStateListener.LISTEN_SERVICE_STATE
            )
        }
    }

    /**
     * Teardown order matters: the telephony listener goes first, then the stop receiver, then the
     * disposables are cleared so pending reconnects stop. UCI unsubscribe runs before the
     * repository listeners are cleared.
     */
    override fun onDestroy() {
        log.info { "onDestroy listener service - stopping" }
        if (telephonyCallback != null) {
            try {
                val telephonyManager =
                    applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    telephonyManager.unregisterTelephonyCallback(telephonyCallback as TelephonyCallback)
                } else {
                    telephonyManager.listen(
                        telephonyCallback as PhoneStateListener,
                        PhoneStateListener.LISTEN_NONE
                    )
                }
                // Cleared only after a successful unregister; on failure the error is logged and
                // teardown continues.
                telephonyCallback = null
            } catch (e: Exception) {
                log.error(e) { "Error on destroy telephony manager" }
            }
        }
        ChatModel.removeInvitationListener()
        serviceRunning = false
        userDataRepository.needToStopListenerService = false
        SystemServicesManager.systemServicesManager!!.localBroadcastManager
            .unregisterReceiver(stopServiceReceiver)
        super.onDestroy()
        // Cleared after super.onDestroy(), so start() can launch a new instance from this point.
        instance = null
        compositeDisposable.clear()
        releaseWakeLock()
        stopForeground(true)
        unsubscribeFromUciEvents()
        observableClass.callObservers { e ->
            e.deleteForegroundNotification()
        }
        networkRepository.unregisterNetworkCallback()
        uciRepository.clearListeners()
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun primaryPhoneChangedEvent(phone: String) {

    }

    /**
     * The list itself is ignored; this only signals the relay, whose throttled subscriber
     * refreshes phones through userManager.
     */
    override fun phonesChangedEvent(list: MutableList<String>) {
        phonesChange.accept(true)
    }

    override fun newVoicemailListEntry(voicemailListEntry: VoicemailListEntry) {
        // The repository results are subscribed with defaultSubscribeBy and not awaited, so
        // handlers return before the database write finishes.
        dbRepository.insertVoiceMessages(arrayListOf(voicemailListEntry))
            .defaultSubscribeBy()
    }

    /**
     * Deleted ids go to the same removeJournalEntries call that fax and call-list deletions use.
     */
    override fun deletedVoicemailListEntries(list: MutableList<String>) {
        dbRepository.removeJournalEntries(list)
            .defaultSubscribeBy()
    }

    override fun movedVoicemailListEntries(list: List<VoicemailListEntryMovedData>) {

    }

    override fun newFaxListEntry(faxListEntry: FaxListEntry) {
        // Only faxes in the NEW folder are stored and announced to observers; entries in other
        // folders are dropped.
        if (faxListEntry.folder != FaxListEntryFolder.NEW) {
            return
        }

        dbRepository.insertFaxes(arrayListOf(faxListEntry))
            .defaultSubscribeBy()
        observableClass.callObservers { it.newFaxArrived(faxListEntry) }
    }

    override fun deletedFaxListEntries(list: MutableList<String>) {
        dbRepository.removeJournalEntries(list)
            .defaultSubscribeBy()
    }

    override fun movedFaxListEntries(list: List<FaxListEntryMovedData>) {

    }

    override fun accountRemoved(accountId: Int) {

    }

    override fun newSoftPhoneRegisteredEvent(softPhoneRegistrationInfo: SoftPhoneRegistrationInfo) {

    }

    override fun userStateChanged(userState: UserState) {
        // Chat is reconnected when the server reports it UNAVAILABLE while chat is enabled and no
        // logout or quit is under way; the user_state broadcast is sent in every case.
        if (userState.chatPresence == ChatPresence.UNAVAILABLE
            && userDataRepository.chatEnabled
            && !userDataRepository.logoutInProgress
            && !userDataRepository.quitClicked
        ) {
            ChatModel.connectAndLogin()
        }
        BroadcastContract.sendLocalBroadcast(this, Intent("user_state"))
    }

    override fun newMessageWaitingIndicationEvent(messageWaitingIndicationInfo: MessageWaitingIndicationInfo) {

    }

    override fun fmcPhonesChangedEvent(list: List<FmcPhone>) {
        // The FmcPhone list is converted with toIfmcPhone into an ArrayList, which
        // putParcelableArrayListExtra needs.
        BroadcastContract.sendLocalBroadcast(
            this,
            Intent(IFMC_CHANGED).putParcelableArrayListExtra(
                IFMC_PHONES,
                ArrayList(list.toIfmcPhone())
            )
        )
    }

    override fun redirectSettingsChanged(list: List<RedirectSetting>) {
        BroadcastContract.sendLocalBroadcast(this, Intent(FORWARD_CHANGED))
    }

    override fun receiveFunctionKeyState(functionKeyProperties: FunctionKey) {
        // Observers are notified before the function key is written to the database.
        observableClass.callObservers { it.sendBroadcastIfSensible(
            Info(EventType.FUNCTION_KEY_STATE_RECEIVED, functionKeyProperties)) }
        dbRepository.insertOrUpdateFunctionKey(functionKeyProperties)
            .defaultSubscribeBy()
    }

    override fun functionKeysChanged(functionKeys: List<FunctionKey>) {
        observableClass.callObservers { it.sendBroadcastIfSensible(
            Info(EventType.FUNCTION_KEYS_CHANGED)) }
    }

    override fun functionKeySearchTerminates(searchId: String) {

    }

    override fun newCallListEntry(callListEntry: CallListEntry) {
        // Notifies only for MISSED entries newer than lastSyncMissingCall whose caller is not one
        // of the user's own numbers. Example: with lastSync at 10:00, a missed call at 10:05 from
        // an outside number notifies and moves lastSync to 10:05, so a replayed 10:05 entry will
        // not notify again.
        if (callListEntry.startTime.after(userDataRepository.lastSyncMissingCall)
            && !userDataRepository.ownNumbers.contains(callListEntry.callerNumber)
            && callListEntry.result == CallListEntryResult.MISSED
        ) {
            // Whether the notification is shown also depends on uciRepository's check for the
            // entry's groupId.
            uciRepository.isNotificationNeeded(callListEntry.groupId) {
                showNotificationForMissedCalls(callListEntry)
            }
            userDataRepository.lastSyncMissingCall = callListEntry.startTime
        }
        // Every entry is stored, whether or not it caused a notification.
        dbRepository.insertCalls(arrayListOf(callListEntry))
            .defaultSubscribeBy()
    }

    override fun updatedCallListEntry(callListEntry: CallListEntry) {
        dbRepository.insertOrUpdateCall(callListEntry)
            .defaultSubscribeBy()
    }

    override fun deletedCallListEntries(list: MutableList<String>) {
        dbRepository.removeJournalEntries(list)
            .defaultSubscribeBy()
    }

    fun showNotificationForMissedCalls(callListEntry: CallListEntry) {
        observableClass.callObservers { it.showMissedCallsNotification(callListEntry) }
    }

    /**
     * Call, call-id and conference state events go straight to CallController.
     */
    override fun receiveCallState(callProperties: Call) {
        CallController.onNewCallStateReceived(callProperties)
    }

    override fun callChangesIdEvent(callIdChanges: CallIdChanges) {
        CallController.updateCallAfterCallIdChanges(callIdChanges)
    }

    override fun receiveConferenceCallState(conferenceCallProperties: ConferenceCall) {
        CallController.onNewConferenceCallStateReceived(conferenceCallProperties)
    }

    /**
     * Implemented by UI-side code registered in observableClass; all callbacks are invoked through
     * callObservers.
     */
    interface ListenerServiceObserver {
        fun establishForegroundNotification()
        fun deleteForegroundNotification()
        fun newFaxArrived(faxListEntry: FaxListEntry)
        fun sendBroadcastIfSensible(info: Info)
        fun showMissedCallsNotification(callListEntry: CallListEntry)
        fun showErrorMessage(@StringRes messageRes: Int)
    }

    override fun receiveGlobalLineConfigChange(globalLineConfiguration: GlobalLineConfiguration) {
        phoneNumberConverterRepository.processGlobalConfig(
            globalLineConfiguration
        ).defaultSubscribeBy()
    }

    /**
     * Observers always get the generic login error; the log text maps UcpConnectionFailedException
     * codes 1 to 6 to names, and for other codes or other exceptions it holds the throwable
     * itself. Example: code 3 logs Bad credentials.
     */
    fun handleError(e: Throwable) {
        observableClass.callObservers { it.showErrorMessage(R.string.loginerror) }
        val message = "Exampleco login error: ${when ((e as? UcpConnectionFailedException)?.code) {
            1 -> "Transport failure"
            2 -> "Unknown host"
            3 -> "Bad credentials"
            4 -> "No ucp server"
            5 -> "Login failed"
            6 -> "Subscribe events failed"
            else -> e
        }}"
        log.error(DefaultLogCategory.UCI) { message }
    }

    /**
     * Selects which function-key event an Info carries to sendBroadcastIfSensible.
     */
    enum class EventType {
        FUNCTION_KEYS_CHANGED, FUNCTION_KEY_STATE_RECEIVED
    }
    /**
     * functionKey is set for FUNCTION_KEY_STATE_RECEIVED and left null for FUNCTION_KEYS_CHANGED.
     */
    class Info(val eventType: EventType, val functionKey: FunctionKey? = null)
}
