/*
 * Runs as a foreground Android service that keeps a UCI connection open, receives its event
 * callbacks and turns them into database writes, notifications and local broadcasts for the UI.
 * onCreate and onStartCommand both put the service in the foreground and check for a pending stop
 * request. They then connect through connectUCI, which logs in, registers a logging proxy for
 * eleven event interfaces, checks the provisioning permission and may start PjSip. onCreate also
 * reconnects with backoff each time the network repository reports a network, and it watches the
 * GSM service state. The flags serviceRunning and stopServiceEvent, plus a stop flag in
 * UserDataRepository, decide whether a start goes ahead, and onDestroy undoes the registrations,
 * releases the wake lock and clears all subscriptions.
 */
package de.bravaria.services

import android.Manifest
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jakewharton.rxrelay2.PublishRelay
import com.jalnotia.logging.LoggerFactory

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.api.user.UserManager
import de.bravaria.call.CallController
import de.bravaria.chat.ChatModel
import de.bravaria.config.BroadcastContract
import de.bravaria.contacts.ContactsFragment
import de.bravaria.contacts.details.FunctionKeyContactDetailFragment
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
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.NetworkRepository
import de.bravaria.service.repository.PjSipInitializerRepository
import de.bravaria.service.repository.BravariaNotificationRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.utils.getStrings
import de.bravaria.utils.MissingCallsHelper
import de.bravaria.utils.ServerVersion
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.toIfmcPhone
import de.bravaria.utils.extensions.uiThread
import de.bravaria.utils.log.DefaultLogCategory
import de.bravaria.utils.log.UciLogHelper

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Background service that subscribes for events from UCI side and processes them
 */
class ListenerService : Service(),
    KoinComponent,
    UciCallEvents,
    UciCallListEvents,
    UciConferenceCallEvents,
    UciFaxListEvents,
    UciFmcPhoneEvents,
    UciFunctionKeyEvents,
    UciPhoneEvents,
    UciRedirectEvents,
    UciSystemEvents,
    UciUserStateEvents,
    UciVoicemailListEvents {

    /**
     * True between a start that passed checkStop and the next stop. The stop receiver only calls
     * stopSelf while it is set.
     */
    private var serviceRunning = false
    /**
     * Set by the stop broadcast and never reset in this class. After a stop request, every later
     * onCreate or onStartCommand of this instance stops at once in checkStop.
     */
    private var stopServiceEvent = false
    /**
     * Holds either a TelephonyCallback (API 31 and later) or a PhoneStateListener, hence the Any
     * type. onDestroy repeats the same API check to cast it back for unregistering.
     */
    private var telephonyCallback: Any? = null
    /**
     * Partial wake lock acquired in onStartCommand without a timeout. It stays held until
     * releaseWakeLock runs from onStartCommand, onDestroy or stop().
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private val dbRepository: DbRepository by inject()
    private val uciRepository: UciRepository by inject()
    private val networkRepository: NetworkRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val userManager: UserManager by inject()
    private val bravariaNotificationHelper: BravariaNotificationRepository by inject()
    private val pjSipInitializer: PjSipInitializerRepository by inject()
    private val phoneNumberConverterRepository: PhoneNumberConverterRepository by inject()
    /**
     * Owns the Rx subscriptions made by the service, including the inner reconnect chains, and
     * onDestroy clears it.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Receives one value per phonesChangedEvent. onCreate throttles it so that a burst of events
     * triggers only one refresh.
     */
    private val phonesChange = PublishRelay.create<Boolean>()
    /**
     * Wake lock tag. onStartCommand overwrites it on devices whose manufacturer string is exactly
     * "Huawei".
     */
    private var lockTag = "ListenerService::lock"

    // UCI events are delivered through a proxy that logs each call before forwarding it to this service
    private val loggingProxy = UciLogHelper.createLoggingProxy(
        this,
        arrayOf<Class<*>>(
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
     * Built on first use, so no logger is created while the service object is being constructed.
     */
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    /**
     * Handles the local "broadcast_stop_listener_service" action. It records the request even when
     * the service is not running yet, so that checkStop cancels the next start. When the service
     * is running, it stops it at once and clears the persisted stop flag.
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
     * Registers the stop receiver as soon as the object is constructed. It uses the application
     * from Main rather than this service as its context.
     */
    init {
        registerLocalBroadcast()
    }

    private fun registerLocalBroadcast() {
        LocalBroadcastManager.getInstance(Main.get()).registerReceiver(
            stopServiceReceiver,
            IntentFilter().apply {
                addAction("broadcast_stop_listener_service")
            }
        )
    }

    /**
     * Does nothing when no lock exists or the lock is no longer held, so onStartCommand, onDestroy
     * and stop() can all call it in any order.
     */
    fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) {
                log.info { "releaseWakeLock" }
                wakeLock!!.release()
            }
        }
    }

    /**
     * Returns true when a stop was requested by broadcast or through
     * userDataRepository.needToStopListenerService. In that case it clears the persisted flag and
     * calls stopSelf, and callers must return without connecting. The broadcast flag stays set.
     */
    private fun checkStop(): Boolean {
        val result = stopServiceEvent || userDataRepository.needToStopListenerService
        if (result) {
            userDataRepository.needToStopListenerService = false
            stopSelf()
        }
        return result
    }

    /**
     * Binding is not supported; the service is only ever started.
     */
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * onErrorComplete turns a failure of onPhonesChangedEvent into completion. As a result,
     * "broadcast_update_telephony_state" is sent whether or not the refresh succeeded.
     */
    private fun onPhonesChanged() {
        userManager.onPhonesChangedEvent()
            .onErrorComplete()
            .doOnComplete {
                BroadcastContract.sendLocalBroadcast(
                    this,
                    Intent("broadcast_update_telephony_state")
                )
            }
            .defaultSubscribeBy()
    }

    /**
     * Resolves the string resource and sends it under "error_message" in a local "broadcast_error"
     * intent for the UI to display.
     */
    private fun showErrorMessage(@StringRes messageRes: Int) {
        val intent = Intent("broadcast_error").apply {
            putExtra(
                "error_message",
                getStrings().get(messageRes)
            )
        }
        BroadcastContract.sendLocalBroadcast(this, intent)
    }

    /**
     * Always shows the generic connection problem message, then logs a text chosen from the
     * UcpConnectionFailedException code. For example, code 3 logs "BRAVARIA login error: Bad
     * credentials". An unknown code, or any other exception type (where the safe cast yields
     * null), puts the exception itself into the message.
     */
    internal fun handleError(e: Throwable) {

        showErrorMessage(R.string.connection_problem)

        val message = """BRAVARIA login error: ${
            when ((e as? UcpConnectionFailedException)?.code) {
                3 -> "Bad credentials"
                6 -> "Subscribe events failed"
                5 -> "Login failed"
                4 -> "No ucp server"
                1 -> "Transport failure"
                2 -> "Unknown host"
                else -> e
            }
        }"""

        log.error(DefaultLogCategory.UCI) { message }

    }

    /**
     * The receiver is registered, instance is published and the service goes foreground before the
     * stop check. This order means even a cancelled start has called startForeground, as required
     * after startForegroundService.
     */
    override fun onCreate() {
        registerLocalBroadcast()
        super.onCreate()
        log.info { "onCreate" }
        instance = this
        startForeground()

        if (checkStop()) {
            return
        }

        serviceRunning = true

        // throttleFirst passes the first event and drops the rest for 1000 ms. Events at 0, 300
        // and 900 ms cause one refresh at 0 ms, and an event at 1200 ms causes a second refresh.
        compositeDisposable.add(phonesChange.throttleFirst(MIN_TEL_STATE_NEXT_EVENT_DEBOUNCE_MS, TimeUnit.MILLISECONDS).subscribe { onPhonesChanged() })

        networkRepository.registerNetworkCallback()
        // Each network-available emission, after a one-second delay, starts a full reconnect. The
        // emitted Boolean decides whether PjSip is initialised again.
        compositeDisposable.add(
            networkRepository.getOnNetworkAvailable()
                .delay(1, TimeUnit.SECONDS)
                .subscribe { reconnectSip ->
                    connectUCI(reconnect = true, reconnectSip)
                        .retryWhen { flowable: Flowable<Throwable> ->
                            val count = AtomicInteger()
                            // Backoff for the network reconnect. The count is created per retry
                            // chain and shared by takeWhile and flatMap.
                            flowable
                                .takeWhile {
                                    // getAndIncrement compares the old value, so the first failure
                                    // is checked against 0 and leaves count at 1.
                                    count.getAndIncrement() < 4
                                }
                                .flatMap { e ->
                                    if ((e as? UcpConnectionFailedException)?.code == 3) {
                                        // On code 3, which handleError logs as bad credentials,
                                        // the service stops itself and the error ends the retries
                                        // instead of waiting.
                                        serviceRunning = false
                                        stopSelf()
                                        Flowable.error(e)
                                    } else if (count.get() == 4) {
                                        // The fourth failure raises count to 4 and passes the
                                        // error on to handleError.
                                        Flowable.error(e)
                                    } else {
                                        // The delay doubles with each failure: failures one, two
                                        // and three wait 1 shl 1 = 2, 1 shl 2 = 4 and 1 shl 3 = 8
                                        // seconds. That gives at most four attempts spread over
                                        // about 14 seconds plus connection time.
                                        val time = 1L shl count.get()
                                        log.error {
                                            "onCreate: Reconnect failed (${count.get()} try" +
                                                    " Retry in $time seconds..."
                                        }
                                        Flowable.timer(time, TimeUnit.SECONDS)
                                    }
                                }
                        }
                        .defaultSubscribeBy(
                            onError = { e -> handleError(e) },
                            onComplete = { log.info { "onCreate: UCI reconnected" } },
                            onNext = { uciRepository.connecting = it }
                        ).also {
                            // The inner subscription goes into the same composite, so onDestroy
                            // also cancels a reconnect that is still running.
                            compositeDisposable.add(it)
                        }
                }
        )

        // initialize telephony state listener on GSM
        initGSMStateListener()
    }

    /**
     * Creates the notification channel before building the notification that is posted on it. It
     * then moves the service to the foreground under the fixed id 1337.
     */
    private fun startForeground() {
        bravariaNotificationHelper.createNotificationChannelIfPossible()
        startForeground(
            1337,
            bravariaNotificationHelper.createNotificationForApplication()
        )
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {

        // A reject-call action is handled and returns at once, skipping the stop check, the wake
        // lock and any connection attempt.
        if (intent?.action == "REJECT_CALL") {
            CallController.withCallManager { rejectCallAction() }
            return super.onStartCommand(intent, flags, startId)
        }

        registerLocalBroadcast()
        log.info { "onStartCommand" }
        startForeground()
        // START_NOT_STICKY keeps the system from recreating a service that was asked to stop.
        if (checkStop()) return START_NOT_STICKY
        serviceRunning = true
        // Releases a lock held from an earlier start before the field is replaced, so the old lock
        // is not left held without a reference.
        releaseWakeLock()
        if (Build.MANUFACTURER == "Huawei") lockTag = "LocationManagerService"

        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).run {
            log.info { "onStartCommand: acquire wake lock" }
            newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag)
        }

        wakeLock?.acquire()

        // First connection: reconnect is false, so an existing proxy connection is reused, and SIP
        // is always requested.
        val disp = connectUCI(reconnect = false, reconnectSip = true)
            .retryWhen { flowable: Flowable<Throwable> ->
                val count = AtomicInteger()
                flowable
                    .takeWhile {
                        // Allows a single retry. The first failure sets count to 1 and waits 5
                        // seconds. The second failure sets count to 2, so flatMap ends with the
                        // error, which reaches handleError.
                        count.getAndIncrement() < 2
                    }
                    .flatMap { e ->
                        if ((e as? UcpConnectionFailedException)?.code == 3) {
                            // Code 3 stops the service instead of scheduling the retry.
                            serviceRunning = false
                            stopSelf()
                            Flowable.error(e)
                        } else if (count.get() == 2) {
                            Flowable.error(e)
                        } else {
                            Flowable.timer(5, TimeUnit.SECONDS)
                        }
                    }
            }
            .defaultSubscribeBy(
                onError = { e -> handleError(e) },
                onComplete = {
                    log.info { "onStartCommand: UCI connected, syncing missed calls" }
                    MissingCallsHelper().syncMissedCalls()
                },
                onNext = { uciRepository.connecting = it }
            )

        // Kept so that onDestroy can cancel a connection attempt that is still pending.
        compositeDisposable.add(disp)

        // START_STICKY makes the system recreate the service after it is killed. The redelivered
        // intent is then null, which skips the reject branch and runs a normal start.
        return START_STICKY
    }

    /**
     * The work is deferred: nothing runs until the Completable is subscribed, and each retry
     * subscription runs the whole block again. Any exception thrown inside becomes the error that
     * retryWhen sees.
     */
    private fun connectUCI(reconnect: Boolean, reconnectSip: Boolean): Completable {

        return Completable.fromAction {

            val logger = LoggerFactory.defaultLogger.getLoggerKt(this@ListenerService.javaClass,
                DefaultLogCategory.UCI)

            // A reconnect first disconnects chat and then always rebuilds the UCI connection with
            // a fresh cookie. A first connect calls createAndConnect only when no proxy connection
            // exists.
            if (reconnect) {
                logger.info { "connectUCI: disconnecting chat before reconnect" }
                ChatModel.disconnect()
            }

            val connectedToProxy = uciRepository.isConnectedToUciProxy()
            val initOk = if (reconnect || !connectedToProxy) {
                uciRepository.createAndConnect(
                    recreateCurrentCookie = reconnect,
                    autoLogout = false,
                    isForApplication = true
                )
            } else true

            logger.info { """connectUCI: isConnectedToProxy = $connectedToProxy, initOk = $initOk""" }

            // Throwing turns a failed createAndConnect into a Completable error, so the caller's
            // retry logic takes over.
            if (!initOk) {
                logger.error { "connectUCI: createAndConnect failed" }
                throw UciException("createAndConnect failed")
            }

            // Runs only after the connection step succeeded; subscribeToUciEvents still connects
            // again itself if it finds no proxy connection.
            subscribeToUciEvents()

            informAboutConnectionSuccess()

            // A call id stored for hangup is hung up now and then cleared. If hangupCall throws,
            // the id stays stored and the next attempt sends it again.
            userDataRepository.hangupUciCallId?.let {
                uciRepository.getRequests(UciCallRequests::class.java).hangupCall(it)
                userDataRepository.hangupUciCallId = null
            }


            val uciSystemRequests = uciRepository.getRequests(UciSystemRequests::class.java)
            val hasPerm = userHasPerm(uciSystemRequests)

            // Conference support is recorded as true only when ServerVersion reports at least 6.6.
            userDataRepository.serverSupportsConferences = ServerVersion(uciSystemRequests).isAtLeast(6, 6)

            // PjSip is started on the UI thread, and only when the user has the provisioning
            // permission and the caller asked for SIP.
            uiThread {
                if (hasPerm && reconnectSip) initPjSip()
            }
            CallController.withCallManager { reconnectIfNeeded() }
        }
    }

    private fun informAboutConnectionSuccess() {
        BroadcastContract.sendLocalBroadcast(this, Intent("uci_connect_success"))
    }

    /**
     * On failure it calls itself once with retries disabled, so there are at most two attempts.
     * Only when the second attempt also fails is the SIP login error shown, on the UI thread.
     */
    internal fun initPjSip(retryInCaseOfFailure: Boolean = true) {
        try {
            pjSipInitializer.initPjSip()
            log.info { "initPjSip: success" }
        } catch (e: Exception) {
            if (retryInCaseOfFailure) {
                initPjSip(false)
                log.error(e) { "initPjSip: failed, retried" }
            } else {
                uiThread {
                    log.error(e) { "initPjSip: SIP login failed" }
                    showErrorMessage(R.string.sip_login_failed)
                }
            }
        }
    }

    /**
     * Uses the locally cached permission when it is true, has a non-zero timestamp and is at most
     * 12 hours old; otherwise it asks the server. For example, a true value stored 13 hours ago
     * gives a diff of 46,800,000 ms, above 43,200,000, so getPermissions is called. A cached false
     * always triggers the request, and the server answer is only returned, not stored here.
     */
    private fun userHasPerm(
        uciSystemRequests: UciSystemRequests
    ): Boolean {
        val (uciPerm50Timestamp, uciPerm50Value) = userManager.uciPermLocal

        val diff = System.currentTimeMillis() - uciPerm50Timestamp

        return if (uciPerm50Value && uciPerm50Timestamp != 0L && diff <= UCI_PERM_UPDATE_PERIOD_MILLISECONDS) {
            true
        } else {
            val permissions = uciSystemRequests.getPermissions("")
            permissions.contains("uci_autoprovisioning")
        }
    }

    /**
     * Registers the proxy for the interface given as T, casting the proxy to that type and using
     * T's class as the key.
     */
    private inline fun <reified T : Any> subscribeUci() {
        uciRepository.subscribeEvents(loggingProxy as T, T::class.java)
    }

    /**
     * Counterpart of subscribeUci; it is skipped when no proxy connection exists.
     */
    private inline fun <reified T : Any> unSubscribeUci() {
        if (uciRepository.isConnectedToUciProxy()) {
            uciRepository.unSubscribeEvents(loggingProxy as T, T::class.java)
        }
    }

    /**
     * Connects if needed, removes any earlier registrations of the proxy and then registers it for
     * all eleven event interfaces. Each connect therefore starts from the same set of
     * registrations.
     */
    private fun subscribeToUciEvents() {
        if (!uciRepository.isConnectedToUciProxy()) {
            log.info(DefaultLogCategory.UCI) { "subscribeToUciEvents: not connected to UCI proxy, connecting" }
            uciRepository.createAndConnect(false, false, true)
        }

        unsubscribeFromUciEvents()
        uciRepository.subscribeEvents(loggingProxy as UciCallEvents, UciCallEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciCallListEvents, UciCallListEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciConferenceCallEvents, UciConferenceCallEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciFaxListEvents, UciFaxListEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciFmcPhoneEvents, UciFmcPhoneEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciFunctionKeyEvents, UciFunctionKeyEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciPhoneEvents, UciPhoneEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciRedirectEvents, UciRedirectEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciSystemEvents, UciSystemEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciUserStateEvents, UciUserStateEvents::class.java)
        uciRepository.subscribeEvents(loggingProxy as UciVoicemailListEvents, UciVoicemailListEvents::class.java)
    }

    /**
     * The connection is checked again before each of the eleven calls, so once it is reported lost
     * the remaining calls are skipped. A UciException from any call aborts the rest and is only
     * logged.
     */
    private fun unsubscribeFromUciEvents() {
        try {
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciCallEvents, UciCallEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciCallListEvents, UciCallListEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciConferenceCallEvents, UciConferenceCallEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciFaxListEvents, UciFaxListEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciFmcPhoneEvents, UciFmcPhoneEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciFunctionKeyEvents, UciFunctionKeyEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciPhoneEvents, UciPhoneEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciRedirectEvents, UciRedirectEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciSystemEvents, UciSystemEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciUserStateEvents, UciUserStateEvents::class.java)
            }
            if (uciRepository.isConnectedToUciProxy()) {
                uciRepository.unSubscribeEvents(loggingProxy as UciVoicemailListEvents, UciVoicemailListEvents::class.java)
            }
        } catch (e: UciException) {
            log.error(DefaultLogCategory.UCI, e) { "unsubscribeFromUciEvents failed" }
        }
    }

    /**
     * Without an active subscription, or on any phone type other than GSM, GSM is marked
     * unsupported and disabled, and no listener is registered.
     */
    private fun initGSMStateListener() {
        Timber.d("initGSMStateListener: ")
        val teleManager: TelephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Starts as true, so non-GSM phones and a missing permission both count as having no SIM.
        var noSIM = true
        if (teleManager.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            val subscriptionManager: SubscriptionManager = applicationContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            try {
                noSIM = subscriptionManager.activeSubscriptionInfoList.isNullOrEmpty()
            }catch (e: SecurityException){
                // without the permission the SIM state is unknown, treat it as no SIM
            }
        }

        if (noSIM) {
            userDataRepository.gsmSupported = false
            userDataRepository.gsmEnabled = false
            return
        }

        userDataRepository.gsmSupported = true

        // TelephonyCallback needs API 31 (S), and older versions use PhoneStateListener. Both set
        // gsmEnabled to true only for STATE_IN_SERVICE, so emergency-only or powered-off states
        // count as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = object : TelephonyCallback(), TelephonyCallback.ServiceStateListener {
                override fun onServiceStateChanged(serviceState: ServiceState) {
                    userDataRepository.gsmEnabled = (serviceState.state == ServiceState.STATE_IN_SERVICE)
                }
            }
            // Callbacks are delivered on the service's main executor.
            teleManager.registerTelephonyCallback(mainExecutor, telephonyCallback as TelephonyCallback)
        } else {
            @Suppress("DEPRECATION")
            object : PhoneStateListener() {
                @Deprecated("Deprecated in Java")
                override fun onServiceStateChanged(serviceState: ServiceState) {
                    super.onServiceStateChanged(serviceState)
                    userDataRepository.gsmEnabled = (serviceState.state == ServiceState.STATE_IN_SERVICE)
                }
            }.also { callback ->
                telephonyCallback = callback
                teleManager.listen(callback, PhoneStateListener.LISTEN_SERVICE_STATE)
            }
        }
    }

    /**
     * Reverses what the starts set up: the telephony listener, chat invitation listener, stop
     * receiver, instance reference, subscriptions, wake lock, foreground state, UCI registrations,
     * notification channel and network callback. A failure while unregistering the telephony
     * listener is only logged, and the rest still runs.
     */
    override fun onDestroy() {
        log.info { "onDestroy" }
        telephonyCallback?.let {
            try {
                val teleManager: TelephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    teleManager.unregisterTelephonyCallback(telephonyCallback as TelephonyCallback)
                }else{
                    @Suppress("DEPRECATION")
                    teleManager.listen(telephonyCallback as PhoneStateListener, PhoneStateListener.LISTEN_NONE)
                }
                telephonyCallback = null
            }catch (e: Exception){
               Timber.e(e)
            }
        }
        ChatModel.removeInvitationListener()
        serviceRunning = false
        userDataRepository.needToStopListenerService = false
        LocalBroadcastManager.getInstance(Main.get()).unregisterReceiver(stopServiceReceiver)
        super.onDestroy()
        instance = null
        // Disposes pending connect and retry chains so that none of them runs against the
        // destroyed service.
        compositeDisposable.clear()
        releaseWakeLock()
        stopForeground(true)
        unsubscribeFromUciEvents()
        bravariaNotificationHelper.deleteNotificationChannelIfPossible()
        networkRepository.unregisterNetworkCallback()
        uciRepository.clearListeners()
    }

    /* UciVoicemailListEvents */
    override fun newVoicemailListEntry(voicemailListEntry: VoicemailListEntry) {
        // Stores the single entry as a one-element list; a database error is only logged.
        dbRepository.insertVoiceMessages(arrayListOf(voicemailListEntry))
            .defaultSubscribeBy(
                onError = { Timber.e(it) }
            )
    }

    override fun deletedVoicemailListEntries(list: List<String>) {
        dbRepository.removeVoiceMessages(list)
            .defaultSubscribeBy(
                onError = { Timber.e(it) }
            )
    }

    override fun movedVoicemailListEntries(list: List<VoicemailListEntryMovedData>) {}

    /* UciFaxListEvents */
    override fun newFaxListEntry(faxListEntry: FaxListEntry) {
        // Only faxes in the NEW folder are stored or announced.
        if (faxListEntry.folder != FaxListEntryFolder.NEW) return
        dbRepository.insertFaxes(arrayListOf(faxListEntry))
            .defaultSubscribeBy(onError = { Timber.e(it) })

        // No notification is shown while the journal is active. The caller name is the call
        // description unless that is empty or contains "--", in which case the caller number is
        // used; for example, a description "--" shows the number.
        if (!JournalFragment.isActive()) {
            val callerName =
                if (!faxListEntry.callDescription.isNullOrEmpty()) {
                    if (faxListEntry.callDescription.contains("--")) {
                        faxListEntry.callerNumber
                    } else {
                        faxListEntry.callDescription
                    }
                } else {
                    faxListEntry.callerNumber
                }
            // The fax id must be a decimal integer string, because Integer.parseInt throws
            // otherwise.
            bravariaNotificationHelper.showNotificationForFax(
                Integer.parseInt(faxListEntry.id),
                callerName
            )
        }
    }

    override fun movedFaxListEntries(list: List<FaxListEntryMovedData>) {}

    override fun deletedFaxListEntries(list: List<String>) {
        dbRepository.removeFaxes(list)
            .defaultSubscribeBy(
                onError = { Timber.e(it) }
            )
    }

    /* UciUserStateEvents */
    override fun userStateChanged(userState: UserState) {
        // When chat presence turns unavailable while chat is enabled and the user is neither
        // logging out nor quitting, chat connects and logs in again. The "user_state" broadcast is
        // sent in every case.
        if (userState.chatPresence == ChatPresence.UNAVAILABLE
            && userDataRepository.chatEnabled
            && !userDataRepository.logoutInProgress
            && !userDataRepository.quitClicked) ChatModel.connectAndLogin()

        BroadcastContract.sendLocalBroadcast(this, Intent("user_state"))
    }

    /* UciFmcPhoneEvents */
    override fun fmcPhonesChangedEvent(list: List<FmcPhone>) {
        // The phones are converted and sent as a parcelable list under IFMC_PHONES.
        val intent = Intent(IFMC_CHANGED)
            .putParcelableArrayListExtra(IFMC_PHONES, ArrayList(toIfmcPhone(list)))
        BroadcastContract.sendLocalBroadcast(this, intent)
    }

    /* UciRedirectEvents */
    override fun redirectSettingsChanged(list: List<RedirectSetting>) {
        // Only signals the change; the settings list itself is not forwarded.
        BroadcastContract.sendLocalBroadcast(this, Intent(FORWARD_CHANGED))
    }

    /**
     * Broadcasts only while the contacts list or the function key detail screen is active;
     * otherwise the event is dropped.
     */
    override fun functionKeysChanged(functionKeys: List<FunctionKey>) {
        if (ContactsFragment.mIsActive || FunctionKeyContactDetailFragment.isActive()) {
            BroadcastContract.sendLocalBroadcast(this, Intent(BROADCAST_FUNCTION_KEY))
        }
    }

    override fun functionKeySearchTerminates(searchId: String) {}

    override fun receiveFunctionKeyState(functionKeyProperties: FunctionKey) {
        if (ContactsFragment.mIsActive || FunctionKeyContactDetailFragment.isActive()) {
            BroadcastContract.sendLocalBroadcast(
                this,
                Intent(BROADCAST_FUNCTION_KEY).putExtra("FunctionKey", functionKeyProperties)
            )
        }
        // The state is stored in every case, so screens opened later can read it from the
        // database.
        dbRepository.insertOrUpdateFunctionKey(functionKeyProperties)
            .defaultSubscribeBy(
                onError = { log.error(it) { "insertOrUpdateFunctionKey failed" } }
            )
    }

    /* UciCallListEvents */
    override fun newCallListEntry(callListEntry: CallListEntry) {
        // Notifies only about missed calls newer than the last notified one that did not come from
        // the user's own numbers. For example, with lastSyncMissingCall at 10:00, a missed call at
        // 10:05 from another number notifies and moves the marker to 10:05. A repeated delivery of
        // that entry then fails the test, because an equal time is not after the marker.
        if (callListEntry.startTime.after(userDataRepository.lastSyncMissingCall) &&
            !userDataRepository.ownNumbers.contains(callListEntry.callerNumber) &&
            callListEntry.result == CallListEntryResult.MISSED) {
            uciRepository.isNotificationNeeded(callListEntry.groupId) {
                bravariaNotificationHelper.createNotificationForMissingCall(
                    callListEntry.callerNumber,
                    callListEntry.callDescription,
                    callListEntry.startTime,
                    callListEntry.callerJabberId
                )
            }
            userDataRepository.lastSyncMissingCall = callListEntry.startTime
        }
        // Every entry is stored, whether or not it produced a notification.
        dbRepository.insertCalls(arrayListOf(callListEntry))
            .defaultSubscribeBy(
                onError = { Timber.e(it) }
            )

    }

    override fun deletedCallListEntries(list: List<String>) {
        dbRepository.removeCalls(list)
            .defaultSubscribeBy(
                onError = { Timber.e(it) }
            )
    }

    override fun updatedCallListEntry(callListEntry: CallListEntry) {}

    /* UciCallEvents */
    override fun receiveCallState(callProperties: Call) {
        // Call state handling is left to CallController.
        CallController.onNewCallStateReceived(callProperties)
    }

    override fun callChangesIdEvent(callIdChanges: CallIdChanges) {
        CallController.updateCallAfterCallIdChanges(callIdChanges)
    }

    override fun receiveConferenceCallState(conferenceCallProperties: ConferenceCall) {
        CallController.onNewConferenceCallStateReceived(conferenceCallProperties)
    }

    /* UciPhoneEvents */
    override fun phonesChangedEvent(list: List<String>) {
        // Only emits a signal; the throttled subscription from onCreate does the refresh.
        phonesChange.accept(true)
    }

    override fun primaryPhoneChangedEvent(phone: String) {}

    /* UciSystemEvents */
    override fun accountRemoved(accountId: Int) {
    }

    override fun receiveGlobalLineConfigChange(globalLineConfiguration: GlobalLineConfiguration) {
        // Passes only the global line configuration to the converter, with the other three
        // arguments null.
        phoneNumberConverterRepository.processGlobalConfig(null, globalLineConfiguration, null, null)
    }

    override fun newMessageWaitingIndicationEvent(messageWaitingIndicationInfo: MessageWaitingIndicationInfo) {

    }

    override fun newSoftPhoneRegisteredEvent(softPhoneRegistrationInfo: SoftPhoneRegistrationInfo) {

    }


    companion object {
        /**
         * 12 × 60 × 60 × 1000 = 43,200,000 ms, the maximum age of the cached permission in
         * userHasPerm.
         */
        const val UCI_PERM_UPDATE_PERIOD_MILLISECONDS =
            12 * 60 * 60 * 1000 // 12 hours
        const val BROADCAST_FUNCTION_KEY = "broadcast_function_key"
        const val FORWARD_CHANGED = "forward_changed"
        const val IFMC_CHANGED = "ifmc_changed"
        const val IFMC_PHONES = "ifmc_phones"
        const val MIN_TEL_STATE_NEXT_EVENT_DEBOUNCE_MS = 1000L
        
        /**
         * Set in onCreate and cleared in onDestroy; other code reads it through get().
         */
        private var instance: ListenerService? = null
        
        /**
         * Returns false without starting when either READ_PHONE_STATE or USE_SIP is not granted.
         * startForegroundService requires the service to call startForeground shortly afterwards,
         * which onCreate does.
         */
        fun start(context: Context): Boolean {
            if(isPermissionNotGranted(context, Manifest.permission.READ_PHONE_STATE) ||
               isPermissionNotGranted(context, Manifest.permission.USE_SIP))
                return false
            
            context.startForegroundService(Intent(context, ListenerService::class.java))
            return true
        }
        
        /**
         * Releases the running instance's wake lock before stopService, which then leads to
         * onDestroy.
         */
        fun stop() {
            get()?.releaseWakeLock()
            Main.get().stopService(Intent(Main.get(), ListenerService::class.java))
        }
        
        @JvmStatic
        fun get(): ListenerService? {
            return instance
        }
        
        private fun isPermissionNotGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED

    }
}
