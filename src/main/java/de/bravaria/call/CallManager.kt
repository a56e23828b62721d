package de.bravaria.call

import android.os.SystemClock
import android.telephony.PhoneNumberUtils
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jalnotia.logging.LoggerFactory
import de.bravaria.call.GsmBroadcastReceiver.GsmCallState
import de.bravaria.call.pjsip_utils.PjSipApp
import de.bravaria.call.pjsip_utils.PjSipCall
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.ConferenceCall
import de.bravaria.integration.uci.java.v30.values.CallState as UciCallState
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.ToneGeneratorHelper
import de.bravaria.utils.extensions.answer
import de.bravaria.utils.extensions.callState
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.error
import de.bravaria.utils.extensions.isFmcCall
import de.bravaria.utils.extensions.isOnline
import de.bravaria.utils.extensions.plusAssign
import de.bravaria.utils.log.DefaultLogCategory
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import jalmenia.AudioMedia
import jalmenia.Media
import timber.log.Timber

/**
 * This class controls the SIP and UCI calls and forwards the call state to the UI component via
 * [CallController.callState].
 */
class CallManager(call: PjSipCall, click2Dial: String? = null) : KoinComponent {

    /**
     * This is replaced by switchToSipCall, and all SIP operations use the current value.
     */
    var call: PjSipCall = call
    //region private fields
    private val uciRepository: UciRepository by inject()
    private val userRepository: UserDataRepository by inject()
    private val sipCallState = PublishRelay.create<SipCallState>()
    private val uciCall = PublishRelay.create<Call>()
    private val uciCalls: Observable<HashSet<UciCall>> =
        uciCall.map { UciCall(it) }.processCalls()
    private val uciConferenceCall = PublishRelay.create<ConferenceCall>()
    private val uciConferenceCalls: Observable<HashSet<UciConferenceCall>> =
        uciConferenceCall.map { UciConferenceCall(it) }.processCalls()
    private var uciCallId: String? = null
    private var isUpdateUciCalled = false
    internal val compositeDisposable = CompositeDisposable()
    private var hangupPressed = false
    private var wasAnsweredOnAnotherDevice = false
    private var latestCallState: Active? = null
    var isCall2GoRinging = false
    var isClickToDialRinging = false
    private val callIdsToIgnore: BehaviorRelay<Set<String>> =
        BehaviorRelay.createDefault(mutableSetOf<String>())

    private val call2GoPrefix = "call2go: "

    private val log by lazy {
        LoggerFactory.getDefaultLogger()
            .getLoggerKt(CallManager::class.java, DefaultLogCategory.CALL)
    }

    /**
     * This guard blocks parallel resumes.
     */
    private val isResuming = AtomicBoolean(false)

    internal var conferenceTargetNumber: String? = null
    internal val isConferenceCreated = AtomicBoolean(false)

    var conferenceRoomId: String? = null
        private set

    var isCallManagerParkedCallAtResumeProcess = AtomicBoolean(false)
    private val isMicroShouldBeMutedByDelay = AtomicBoolean(false)
    private val isMicroMuted = AtomicBoolean(false)

    /**
     * A UCI call that was not sent immediately because the busy tone has to be played first
     */
    private var delayedUciCall: Call? = null

    private var isNeedToImitateBusy = false
    private var wasConfirmed = false

    private val secondsToPlayFakeBusy: Long = 5
    //endregion

    //region states
    /**
     * This state consists of all information from both the SIP call and the UCI call.
     * The UI component listens to this and displays the state accordingly.
     */
    val callStateFlowable: Flowable<CallState> = Flowable.combineLatest(
        sipCallState.toFlowable(BackpressureStrategy.BUFFER),
        uciCalls.toFlowable(BackpressureStrategy.BUFFER),
        uciConferenceCalls.toFlowable(BackpressureStrategy.BUFFER),
        callIdsToIgnore.toFlowable(BackpressureStrategy.BUFFER),
        CallController.gsmCallStateObservable.toFlowable(BackpressureStrategy.BUFFER),
        Function5<SipCallState, HashSet<UciCall>, HashSet<UciConferenceCall>, Set<String>, GsmCallState,
                CallState> { sipCallState, uciCalls, uciConferenceCalls, callIdsToIgnore, gsmCallState ->
            //call ids for calls replaced by conference call are now ignored
            uciCalls.removeAll { callIdsToIgnore.contains(it.id) }
            uciConferenceCalls.removeAll { callIdsToIgnore.contains(it.id) }
            Active(
                sipCallState.invitationState,
                sipCallState.statusCode,
                uciCalls,
                uciConferenceCalls,
                isGsmCallRinging = (gsmCallState == GsmCallState.RINGING),
                isGsmCallStopped = (gsmCallState == GsmCallState.IDLE),
                isGsmCallActive = (gsmCallState == GsmCallState.ACTIVE),
                isParkedCallAtResumeProcess = isCallManagerParkedCallAtResumeProcess.get(),
                click2Dial = click2Dial
            )
        }
    ).startWith(Pending)
        .cache()
        .scan { oldState, newState ->
            when {
                // Pending is emitted first and cache replays to late subscribers. The
                // first-connected timestamp is set only when the previous state is also Active, so
                // a connected call in the very first Active state gets its timestamp on the next
                // emission.
                newState is Active && oldState is Active -> {
                    if (oldState.timeStampFirstTimeConnected == null) {
                        if (newState.uciCalls.any { it.isConnected }) {
                            // elapsedRealtime is monotonic, so wall-clock changes do not shift the
                            // call duration.
                            newState.timeStampFirstTimeConnected = SystemClock.elapsedRealtime()
                        }
                    } else {
                        newState.timeStampFirstTimeConnected = oldState.timeStampFirstTimeConnected
                    }
                    if (newState.isInConference && newState.conferenceRoomId != oldState.conferenceRoomId) {
                        //when going to conference state, refresh participants
                        refreshConferenceParticipants(newState.conferenceRoomId!!)
                    }
                }
            }
            return@scan newState
        }

    //endregion

    init {
        // resume parked calls or disconnect once the SIP invitation state has settled
        compositeDisposable += Flowable.combineLatest(
            sipCallState.debounce(1, TimeUnit.SECONDS).map { it.invitationState }.distinctUntilChanged()
                .toFlowable(BackpressureStrategy.BUFFER),
            uciCalls.toFlowable(BackpressureStrategy.BUFFER),
            callIdsToIgnore.toFlowable(BackpressureStrategy.BUFFER),
            CallController.gsmCallStateObservable.toFlowable(BackpressureStrategy.BUFFER),
            Function4<Int, HashSet<UciCall>, Set<String>, GsmCallState, Active>
            { sipCallInvitationState, uciCalls, callIdsToIgnore, gsmCallState ->
                uciCalls.removeAll { callIdsToIgnore.contains(it.id) }
                // statusCode is fixed at 200 because this stream only decides on resume or
                // disconnect, and it reacts only to changes of the debounced invitation state.
                return@Function4 Active(
                    sipCallInvitationState,
                    statusCode = 200,
                    uciCalls = uciCalls,
                    isGsmCallRinging = (gsmCallState == GsmCallState.RINGING),
                    isGsmCallStopped = (gsmCallState == GsmCallState.IDLE),
                    isGsmCallActive = (gsmCallState == GsmCallState.ACTIVE),
                    isParkedCallAtResumeProcess = isCallManagerParkedCallAtResumeProcess.get(),
                    click2Dial = click2Dial
                )
            }
        ).subscribe { resumeParkedCallsOrDisconnect(it) }

        // hold all non-FMC UCI calls while a GSM call is active
        compositeDisposable += CallController.gsmCallStateObservable.subscribe {
            parkUciCallsIfGsmCallActive(it)
        }

        /*
        When the SIP invitation state is at least 3 and there are neither UCI calls nor UCI
        conference calls in the list anymore, the UCI calls are requested once more explicitly,
        so that the last updates are not missed and the CallManager can be disconnected.
         */
        compositeDisposable += Flowable.combineLatest(
            sipCallState.toFlowable(BackpressureStrategy.BUFFER)
                .map { it.invitationState }.debounce(300, TimeUnit.MILLISECONDS),

            uciCalls.toFlowable(BackpressureStrategy.BUFFER).map { it.isEmpty() },

            uciConferenceCalls.toFlowable(BackpressureStrategy.BUFFER).map { it.isEmpty() },

            { sipState, uciCallsEmpty, uciConferenceCallsEmpty ->
                return@combineLatest (sipState >= 3
                        && uciCallsEmpty
                        && uciConferenceCallsEmpty)
            }
        ).subscribe { updateUciCalls(it) }
    }

    fun processCall2Go(uciCallId: String): Completable {
        // An empty ID fails at once without any UCI request.
        if (uciCallId.isEmpty()) {
            return Completable.error(IllegalArgumentException()).also {
                log.error { "processCall2Go: uciCallId is empty" }
            }
        }

        // The subscription is added to compositeDisposable, so disconnect cancels a pending
        // request.
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            uciRepository.getRequestsWithInit(UciCallRequests::class.java).run {
                // The flag is set before the call is forwarded, so this first update already gets
                // the call2go prefix.
                isCall2GoRinging = true
                onUciCallUpdated(getCallState(uciCallId))
            }
        }
            .ignoreElement()
            .doOnSubscribe { d: Disposable -> compositeDisposable += d }
    }

    /**
     * Resumes a parked UCI call if there is one, otherwise disconnects when all UCI calls are
     * hung up.
     */
    fun resumeParkedCall(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val requests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)
            //get all UCI calls
            val calls = requests.getCallIds().map { requests.getCallState(it) }

            //check if there is a parked call, if yes, resume it
            if (calls.any { it.state == UciCallState.PARKED }) {
                compositeDisposable += CallController.resumeParkedCall().defaultSubscribeBy(
                    onError = {
                        //in case of errors - disconnect anyway
                        disconnect()
                    }
                )
            }

            //check if the resumed call is already disconnected and disconnect
            else if (calls.all { it.state == UciCallState.HANGUP }) {
                // all is also true for an empty list, so having no UCI calls at all disconnects as
                // well.
                disconnect()
            }
        }
            .ignoreElement()
            .doFinally {
                // This resets the guard set by callers on success, error or disposal, so a later
                // resume can start.
                isResuming.set(false)
            }
    }

    private fun updateUciCalls(needUpdate: Boolean) {
        // isUpdateUciCalled is never reset, so the explicit reload runs at most once per
        // CallManager.
        if (needUpdate && !isUpdateUciCalled) {
            isUpdateUciCalled = true
            log.info { "updateUciCalls()" }
            compositeDisposable += Single.fromCallable {
                //get all UCI calls
                Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
                uciRepository
                    .getRequestsWithInit(UciCallRequests::class.java)
                    .also { requests ->
                        requests.getCallIds().forEach { requests.getCallState(it).apply { onUciCallUpdated(this) } }
                    }
            }
                .ignoreElement()
                .defaultSubscribeBy()
        }
    }

    private fun parkUciCallsIfGsmCallActive(gsmCallState: GsmCallState) {
        if (gsmCallState == GsmCallState.ACTIVE) {
            compositeDisposable += CallController.holdAllNonFmcCalls().defaultSubscribeBy()
        }
    }

    private fun resumeParkedCallsOrDisconnect(callState: CallState) {
        if (callState is Active) {
            //apply a mic mute that was postponed while the parked call was resumed
            if (isMicroShouldBeMutedByDelay.get()) {
                isMicroShouldBeMutedByDelay.set(false)
                muteMicrophoneThroughSip(isMicroMuted.get())
            }

            //check for parked calls if disconnection needed and the parked call resume call should be performed
            if (callState.isDisconnectedCall && callState.isGsmCallStopped) {
                if (callState.areAllCallsFinished) {
                    //terminate the CallManager, disconnect
                    disconnect()
                } else if (conferenceTargetNumber == null || isConferenceCreated.get()) {
                    callState.uciCallsToDisplay.any { it.isParked }.let {
                        if (it) {
                            //check if a parked call resume should happen
                            if (!isResuming.get() && !callState.isParkedCallAtResumeProcess && callState != latestCallState) {
                                // This flag is cleared only when resumeParkedCall finishes.
                                isResuming.set(true) //this prevents multiple resumptions
                                latestCallState = callState
                                // While this is set, mute requests are deferred, and later Active
                                // states carry isParkedCallAtResumeProcess, which blocks this
                                // branch.
                                isCallManagerParkedCallAtResumeProcess.set(true)
                                CallController.callState.accept(callState)
                            }
                        }
                    }
                }
            }

            // while a consultation call to the conference target is pending, create the conference
            // once the target is connected or resume the parked call once the target hung up
            if (conferenceTargetNumber != null && !isConferenceCreated.get()) {
                // PhoneNumberUtils.compare tolerates formatting differences, and the target may be
                // either the called or the calling party.
                val uciCallForTarget = callState.uciCalls.firstOrNull {
                    PhoneNumberUtils.compare(
                        it.calledNumber,
                        conferenceTargetNumber
                    ) || PhoneNumberUtils.compare(
                        it.callerNumber,
                        conferenceTargetNumber
                    )
                }
                if (uciCallForTarget?.state == UciCallState.CONNECTED) {
                    createConference().defaultSubscribeBy(
                        onError = {
                            isConferenceCreated.set(false)
                            conferenceTargetNumber = null
                            error(log, it)
                        }
                    )
                    return
                } else if (uciCallForTarget?.state == UciCallState.HANGUP) {
                    conferenceTargetNumber = null
                    // compareAndSet claims the resume, so concurrent states cannot start it twice.
                    if (isResuming.compareAndSet(false, true)) {
                        // after cancelling the consultation, we resume the parked call
                        resumeParkedCall().defaultSubscribeBy(
                            onError = {
                                error(log, it)
                                disconnect()
                            }
                        )
                    }
                    return
                }
            }
        }
    }

    /**
     * Groups the calls by their ID, holds back hangup updates briefly so that a newer update of
     * the same call replaces them, and collects the latest state of every call into a set.
     */
    private fun <T : BaseCall> Observable<T>.processCalls(): Observable<HashSet<T>> = this
        .groupBy { it.id }
        .flatMap { group ->
            group.debounce { call ->
                if (call.state == UciCallState.HANGUP) {
                    // Debouncing with a per-item selector holds a HANGUP update back for 200 ms,
                    // and a newer update for the same call ID in that window replaces it. For
                    // example, HANGUP at 0 ms and CONNECTED at 100 ms emit only CONNECTED. Other
                    // states pass through at once.
                    Observable.just(call).delay(200, TimeUnit.MILLISECONDS)
                } else {
                    Observable.just(call)
                }
            }
        }
        .scanWith({ LinkedHashMap<String, T>() }) { map, call ->
            map[call.id] = call
            map
        }
        .map { it.values.toHashSet() }
        .startWith(HashSet<T>())


    //region SIP call handlers
    fun onSipCallStateChanged(newPjSipCall: PjSipCall) {
        val sipCallState: SipCallState = newPjSipCall.callState
        log.error { sipCallState.toString() }
        if (sipCallState.invitationState > 3) {
            //state where the call has been accepted on this or another device
            isCall2GoRinging = false
            isClickToDialRinging = false
        }
        if (sipCallState.invitationState == 5) {
            //confirmed SIP state
            wasConfirmed = true
        }
        if (sipCallState.invitationState == 6) {
            //disconnected SIP state
            isNeedToImitateBusy = newPjSipCall.isHangupUserAbsent
            // Only this device is dropped when the call was never confirmed here or was answered
            // on another device. When a busy tone is to be imitated, onUciCallUpdated handles the
            // end instead.
            if (!isNeedToImitateBusy && (!wasConfirmed || wasAnsweredOnAnotherDevice)) {
                disconnectOnlyCurrentDevice()
            }
        }
        // The flags above are updated before the state is emitted, so subscribers already see
        // them.
        this.sipCallState.accept(sipCallState)
    }
    //endregion

    //region UCI call handlers
    private fun uciCallDelayedAccept() {
        ToneGeneratorHelper.stopPlayTone()
        // This is null-safe and clears the held call, so a second call, for example from the tone
        // callback after a manual hangup, does nothing.
        delayedUciCall?.let {
            uciCall.accept(it)
        }
        delayedUciCall = null
    }
    /**
     * Updates the internal list of UCI calls, unless the call was hung up while call2go is
     * ringing or a busy tone has to be played first.
     */
    fun onUciCallUpdated(call: Call) {
        log.error { call.state.toString() }
        if (isCall2GoRinging) {
            if (call.isCaller) {
                //For CallOnGo display callee Number
                call.calledName = call2GoPrefix + call.calledName + " <" + call.calledNumber + ">"
            } else {
                // For CallOnGo display caller Number
                call.callerName = call2GoPrefix + call.callerName + " <" + call.callerNumber + ">"
            }
        }

        //check if a call is answered on another device
        if (call.state == UciCallState.CONNECTED && call.sipCallIds.size > 1 && call.sipCallIds.contains("")) {
            wasAnsweredOnAnotherDevice = true
        }

        when {
            //when UCI call is Finished, SIP call should be disconnected
            call.state == UciCallState.HANGUP && isCall2GoRinging -> {
                // The HANGUP is not forwarded here, and only this device leaves the call.
                disconnectOnlyCurrentDevice()
            }
            call.state == UciCallState.HANGUP && isNeedToImitateBusy && !hangupPressed -> {
                //playing fake busy tone if the call was hung up without accepting it
                delayedUciCall = call
                // The HANGUP update is held back for the 5 seconds of busy tone and forwarded
                // afterwards. A manual hangup sets hangupPressed, so its own HANGUP is never
                // delayed.
                ToneGeneratorHelper.playBusyTone(secondsToPlayFakeBusy) {
                    uciCallDelayedAccept()
                }
            }
            else -> {
                uciCall.accept(call)

                // The last forwarded call ID is kept for offline hangup and for onCallIdChanged.
                if (uciCallId != call.id) {
                    uciCallId = call.id
                }
            }
        }
    }


    fun onUciConferenceCallUpdated(conferenceCall: ConferenceCall) {
        log.error { conferenceCall.state.toString() }
        uciConferenceCall.accept(conferenceCall)
        // Any conference update marks the conference as created, which ends the consultation
        // handling in resumeParkedCallsOrDisconnect.
        isConferenceCreated.set(true)
        conferenceRoomId = conferenceCall.roomId
    }

    /**
     * After creating a consultation call to another party, a conference between the current call
     * and that call can be made
     */
    @Deprecated("this method is not called because the conference creation is made with " +
            "`placeConsultationCallWithPhone` and `transferToConferenceConsultationCall`")
    private fun createConference(): Completable {
        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val requests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)
            // This is set before the request, and the caller's onError resets it if the request
            // fails.
            isConferenceCreated.set(true)
            val ids = requests.getCallIds()
            // With no calls, no conference request is sent.
            if (ids.isNotEmpty()) {
                requests.conference(ids, CallController.getPhoneId())
            }
        }
            .ignoreElement()
    }

    /**
     * Holds the current call and creates an additional call to the given phone number
     */
    @Deprecated("this method is not called because the conference creation is made with " +
            "`placeConsultationCallWithPhone` and `transferToConferenceConsultationCall`")
    fun callNumberToConference(targetNumber: String): Completable {

        return Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val requests = uciRepository.getRequestsWithInit(UciCallRequests::class.java)
            val ids = requests.getCallIds()
            if (ids.isNotEmpty()) {
                // Only the first call ID is checked against the target and held.
                ids.first().let { id ->
                    requests.getCallState(id).let { call: Call ->
                        if (call.calledNumber == targetNumber) {
                            throw TargetAlreadyConnectedException()
                        } else if (call.callerNumber == targetNumber) {
                            throw TargetIsCurrentUserException()
                        }
                    }
                    requests.hold(id)
                }
            }
            // resumeParkedCallsOrDisconnect watches this number to detect the target's call.
            conferenceTargetNumber = targetNumber
            val phoneIncomingCallId = UUID.randomUUID().toString()
            // The ID is registered before the call is placed, so the incoming phone leg can be
            // matched to it.
            CallController.setNextIncomingCallId(phoneIncomingCallId)
            requests.placeCallWithPhone(targetNumber, CallController.getPhoneId(), phoneIncomingCallId)
        }
            .ignoreElement()
    }

    fun switchToSipCall(sipCall: PjSipCall) {
        this.call = sipCall
    }

    fun onCallIdChanged(callIdChanges: CallIdChanges) {
        // The tracked ID follows the rename, while the old ID is ignored in both state streams
        // from now on.
        if (callIdChanges.oldId == uciCallId) {
            uciCallId = callIdChanges.newId
        }

        addCallIdToIgnore(callIdChanges.oldId)
    }

    /**
     * Adds a call ID to the set containing call IDs that should be ignored.
     */
    private fun addCallIdToIgnore(callIdToIgnore: String) {
        // A new set is emitted instead of mutating the current value, so combineLatest sees a new
        // emission and earlier sets stay unchanged.
        val setToIgnore = mutableSetOf<String>().apply {
            add(callIdToIgnore)
            callIdsToIgnore.value?.let { addAll(it) }
        }
        callIdsToIgnore.accept(setToIgnore)
    }
    //endregion

    //region SIP functions
    /**
     * Forwards the DTMF digit to the PjSipCall represented by the [CallManager].
     */
    fun dialDTMF(dtmfDigits: String) {
        try {
            call.dialDtmf(dtmfDigits)
        } catch (e: Exception) {
            error(log, e)
        }
    }

    /**
     * Mutes or unmutes the microphone during a SIP call.
     */
    fun muteMicrophoneThroughSip(muteMicrophone: Boolean) {
        // The requested value is stored first, so a deferred mute applies the latest request.
        isMicroMuted.set(muteMicrophone)

        //mic mute is changed with a delay when this call manager's call is resumed
        if (isCallManagerParkedCallAtResumeProcess.get()) {
            isMicroShouldBeMutedByDelay.set(true)
            return
        }

        // Without call info there is no media to change, so the request ends here.
        val callInfo = try {
            call.info
        } catch (e: Exception) {
            error(log, e)
            return
        }

        // iterate over the call's media; type 1 is audio, status 1 is active
        for (idx in callInfo.media.indices) {
            val pjmedia: Media? = call.getMedia(idx)
            val callMediaInfo = callInfo.media[idx]
            // Only active audio media of this call are switched.
            if (callMediaInfo.type == 1 && pjmedia != null && callMediaInfo.status == 1) {
                val audioMedia = AudioMedia.typecastFromMedia(pjmedia)
                try {
                    val audiodev = PjSipApp.ep.audDevManager()
                    if (muteMicrophone) {
                        // Stopping the transmit from the capture device mutes only this call's
                        // audio stream, not the device itself.
                        audiodev.captureDevMedia.stopTransmit(audioMedia)
                    } else {
                        audiodev.captureDevMedia.startTransmit(audioMedia)
                    }
                } catch (e: Exception) {
                    error(log, e)
                }
            }
        }
    }
    //endregion

    //region Conference
    /**
     * Reloads the participants of a conference room and passes them to [onUciConferenceCallUpdated]
     */
    private fun refreshConferenceParticipants(conferenceRoomId:String) {
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            uciRepository.getRequestsWithInit(UciConferenceCallRequests::class.java)
                .run {
                    getAllConferenceCallsInRoom(conferenceRoomId).apply {
                        forEach { call: ConferenceCall ->
                            onUciConferenceCallUpdated(call)
                        }
                    }
                }
        }
            .ignoreElement()
            .defaultSubscribeBy()
    }
    //endregion

    //region hangup
    fun answerCall() {
        // 200 is the SIP OK status, which accepts the call.
        call.answer(200)
    }

    fun hangUpCall() {
        hangUpAllCalls()
        CallController.disconnectIfNoCallsRemaining()
    }

    fun hangUpAutomaticallyAfterReconnectIfNeeded() {
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            uciRepository
                .getRequestsWithInit(UciCallRequests::class.java)
                .run {
                    when {
                        // The call is hung up only when no UCI calls remain after the reconnect.
                        getCallIds().isEmpty() -> hangUpCall()
                    }
                }
        }
            .ignoreElement()
            .defaultSubscribeBy()
    }

    fun hangUpCallManually() {
        log.info { "hangUpCallManually: press hangup call" }
        //release a UCI call held back for the busy tone
        uciCallDelayedAccept()
        //first log the statistic, because hang up removes the call from call manager
        call.logCallStatistic()
        hangupPressed = true //memorize, that user hangup the call

        // Online, parked calls survive the hangup so they can be resumed.
        if (isOnline()) {
            hangUpAllCallsExceptParked()
        } else {
            // offline the call is disconnected w/o calling any other rest, so we
            // "pass" the call id to the user data repo
            userRepository.hangupUciCallId = uciCallId

            disconnect()
        }

        // A conference is left instead of being ended for the other participants.
        if (isConferenceCreated.get()) {
            //quit from the conference per default
            CallController.quitConference(conferenceRoomId)
            call.delete()
            disconnect()
        }
    }

    /**
     * Hangs up all UCI calls that are neither FMC calls, parked nor already hung up.
     */
    private fun hangUpAllCallsExceptParked() {
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            uciRepository.getRequestsWithInit(UciCallRequests::class.java).run {
                getCallIds()
                    .filter {
                        with(getCallState(it)) {
                            // FMC, parked and already hung-up calls are left untouched.
                            !isFmcCall && state != UciCallState.PARKED && state != UciCallState.HANGUP
                        }
                    }
                    .forEach {
                        hangupCall(it)
                    }
            }
        }.ignoreElement().defaultSubscribeBy()
    }

    /**
     * Hangs up all UCI calls except FMC calls and calls that are already hung up.
     */
    private fun hangUpAllCalls() {
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            uciRepository.getRequestsWithInit(UciCallRequests::class.java).run {
                getCallIds()
                    .filter { id ->
                        with(getCallState(id)) { state != UciCallState.HANGUP && !isFmcCall }
                    }
                    .forEach {
                        hangupCall(it)
                    }
            }
        }.ignoreElement().defaultSubscribeBy()
    }
    //endregion

    /**
     * Clears all subscriptions, publishes the disconnected state and removes this CallManager.
     */
    fun disconnect() {
        log.info { "disconnect" }
        // clear disposes all subscriptions but keeps the composite usable.
        compositeDisposable.clear() //disconnect all
        setDisconnectedState()
        CallController.deleteCurrentCallManager()
    }

    /**
     * This function disconnects only this device without hanging up the UCI calls.
     */
    fun disconnectOnlyCurrentDevice() {
        log.info { "disconnectOnlyCurrentDevice" }
        compositeDisposable.clear() //disconnect all
        // Unlike disconnect, the manager is removed before the disconnected state is published.
        CallController.deleteCurrentCallManager()
        setDisconnectedState()
    }

    private fun setDisconnectedState() {
        //change the call state - for change activity
        log.info { "setDisconnectedState: set call state disconnected" }
        // Disconnected is emitted before NotActive, so observers see both transitions.
        CallController.callState.accept(Disconnected)
        //reset to the not active state
        CallController.callState.accept(NotActive)
    }
}
