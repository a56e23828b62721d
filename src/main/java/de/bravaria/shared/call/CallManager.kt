/*
 * Tracks one SIP call and the UCI calls and conference calls tied to it, and derives a single call
 * state from them. Handlers feed SIP, UCI call and conference updates into relays. Several
 * combineLatest chains turn those relays, a set of ignored call ids and the GSM call state into
 * the public callStateFlowable and into internal actions: resuming parked calls, disconnecting,
 * creating a conference and asking once for a UCI call refresh. Every subscription made in init
 * joins compositeDisposable, so disconnect and disconnectOnlyCurrentDevice stop all of them at
 * once. Requests to the UCI repository run as callables wrapped in Single and reduced to
 * Completable.
 */
package de.bravaria.shared.call

import android.os.SystemClock
import android.telephony.PhoneNumberUtils
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.ConferenceCall
import de.bravaria.integration.uci.java.v30.values.CallState as UciCallState
import de.bravaria.shared.call.model.SipCall
import de.bravaria.shared.call.model.SipInvitationState
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.call.model.SipState
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.ToneGeneratorHelper
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.shared.utils.log.DefaultLogCategory
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps track of the current [SipCall] together with the UCI calls and conference calls belonging to it
 * and combines them into a single [CallState] stream.
 *
 * It works together with the [SipService], whose call updates are forwarded to it.
 */
class CallManager(call: SipCall, click2Dial: String? = null) : KoinComponent {

    /** UCI communication repository */
    private val uciRepository: UciRepository by inject()

    /** User data repository for common non sip related data */
    private val userRepository: UserDataRepository by inject()

    /**
     * Used only on manual hang-up while a conference exists, to discard the current SIP call.
     */
    private val sipService: SipService by inject()

    /** Current active call reference */
    var call: SipCall = call

    /** Publish relay receiving the [SipCall] updates */
    private val sipCallUpdater = PublishRelay.create<SipCall>()

    /** Publish relay receiving the [Call] updates */
    private val uciCall = PublishRelay.create<Call>()

    /** Set of the known UCI calls, each with its latest state */
    private val uciCalls = uciCall.map(::UciCall).processCalls()

    /** Publish relay receiving the [ConferenceCall] updates */
    private val uciConferenceCall = PublishRelay.create<ConferenceCall>()

    /** Set of the known UCI conference calls, each with its latest state */
    private val uciConferenceCalls = uciConferenceCall.map(::UciConferenceCall).processCalls()

    /** Disposable [Set] that stores all the different stream flow subscriptions to then clean up on destruction */
    internal val compositeDisposable = CompositeDisposable()

    /**
     * Holds the old ids reported by onCallIdChanged. It starts as an empty set, so the
     * combineLatest chains that need it can emit before any id has changed.
     */
    private val callIdsToIgnore = BehaviorRelay.createDefault<Set<String>>(mutableSetOf())

    /** Emits the combined state of the current call, starting with [Pending] */
    val callStateFlowable: Flowable<CallState> = Flowable.combineLatest(
        sipCallUpdater.toFlowable(BackpressureStrategy.BUFFER),
        uciCalls.toFlowable(BackpressureStrategy.BUFFER),
        uciConferenceCalls.toFlowable(BackpressureStrategy.BUFFER),
        callIdsToIgnore.toFlowable(BackpressureStrategy.BUFFER),
        CallController.getGsmCallStateObservable().toFlowable(BackpressureStrategy.BUFFER),
        CallStateCombiner(click2Dial, this)
    )
        .startWith(Pending)
        .cache()
        .scan { oldState, newState ->
            if (oldState is Active && newState is Active) {
                // The first Active state that follows an Active state and has a connected UCI call
                // gets the current elapsedRealtime. Each later Active state copies that stamp, so
                // the connection time survives even though every state is a new object.
                if (oldState.timeStampFirstTimeConnected == null) {
                    if (newState.uciCalls.any { it.isConnected }) {
                        newState.timeStampFirstTimeConnected = SystemClock.elapsedRealtime()
                    }
                } else {
                    newState.timeStampFirstTimeConnected = oldState.timeStampFirstTimeConnected
                }
                // Participants are refreshed only when the room id changes between two Active
                // states. For example, null then "r1" refreshes once, and "r1" followed by "r1"
                // does not refresh again.
                if (newState.isInConference && newState.conferenceRoomId != oldState.conferenceRoomId) {
                    newState.conferenceRoomId!!.let { refreshConferenceParticipants(it) }
                }
            }

            // If the previous state is not Active (for example the starting Pending), the new
            // state passes through unchanged. Stamping can therefore begin only from the second
            // Active state in a row.
            newState
        }

    /**
     * Makes updateUciCalls send its refresh request at most once for each CallManager.
     */
    private var isUpdateUciCalled = false

    /**
     * Cleared in onSipCallStateChanged on CONNECTING, CONFIRMED or DISCONNECTED. While set,
     * onUciCallUpdated rewrites party names and ends this device on HANGUP.
     */
    var isCall2GoRinging = false

    /**
     * Cleared together with isCall2GoRinging on the same three SIP invitation states.
     */
    var isClickToDialRinging = false

    private val call2GoPrefix = "call2go: "

    /**
     * Id of the last UCI call passed to the stream. onCallIdChanged keeps it current, and it is
     * stored for an offline manual hang-up.
     */
    private var uciCallId: String? = null

    private val log by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.CALL)
    }

    /**
     * The relays are PublishRelays, so the subscriptions below only see updates that arrive after
     * they are made here. uciCalls and uciConferenceCalls are cold chains, so each subscriber
     * builds its own map of calls, starting from an empty set.
     */
    init {
        subscribeToResumedOrDisconnectedCalls(click2Dial)
        subscribeToGsmCalls()
        subscribeToUpdateUciCalls()
    }

    /** Subscription used to detect changes that will result on resuming a call or definitively disconnect every call. */
    private fun subscribeToResumedOrDisconnectedCalls(click2Dial: String?) {
        // The SIP side waits for a one-second pause in updates and drops repeats. combineLatest
        // emits only once every source has a value, so nothing reaches
        // resumeParkedCallsOrDisconnect until a SIP update has settled and a GSM state is known.
        compositeDisposable += Flowable.combineLatest(
            sipCallUpdater.debounce(1, TimeUnit.SECONDS).distinctUntilChanged().toFlowable(BackpressureStrategy.BUFFER),
            uciCalls.toFlowable(BackpressureStrategy.BUFFER),
            callIdsToIgnore.toFlowable(BackpressureStrategy.BUFFER),
            CallController.getGsmCallStateObservable().toFlowable(BackpressureStrategy.BUFFER),
            CallManagerResumedOrDisconnectedActiveState(click2Dial, this)
        ).subscribe { resumeParkedCallsOrDisconnect(it) }
    }

    /** Starts listening to changes in GSM calls to
     * hold all non FMC calls while a GSM call is active */
    private fun subscribeToGsmCalls() {
        // Each ACTIVE GSM state triggers another holdAllNonFmcCalls request.
        compositeDisposable += CallController.getGsmCallStateObservable()
            .subscribe(::parkUciCallsIfGsmCallActive)
    }

    private fun subscribeToUpdateUciCalls() {
        // An invitation state counts only if no other SIP update follows it within 300 ms.
        val sipCallStatusObservable = sipCallUpdater
            .toFlowable(BackpressureStrategy.BUFFER)
            .map { it.invitationState }
            .debounce(300L, TimeUnit.MILLISECONDS)

        val uciCallsStatusObservable = uciCalls
            .toFlowable(BackpressureStrategy.BUFFER)
            .map { CallManagerUpdateUciCallsIsEmpty(it) }

        val uciConferenceCallsObservable = uciConferenceCalls
            .toFlowable(BackpressureStrategy.BUFFER)
            .map { CallManagerUpdateUciConferenceCallsIsEmpty(it) }

        val observables = listOf(sipCallStatusObservable, uciCallsStatusObservable, uciConferenceCallsObservable)

        // The list form of combineLatest yields an untyped array, so the casts depend on the order
        // of the list above. Reordering that list breaks the casts.
        compositeDisposable += Flowable.combineLatest(observables) { CallManagerUpdateUciCallsCondition(it[0] as SipInvitationState, it[1] as Boolean, it[2] as Boolean) }
            .subscribe { updateUciCalls(it) }

    }

    internal fun resumeParkedCallsOrDisconnect(callState: CallState) {
        // Only Active states can trigger a disconnect, a resume or a conference step.
        if (callState !is Active) return

        // A mute requested during a resume is applied here, with the first Active state that
        // arrives after it.
        if (isMicroShouldBeMutedByDelay.get()) {
            isMicroShouldBeMutedByDelay.set(false)
            muteMicrophoneThroughSip(isMicroMuted.get())
        }

        if (
            callState.isDisconnectedCall &&
            callState.isGsmCallStopped
        ) {
            // disconnect clears compositeDisposable, so this chain stops after the first state in
            // which all calls are finished.
            if (callState.areAllCallsFinished) {
                disconnect()
            } else if (
                (conferenceTargetNumber == null || isConferenceCreated.get()) &&
                callState.uciCallsToDisplay.any { it.isParked } &&
                !isResuming.get() &&
                !callState.isParkedCallAtResumeProcess &&
                callState != latestCallState
            ) {

                // isResuming is set to true before the state is published, which blocks a second
                // resume until resumeParkedCall's doFinally resets it. The shown code resets it
                // nowhere else. latestCallState stops the same state from being published twice.
                isResuming.set(true)
                latestCallState = callState
                isCallManagerParkedCallAtResumeProcess.set(true)
                CallController.callState.accept(callState)
            }

        }

        // create the conference only once the call to the target number is connected
        conferenceTargetNumber?.let { targetNumber ->
            val isThisTargetPicked = isConferenceCreated.get().not()

            // The lookup only runs until a conference update has arrived and set
            // isConferenceCreated.
            if (isThisTargetPicked) {
                // PhoneNumberUtils.compare matches the target loosely against either party of the
                // call. If no call matches, the when below does nothing.
                val callWithTargetNumber = callState.uciCalls.firstOrNull {
                    PhoneNumberUtils.compare(it.calledNumber, targetNumber) ||
                            PhoneNumberUtils.compare(it.callerNumber, targetNumber)
                }

                when (callWithTargetNumber?.state) {
                    UciCallState.CONNECTED -> {
                        createConference()
                            .defaultSubscribeBy(
                                onError = { throwable ->
                                    isConferenceCreated.set(false)
                                    conferenceTargetNumber = null
                                    log.error(throwable) { "Failed to create conference" }
                                }
                            )
                    }
                    // in case the new connection fails, then connect with the parked call
                    UciCallState.HANGUP -> {
                        // The target is cleared first, so later states skip this block.
                        // compareAndSet lets only one resume start at a time.
                        conferenceTargetNumber = null
                        if (isResuming.compareAndSet(false, true)) {
                            resumeParkedCall().defaultSubscribeBy(
                                onError = { throwable ->
                                    log.error(throwable) { "Failed to resume parked call" }
                                    disconnect()
                                }
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * An empty id fails at once without a request. Otherwise the subscription joins
     * compositeDisposable, so disconnect cancels it.
     */
    fun processCall2Go(uciCallId: String): Completable =
        if (uciCallId.isEmpty()) {
            log.error { "processCall2Go: uciCallId is empty" }
            Completable.error(IllegalArgumentException())
        } else {
            Single.fromCallable(ProcessCall2GoCallable(uciRepository, this, uciCallId))
                .ignoreElement()
                .doOnSubscribe { compositeDisposable += it }
        }

    /**
     * doFinally releases the resume guard on completion, on error and on dispose.
     */
    fun resumeParkedCall() =
        Single.fromCallable(CallManagerResumeParkedCallRequest<Unit>(uciRepository, this))
            .ignoreElement()
            .doFinally { isResuming.set(false) }

    internal fun updateUciCalls(needUpdate: Boolean) {
        if (needUpdate && !isUpdateUciCalled) {
            isUpdateUciCalled = true
            log.info { "Updating UCI calls" }
            compositeDisposable += Single.fromCallable(UpdateUciCallsCallable(uciRepository, this))
                .ignoreElement()
                .defaultSubscribeBy()
        }
    }

    /**
     * States other than ACTIVE are ignored here.
     */
    internal fun parkUciCallsIfGsmCallActive(gsmCallState: GsmBroadcastReceiver.GsmCallState) {
        if (gsmCallState == GsmBroadcastReceiver.GsmCallState.ACTIVE) {
            compositeDisposable += CallController.holdAllNonFmcCalls().defaultSubscribeBy()
        }
    }

    /**
     * Groups the incoming calls by their id and collects the latest state of each call into a set
     */
    private fun <T : BaseCall> Observable<T>.processCalls(): Observable<HashSet<T>> = this
        .groupBy { call ->
            when (call) {
                is UciCall -> call.id
                is UciConferenceCall -> call.conferenceCall.participantChannelId
                else -> throw IllegalArgumentException()
            }
        }
        // Calls compare equal by id alone, so repeats are told apart by state and party.
        .flatMap { group -> group.distinctUntilChanged { a, b -> a.state == b.state && a.resolvedName == b.resolvedName } }
        .scanWith(
            { mutableMapOf<String?, T>() },
            { acc, call -> acc.also { if (call is UciCall) acc[call.id] = call else if (call is UciConferenceCall) acc[call.conferenceCall.participantChannelId] = call } }
        )
        .map { it.values.toHashSet() }
        .startWith(hashSetOf<T>())

    /**
     * Act as a handler of [SipCall] new states
     */
    fun onSipCallStateChanged(sipCall: SipCall) {
        log.info { "SIP call state changed: $sipCall" }

        // Any of these three states ends both ringing modes before the relay emits.
        if (sipCall.invitationState == SipInvitationState.CONNECTING ||
            sipCall.invitationState == SipInvitationState.CONFIRMED ||
            sipCall.invitationState == SipInvitationState.DISCONNECTED
        ) {
            isCall2GoRinging = false
            isClickToDialRinging = false
        }

        if (sipCall.invitationState == SipInvitationState.CONFIRMED) {
            wasConfirmed = true
        }

        if (sipCall.invitationState == SipInvitationState.DISCONNECTED) {
            // Example: DISCONNECTED with isHangupUserAbsent true sets busy imitation and skips the
            // disconnect. With it false, this device is disconnected if the call was never
            // confirmed or was answered elsewhere.
            isNeedToImitateBusy = (sipCall.isHangupUserAbsent)
            if (isNeedToImitateBusy.not() && (wasConfirmed.not() || wasAnsweredOnAnotherDevice)) {
                disconnectOnlyCurrentDevice()
            }
        }

        // The flags above are updated before the update is emitted, so anything reacting to the
        // emission sees their new values.
        sipCallUpdater.accept(sipCall)
    }

    private var isNeedToImitateBusy = false

    /**
     * Length of the busy tone played before a held HANGUP update is released.
     */
    private val secondsToPlayFakeBusy = 5L

    /**
     * Runs when the busy tone ends and on manual hang-up. The held call is cleared after it is
     * sent, so a second run sends nothing.
     */
    internal fun uciCallDelayedAccept() {
        ToneGeneratorHelper.stopPlayTone()
        delayedUciCall?.run { uciCall.accept(this) }
        delayedUciCall = null
    }

    /**
     * Once set, a HANGUP is no longer held back to play the busy tone.
     */
    private var hangupPressed = false

    /**
     * Last state sent to CallController for a resume. An identical state is not sent again.
     */
    private var latestCallState: Active? = null

    private var delayedUciCall: Call? = null

    /**
     * Set by onUciCallUpdated and read when the SIP call disconnects.
     */
    private var wasAnsweredOnAnotherDevice = false

    /**
     * Stays true after the first CONFIRMED, including after a later disconnect.
     */
    private var wasConfirmed = false

    /**
     * Act as a handler of [Call] new states
     */
    fun onUciCallUpdated(call: Call) {
        log.error { "UCI call updated: $call" }

        if (isCall2GoRinging) {
            if (call.isCaller) {
                // Example: calledName "X" and calledNumber "123" become "call2go: X <123>".
                call.calledName = call2GoPrefix + call.calledName + " <" + call.calledNumber + ">"
            } else {
                call.callerName = call2GoPrefix + call.callerName + " <" + call.callerNumber + ">"
            }
        }

        // A connected call with more than one SIP id, one of them an empty string, marks the call
        // as answered on another device.
        if (call.state == UciCallState.CONNECTED && call.sipCallIds.size > 1 && call.sipCallIds.contains("")) {
            wasAnsweredOnAnotherDevice = true
        }

        // The cases are checked in order. A Call2Go ring wins, then busy imitation, and only the
        // last branch sends the update on.
        if (call.state == UciCallState.HANGUP && isCall2GoRinging) {
            disconnectOnlyCurrentDevice()
        } else if (call.state == UciCallState.HANGUP && isNeedToImitateBusy && hangupPressed.not()) {
            // The HANGUP is held back until the busy tone ends or the user hangs up.
            delayedUciCall = call
            ToneGeneratorHelper.playBusyTone(secondsToPlayFakeBusy) { uciCallDelayedAccept() }
        } else {
            uciCall.accept(call)
            if (uciCallId != call.id) {
                uciCallId = call.id
            }
        }
    }

    /**
     * Act as a handler of [ConferenceCall] new states
     */
    fun onUciConferenceCallUpdated(conferenceCall: ConferenceCall) {
        // Any conference update marks the conference as created and stores its room id, which
        // stops the target lookup in resumeParkedCallsOrDisconnect.
        log.error { "UCI conference call updated: $conferenceCall" }

        uciConferenceCall.accept(conferenceCall)
        isConferenceCreated.set(true)
        conferenceRoomId = conferenceCall.roomId
    }

    private var conferenceRoomId: String? = null

    @Deprecated("this method is not called because the conference creation is made with `placeConsultationCallWithPhone` and `transferToConferenceConsultationCall`")
    private fun createConference() =
        Single.fromCallable(CreateConferenceCallable(uciRepository, this)).ignoreElement()

    /**
     * While non-null, resumeParkedCallsOrDisconnect watches for a call to this number and either
     * creates the conference or resumes the parked call.
     */
    internal var conferenceTargetNumber: String? = null

    @Deprecated("this method is not called because the conference creation is made with `placeConsultationCallWithPhone` and `transferToConferenceConsultationCall`")
    fun callNumberToConference(targetNumber: String) =
        Single.fromCallable(CallNumberToConferenceCallable(uciRepository, targetNumber, this)).ignoreElement()

    /**
     * Only swaps the object that later DTMF, mute, answer and hang-up calls use. Subscriptions are
     * left unchanged.
     */
    fun switchToSipCall(sipCall: SipCall) {
        call = sipCall
    }

    fun onCallIdChanged(callIdChanges: CallIdChanges) {
        if (callIdChanges.oldId == uciCallId) {
            uciCallId = callIdChanges.newId
        }
        // The old id is added to the ignored ids even when it is not the tracked call.
        addCallIdToIgnore(callIdChanges.oldId)
    }

    private fun addCallIdToIgnore(callIdToIgnore: String) {
        // A new set is built and emitted instead of changing the current one. orEmpty covers a
        // relay with no value.
        val set = mutableSetOf(callIdToIgnore).apply {
            addAll(callIdsToIgnore.value.orEmpty())
        }

        callIdsToIgnore.accept(set)
    }

    fun dialDTMF(dtmfDigits: String) {
        try {
            // Errors from the SIP call are logged and not rethrown.
            call.dialDtmf(dtmfDigits)
        } catch (e: Exception) {
            log.error(e) { "Failed to dial DTMF" }
        }
    }

    /**
     * Set when a mute is requested during a resume, and cleared when resumeParkedCallsOrDisconnect
     * applies the mute.
     */
    private var isMicroShouldBeMutedByDelay = AtomicBoolean(false)

    /**
     * Last requested mute state, kept so a deferred mute can be applied later.
     */
    private var isMicroMuted = AtomicBoolean(false)

    private val isResuming = AtomicBoolean(false)

    /**
     * Set by conference updates. It is reset to false only when creating the conference fails.
     */
    internal val isConferenceCreated = AtomicBoolean(false)

    /**
     * Set when a parked-call resume state is published. While it is true, mute requests are
     * deferred.
     */
    var isCallManagerParkedCallAtResumeProcess = AtomicBoolean(false)

    fun muteMicrophoneThroughSip(muteMicrophone: Boolean) {
        // while a parked call is being resumed, the mute state is applied
        // with the next active call state instead of right away
        isMicroMuted.set(muteMicrophone)
        // A deferred mute waits for the next Active state instead of going to the SIP call.
        if (isCallManagerParkedCallAtResumeProcess.get()) {
            isMicroShouldBeMutedByDelay.set(true)
        } else {
            call.muteMicrophone(muteMicrophone)
        }
    }

    private fun refreshConferenceParticipants(conferenceRoomId: String) {
        // Not added to compositeDisposable, so disconnecting does not cancel it.
        Single.fromCallable(CallManagerRefreshConferenceParticipantsRequest<Unit>(uciRepository, conferenceRoomId, this))
            .ignoreElement()
            .defaultSubscribeBy()
    }

    fun answerCall() {
        call.answer(SipState.OK)
    }

    fun hangUpCall() {
        // The hang-up request is started before the remaining-calls check runs.
        hangUpAllCalls()
        CallController.disconnectIfNoCallsRemaining()
    }

    fun hangUpAutomaticallyAfterReconnectIfNeeded() {
        Single.fromCallable(HangUpAfterReconnectCallable(uciRepository, this))
            .ignoreElement()
            .defaultSubscribeBy()
    }

    fun getConferenceRoomId() = conferenceRoomId

    fun hangUpCallManually() {
        /* The call statistics are logged before hanging up
           and terminating the call, only when the user
           hangs the call up manually
        */
        log.info { "Hanging up call manually" }
        // A HANGUP held back for the busy tone is released first, so it reaches the stream before
        // hang-up.
        uciCallDelayedAccept()
        call.logCallStatistic()
        hangupPressed = true
        // Online, parked calls are kept. Offline, the UCI call id is stored in the user repository
        // and the call is torn down locally.
        if (isOnline()) {
            hangUpAllCallsExceptParked()
        } else {
            userRepository.hangupUciCallId = uciCallId
            disconnect()
        }

        // With a conference, this device leaves the room and drops its SIP call whether or not it
        // is online.
        if (isConferenceCreated.get()) {
            CallController.quitConference(conferenceRoomId)
            sipService.discardCall(call)
            disconnect()
        }
    }

    private fun hangUpAllCallsExceptParked() {
        Single.fromCallable(HangUpAllCallsExceptParkedCallable(uciRepository))
            .ignoreElement()
            .defaultSubscribeBy()
    }

    private fun hangUpAllCalls() {
        Single.fromCallable(HangUpAllCallsCallable(uciRepository))
            .ignoreElement()
            .defaultSubscribeBy()
    }

    fun disconnect() {
        log.info { "Disconnecting" }
        // Subscriptions stop before the disconnected states are published, so this manager does
        // not react to them.
        compositeDisposable.clear()
        setDisconnectedState()
        CallController.deleteCurrentCallManager()
    }

    fun disconnectOnlyCurrentDevice() {
        log.info { "Disconnecting only current device" }
        compositeDisposable.clear()
        // Same steps as disconnect, but the manager is removed before the disconnected states are
        // published.
        CallController.deleteCurrentCallManager()
        setDisconnectedState()
    }

    private fun setDisconnectedState() {
        log.info { "Setting disconnected state" }
        // Disconnected is always followed directly by NotActive.
        CallController.callState.accept(Disconnected)
        CallController.callState.accept(NotActive)
    }
}
