/*
 * Coordinates the lifecycle of one SIP call at a time through a single CallManager and mirrors
 * that manager's states into the callState relay, which notifications, ringtone and Bluetooth
 * handling observe from startup. Incoming SIP calls are accepted, rejected, switched or routed to
 * click-to-dial or call2go handling depending on existing manager, DnD policy and SIP header
 * lines. Call actions wrap blocking UCI requests in Single.fromCallable and return Completables,
 * so the caller's subscription picks the thread. Shared state is currentCallManager plus the
 * callIsActive and outgoingCallActive flags; createCallManager must run before manager-dependent
 * updates, which are otherwise dropped, and deleteCurrentCallManager ends a call.
 */
package de.bravaria.call

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jalnotia.logging.LoggerFactory
import de.bravaria.Main
import de.bravaria.call.pjsip_utils.PjSipCall
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.ConferenceCall
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests
import de.bravaria.integration.uci.java.v30.values.CallState as UciCallState
import de.bravaria.service.repository.BluetoothRepository
import de.bravaria.service.repository.RingtoneRepository
import de.bravaria.service.repository.BravariaNotificationRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.service.repository.phoneconverter.PhoneNumberConverter
import de.bravaria.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.extensions.answer
import de.bravaria.utils.extensions.containsHeaderLine
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.getParameterValue
import de.bravaria.utils.extensions.hangup
import de.bravaria.utils.extensions.isDnDActive
import de.bravaria.utils.extensions.isFmcCall
import de.bravaria.utils.extensions.wasAnswerAfter
import de.bravaria.utils.extensions.wasClickToDial
import de.bravaria.utils.extensions.wasResumed
import de.bravaria.utils.log.DefaultLogCategory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import jalmenia.OnIncomingCallParam
import timber.log.Timber

/**
 * CallController manages lifecycle of each call.
 */
object CallController : KoinComponent {

    /**
     * The two inject() delegates resolve lazily on first use, while the three helpers below are
     * fetched from the root scope as soon as this object is initialised.
     */
    private val uciRepository: UciRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val bluetoothHelper = getKoin().scopeRegistry.rootScope.get<BluetoothRepository>()
    private val ringtoneHelper = getKoin().scopeRegistry.rootScope.get<RingtoneRepository>()
    private val bravariaNotificationHelper =
        getKoin().scopeRegistry.rootScope.get<BravariaNotificationRepository>()
    private var currentCallManager: CallManager? = null

    var nextIncomingCallId: String? = null
    /**
     * While true, incoming calls skip the DnD and calls-disabled rejection and the click-to-dial
     * branch; the normal incoming path resets it to false.
     */
    var outgoingCallActive: Boolean = false
    /**
     * Set by createCallManager and startCallActivity, cleared only by deleteCurrentCallManager.
     */
    var callIsActive = false

    /**
     * Subscription from the current manager's state flow into callState; disposing it stops that
     * manager from publishing further states.
     */
    private var callStateDisposable: Disposable? = null

    private var notificationManager =
        Main.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Starts at IDLE so a new subscriber gets a value immediately; the public observable drops
     * repeated equal states.
     */
    private val gsmCallState =
        BehaviorRelay.createDefault<GsmBroadcastReceiver.GsmCallState>(GsmBroadcastReceiver.GsmCallState.IDLE)

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.CALL) }

    /**
     * Holds the current call state.
     */
    val callState: BehaviorRelay<CallState> = BehaviorRelay.create()
    private val audioManager = Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Runs after callState is initialised, which is declared above; each helper receives a hidden
     * view, so it can observe states but cannot push new ones into the relay.
     */
    init {
        bravariaNotificationHelper.showNotificationsForCall(callState.hide())
        ringtoneHelper.observeCallStateForRingTone(callState.hide())
        bluetoothHelper.observeCallStateForBluetoothHeadset(callState.hide())
    }

    val phoneId: String
        get() = userDataRepository.usernameSip

    /**
     * Both ringing checks return false when no call manager exists.
     */
    fun isCall2GoRinging(): Boolean {
        return currentCallManager?.isCall2GoRinging() == true
    }

    fun isClickToDialRinging(): Boolean {
        return currentCallManager?.isClickToDialRinging == true
    }

    /**
     * Builds the manager for a new call and starts relaying its states; the manager becomes
     * current only after the subscription is in place, so updates routed via currentCallManager
     * reach a manager whose states are already forwarded.
     */
    private fun createCallManager(pjSipCall: PjSipCall, click2DialName: String? = null) {
        log.info { "createCallManager: START call" }

        // debug information
        ringtoneHelper.logRingerVolume()
        ringtoneHelper.logRingerMode()

        callIsActive = true
        val callManager = CallManager(pjSipCall, click2DialName)

        // Because callState is a BehaviorRelay, observers that subscribe later still receive the
        // latest state emitted by this manager.
        callStateDisposable = callManager.callStateFlowable.subscribe {
            callState.accept(it)
        }

        currentCallManager = callManager
    }

    /**
     * Ends the call: after disposal the old manager's states no longer reach callState, though the
     * relay keeps its last value. Audio is returned to normal mode with speaker off and microphone
     * unmuted.
     */
    fun deleteCurrentCallManager() {
        log.info { "deleteCurrentCallManager: END call" }
        callIsActive = false

        // debug information
        ringtoneHelper.logRingerMode()

        callStateDisposable?.dispose()
        currentCallManager = null

        audioManager.isSpeakerphoneOn = false
        audioManager.isMicrophoneMute = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    fun startCallActivity(context: Context, click2DialName: String? = null) {
        callIsActive = true

        // debug information
        log.info { "startCallActivity: open call screen, call state = ${callState.value?.javaClass?.name}" }

        val callActivityIntent = Intent(context, CallActivity::class.java)
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP removes activities above
        // an already running CallActivity in its task.
        callActivityIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The extra is only added for a non-null name.
        click2DialName?.let { callActivityIntent.putExtra("CLICK2DIAL_CALLED_NAME", it) }
        context.startActivity(callActivityIntent)
    }

    // region STATE CHANGE UPDATES

    fun onNewCallStateReceived(call: Call) {
        // With no current manager these UCI updates are silently dropped.
        currentCallManager?.onUciCallUpdated(call)
    }

    fun onNewConferenceCallStateReceived(conferenceCall: ConferenceCall) {
        currentCallManager?.onUciConferenceCallUpdated(conferenceCall)
    }

    /**
     * Sets the new call on the current call manager and passes it to
     * {@link CallManager#onSipCallStateChanged(PjSipCall)}.
     */
    fun onSipCallStateChanged(newPjSipCall: PjSipCall) {
        // The manager's call reference is replaced before it is notified, so state handling sees
        // the new PjSipCall; without a manager only an error is logged.
        withCallManager {
            call = newPjSipCall
            onSipCallStateChanged(newPjSipCall)
        }
    }

    fun setGsmCallState(newGsmCallState: GsmBroadcastReceiver.GsmCallState) {
        gsmCallState.accept(newGsmCallState)
    }

    fun getGsmCallStateObservable(): Observable<GsmBroadcastReceiver.GsmCallState> {
        return gsmCallState.hide().distinctUntilChanged()
    }

    // endregion

    /**
     * Handles an incoming SIP call.
     */
    fun incomingSipCall(
        context: Context,
        pjSipCall: PjSipCall,
        onIncomingCallParam: OnIncomingCallParam
    ) {

        // debug information
        log.info { "Received incoming Call ${pjSipCall.info.remoteUri}\n${onIncomingCallParam.rdata.wholeMsg}" }

        // No call in progress: decide between rejecting, click-to-dial, answer-after, call2go and
        // a normal ringing call.
        if (currentCallManager == null) {

            // without an active call manager the call is rejected if DnD blocks calls
            // or calls are disabled, unless an outgoing call is currently active
            if (!outgoingCallActive && (isDnDActive(notificationManager) &&
                        (notificationManager.notificationPolicy.priorityCategories and
                                NotificationManager.Policy.PRIORITY_CATEGORY_CALLS) == 0 ||
                        !userDataRepository.callsEnabled)
            ) {
                pjSipCall.hangup(SIP_CODE_BUSY_HERE)
                return
            }

            var clickToDialName: String? = null

            //region --- ClickToDial ---

            if (onIncomingCallParam.containsHeaderLine(::wasClickToDial)) {
                if (onIncomingCallParam.containsHeaderLine(::wasAnswerAfter) && !outgoingCallActive) {
                    // do not allow outgoing click to dial as long as a outgoing normal star face call is active
                    pjSipCall.answer(SIP_CODE_RINGING)

                    // The name is taken from the From header line with a quote delimiter; an empty
                    // result becomes null so no name extra is passed on.
                    clickToDialName = onIncomingCallParam.getParameterValue("From:", "\"")
                        .takeIf { it.isNotEmpty() }

                    createCallManager(pjSipCall, clickToDialName)
                    currentCallManager?.isClickToDialRinging = true
                    openCallActivity(context, clickToDialName)
                    return
                }
            }
            //endregion

            outgoingCallActive = false

            // The manager exists before any answer is sent, so the SIP state changes triggered by
            // answering can be routed to it.
            createCallManager(pjSipCall, clickToDialName)

            // Answer-after calls are accepted at once with OK and no call screen is opened here.
            if (onIncomingCallParam.containsHeaderLine(::wasAnswerAfter)) {

                pjSipCall.answer(SIP_CODE_OK)

            } else {
                // A call is treated as call2go when the value taken from the From header starts
                // with the call2go: prefix.
                val isCall2GoCall = onIncomingCallParam.getParameterValue("From:", "\"")
                    .startsWith("call2go:")

                if (isCall2GoCall) {
                    // The UCI call id comes from X-UCI_CALLID, or, if that is empty, from
                    // X-UCI_SWITCHPHONE_UCI_CALLID; both empty yields null.
                    val uciCallId = onIncomingCallParam.getParameterValue("X-UCI_CALLID:", ":")
                        .takeIf { it.isNotEmpty() }
                        ?: onIncomingCallParam.getParameterValue(
                            "X-UCI_SWITCHPHONE_UCI_CALLID:",
                            ":"
                        ).takeIf { it.isNotEmpty() }

                    // Without a UCI id the call2go call is presented like an ordinary ringing
                    // call.
                    if (uciCallId == null) {
                        // if we have a call2go call but no uci call id even after trying the switch phone revert
                        // then we cannot process the call2go call
                        openCallActivity(context)
                        pjSipCall.answer(SIP_CODE_RINGING)
                    } else {
                        // if call2go call with uci call id
                        withCallManager {
                            // Ringing is sent only after call2go processing succeeds; on failure
                            // the call is answered with the not-acceptable code and the PjSipCall
                            // is deleted.
                            processCall2Go(uciCallId).defaultSubscribeBy(
                                onError = {
                                    // call2go processing failed
                                    pjSipCall.answer(SIP_CODE_NOT_ACCEPTABLE_HERE)
                                    pjSipCall.delete()
                                },
                                onSuccess = {
                                    // call2go processed
                                    openCallActivity(context)
                                    pjSipCall.answer(SIP_CODE_RINGING)
                                }
                            )
                        }
                    }
                } else {
                    // if normal call with normal signaling
                    openCallActivity(context)
                    pjSipCall.answer(SIP_CODE_RINGING)
                }
            }

        } else {
            // A manager already exists, so only calls carrying the resumed or answer-after header
            // may replace the current SIP call; all others get busy.
            if (!onIncomingCallParam.containsHeaderLine(::wasResumed) && !onIncomingCallParam.containsHeaderLine(
                    ::wasAnswerAfter
                )
            ) {
                // a call is already handled, so parallel sip calls are rejected
                pjSipCall.answer(SIP_CODE_BUSY_HERE)
                pjSipCall.delete()
                // Rejecting the parallel call triggers a check whether the existing UCI calls are
                // all hung up, which then disconnects the current manager.
                disconnectIfNoCallsRemaining()

            } else {
                // if resumed or answer after header then just switch call
                pjSipCall.answer(SIP_CODE_OK)
                // The accepted SIP call becomes the leg the current manager works with.
                currentCallManager?.switchToSipCall(pjSipCall)
            }
        }
    }

    private fun openCallActivity(context: Context, click2DialName: String? = null) {
        // The call screen is only started while the app is in the foreground; otherwise nothing is
        // opened here.
        if (userDataRepository.isAppOnResume()) {
            log.info { "openCallActivity: app is in foreground" }
            startCallActivity(context, click2DialName)
        }
    }

    //region ------ CALL ACTIONS ------

    @Throws(TargetAlreadyConnectedException::class, TargetIsCurrentUserException::class)
    private fun Call.checkNumber(number: String) {
        // The target is compared with the call's called and caller numbers; a match throws, which
        // fails the enclosing Completable.
        if (number == calledNumber) throw TargetAlreadyConnectedException()
        if (number == callerNumber) throw TargetIsCurrentUserException()
    }

    private fun startSipAction(
        number: String,
        source: PhoneSource,
        action: (phone: String) -> Unit
    ) {
        // Conversion runs on the calling thread, so its errors and those of the action reach the
        // enclosing Completable. The action runs only when callOnlyWithGsm is exactly false, so a
        // null value also fails.
        val convertedPhoneNumber = PhoneNumberConverter.convert(number, source).blockingGet()
        check(convertedPhoneNumber.callOnlyWithGsm == false) { "Number can only be called with GSM" }
        action(convertedPhoneNumber.phone)
    }

    /**
     * The number check runs for every listed call, including hung-up ones, and the first throw
     * aborts the loop; the number is converted separately for each call that is not hung up.
     */
    fun forwardCall(number: String, source: PhoneSource): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val uciCallRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)

            uciCallRequests.callIds.forEach { id ->

                val call = uciCallRequests.getCallState(id)

                call.checkNumber(number)

                if (call.state != UciCallState.HANGUP) {
                    startSipAction(number, source) {
                        uciCallRequests.forward(call.id, it)
                    }
                }
            }
        }.ignoreElement()
    }

    /**
     * Every call id not in HANGUP is moved into the conference as a consultation call.
     */
    fun addConsultationCallToConference(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val uciCallRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)

            uciCallRequests.callIds.forEach { id ->
                val call = uciCallRequests.getCallState(id)
                if (call.state != UciCallState.HANGUP) {
                    uciCallRequests.transferToConferenceConsultationCall(call.id)
                }
            }
        }.ignoreElement()
    }

    fun callNumberToConference(
        roomId: String,
        number: String,
        source: PhoneSource
    ): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val conferenceRequest =
                uciRepository.getRequestsWithInit(UciConferenceCallRequests::class.java)

            // Conversion and the GSM-only check apply before the number is added to the room.
            startSipAction(number, source) {
                conferenceRequest.callNumberToConference(roomId, it)
            }
        }.ignoreElement()
    }

    /**
     * A null room id still initialises the request object but sends nothing, and the Completable
     * completes normally.
     */
    fun quitConference(roomID: String?): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val conferenceRequest =
                uciRepository.getRequestsWithInit(UciConferenceCallRequests::class.java)

            if (roomID != null) {
                conferenceRequest.quitConference(roomID)
            }
        }.ignoreElement()
    }

    fun consultationCall(
        number: String,
        source: PhoneSource
    ): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val uciCallRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)
            val callIds = uciCallRequests.callIds

            // the target number is checked against the first call before consulting
            callIds.firstOrNull()?.let { activeCallId ->
                uciCallRequests.getCallState(activeCallId).checkNumber(number)

                callIds.forEach { id ->
                    val call = uciCallRequests.getCallState(id)
                    if (call.state != UciCallState.HANGUP) {
                        startSipAction(number, source) {
                            uciCallRequests.placeConsultationCallWithPhone(
                                it,
                                null,
                                null,
                                call.id
                            )
                        }
                    }
                }
            }

        }.ignoreElement()
    }

    fun forwardConsultationCall(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val callRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)
            val callIds = callRequests.callIds

            // Example with ids [A, B], A CONNECTED and B CONSULT: A leads to transfer(B, A), B to
            // transferConsultationCall(B) then hangupCall(B); a single CONNECTED call triggers
            // nothing.
            callIds.forEach { id ->
                val call = callRequests.getCallState(id)
                        when(call.state) {
                            UciCallState.CONSULT -> {
                                callRequests.transferConsultationCall(call.id)
                                callRequests.hangupCall(call.id)
                            }
                            UciCallState.CONNECTED -> {
                                if (callIds.size > 1) {
                                    callRequests.transfer(callIds[1], callIds[0])
                                }
                            }
                            else -> {}
                        }

            }
        }.ignoreElement()
    }

    fun resumeParkedCall(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val callRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)

            var parkedCallId: String? = null
            // If several calls are PARKED, the last one in id order is resumed on this phone's SIP
            // user.
            callRequests.callIds.forEach { id ->
                val call = callRequests.getCallState(id)
                when (call.state) {
                    UciCallState.PARKED -> {
                        parkedCallId = call.id
                    }
                    else -> {}
                }
            }
            parkedCallId?.let { callRequests.resume(it, phoneId) }
        }.ignoreElement()
    }

    fun holdConsultationAndResumeParkedCall(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val uciCallRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)

            var consultationCallId: String? = null
            var parkedCallId: String? = null
            // Ringback calls are hung up during the loop; the consultation hold and the parked
            // resume run only after all calls are inspected, each using the last matching id.
            uciCallRequests.callIds.forEach { id ->
                val call = uciCallRequests.getCallState(id)
                when (call.state) {
                    UciCallState.RINGBACK -> {
                        uciCallRequests.hangupCall(call.id)
                    }
                    UciCallState.CONSULT -> {
                        consultationCallId = call.id
                    }
                    UciCallState.PARKED -> {
                        parkedCallId = call.id
                    }
                    else -> {}
                }
            }
            consultationCallId?.let { uciCallRequests.hold(it) }
            parkedCallId?.let { uciCallRequests.resume(it, phoneId) }
        }.ignoreElement()
    }

    fun holdAllNonFmcCalls(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

            val uciCallRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)

            var connectedCallId: String? = null
            // Only the last id that is neither PARKED nor HANGUP and not an FMC call is held; with
            // none, no request is sent.
            uciCallRequests.callIds.forEach { id ->
                val call = uciCallRequests.getCallState(id)
                if (call.state != UciCallState.PARKED && call.state != UciCallState.HANGUP) {
                    if (!call.isFmcCall()) {
                        connectedCallId = call.id
                    }
                }
            }
            connectedCallId?.let {
                uciCallRequests.hold(it)
            }
        }.ignoreElement()
    }
    //endregion ------ CALL ACTIONS ------

    fun withCallManager(callBack: CallManager.() -> Unit) {
        // Runs the block with the current manager as receiver; when none exists the block is
        // skipped and an error is logged.
        currentCallManager?.apply {
            callBack()
        } ?: run {
            log.error { "CallManager is not active" }
        }
    }

    fun getConferenceRoomId(): String? {
        // Null when no manager exists.
        return currentCallManager?.conferenceRoomId
    }

    /**
     * Helper function which checks if all Calls are hung up,
     * and if so, then this function also hangs up this MAIN call.
     */
    fun disconnectIfNoCallsRemaining() {

        // Returns early when callState has no value yet or the current state is not Active.
        val callContainer = callState.value as? Active ?: return

        if (callContainer.isInConference()) {

            // The request is subscribed immediately and runs without anyone waiting for it; errors
            // go to the default subscriber.
            Single.fromCallable {
                Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

                val conferenceRequest =
                    uciRepository.getRequestsWithInit(UciConferenceCallRequests::class.java)

                val allConferenceCallsInRoom =
                    conferenceRequest.getAllConferenceCallsInRoom(callContainer.conferenceRoomId)

                // The manager disconnects when no call in the room is outside HANGUP, which
                // includes an empty room list.
                if (allConferenceCallsInRoom.none { it.state != UciCallState.HANGUP }) {
                    currentCallManager?.disconnect()
                }
            }.ignoreElement()
                .defaultSubscribeBy()

        } else {
            Single.fromCallable {
                Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())

                val callRequests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)
                val callIds = callRequests.callIds

                // A call whose state lookup yields null counts as hung up, so the manager
                // disconnects when every id is hung up, unknown, or the id list is empty.
                if (callIds.none { id ->
                        callRequests.getCallState(id)?.let { call -> call.state != UciCallState.HANGUP } == true
                    }) {
                    currentCallManager?.disconnect()
                }
            }.ignoreElement()
                .defaultSubscribeBy()

        }
    }

    fun updateCallAfterCallIdChanges(callIdChanges: CallIdChanges) {
        // Id changes are dropped when no manager is active.
        currentCallManager?.onCallIdChanged(callIdChanges)
    }

    /**
     * Used to tell whether a call is currently being managed; true after deleteCurrentCallManager.
     */
    fun isCallManagerNull() = currentCallManager == null

    fun muteCallRingtone() {
        // Silences the ringtone only; the call and its state are untouched.
        ringtoneHelper.muteCallRingtone()
    }
}
