/*
 * Coordinates the single active call: it keeps at most one CallManager, decides how each incoming
 * SIP call is rejected, answered or rung, and passes UCI and SIP updates on to that manager. The
 * manager's state stream is copied into the callState relay, which UI listeners, the ringtone
 * helper and the Bluetooth helper all observe. createCallManager must run before updates have any
 * effect, and deleteCurrentCallManager ends the call and restores the audio settings. The
 * remaining operations (forward, consultation, conference, park, resume, hold) each run inside
 * executeUciRequest, scan the current UCI call ids and send requests based on each call's state.
 */
package de.bravaria.shared.call

import android.app.NotificationManager
import android.media.AudioManager

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jalnotia.logging.LoggerFactory

import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.ConferenceCall
import de.bravaria.integration.uci.java.v30.values.CallState as UciCallState
import de.bravaria.shared.call.model.SipCall
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.call.model.SipState
import de.bravaria.shared.service.repository.BluetoothRepository
import de.bravaria.shared.service.repository.RingtoneRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverter
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.ObservableCustom
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.isDnDActive
import de.bravaria.shared.utils.extensions.isFmcCall
import de.bravaria.shared.utils.log.DefaultLogCategory

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Registered CallUIListener observers get every call-state change and every request to show the
 * call screen; Koin supplies the repositories and the SIP service.
 */
object CallController : ObservableCustom<CallController.CallUIListener>(), KoinComponent {
    const val ACTION_ACCEPT_CALL = "ACCEPT_CALL"
    const val ACTION_REJECT_CALL = "REJECT_CALL"

    /**
     * Callbacks fanned out to all registered observers, one for each call-state emission and one
     * for each call-screen request.
     */
    interface CallUIListener {
        fun showNotificationsForCall(callState: CallState)
        fun startCallScreen(click2DialName: String?)
    }

    /**
     * Properties using by inject resolve lazily on first use, but the get() fields below resolve
     * while the object initializes, so Koin must already provide both repositories when
     * CallController is first touched.
     */
    private val uciRepository by inject<UciRepository>()
    private val userDataRepository by inject<UserDataRepository>()
    private val sipService by inject<SipService>()
    private val bluetoothHelper: BluetoothRepository = get()
    private val ringtoneHelper: RingtoneRepository = get()

    /**
     * Starts at IDLE, so a new subscriber to getGsmCallStateObservable gets a value immediately.
     */
    private val gsmCallState = BehaviorRelay.createDefault(GsmBroadcastReceiver.GsmCallState.IDLE)

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(CallController::class.java, DefaultLogCategory.CALL) }

    /**
     * Read from the repository on every access and used as the target when a parked call is
     * resumed.
     */
    val phoneId get() = userDataRepository.usernameSip
    /**
     * A one-shot flag. While it is true, an incoming call skips the DnD and calls-disabled
     * rejection and the click-to-dial branch, and the general incoming branch then resets it to
     * false.
     */
    var outgoingCallActive = false
    var nextIncomingCallId: String? = null
    private var callStateDisposable: Disposable? = null
    /**
     * Created without a default, so value is null until the first manager emits;
     * disconnectIfNoCallsRemaining then returns early.
     */
    val callState = BehaviorRelay.create<CallState>()

    private var currentCallManager: CallManager? = null
    /**
     * Fetched once during object initialization; the !! throws if SystemServicesManager has not
     * been set up by then.
     */
    private val notificationManager = SystemServicesManager.systemServicesManager!!.notificationManager

    /**
     * Returns false while no call manager exists, and so does isClickToDialRinging.
     */
    fun isCall2GoRinging() = currentCallManager?.isCall2GoRinging ?: false

    fun isClickToDialRinging() = currentCallManager?.isClickToDialRinging ?: false

    fun getGsmCallStateObservable(): Observable<GsmBroadcastReceiver.GsmCallState> {
        // hide() keeps callers from casting back to the relay and pushing states, and
        // distinctUntilChanged drops repeats of the same GSM state.
        return gsmCallState.hide().distinctUntilChanged()
    }

    val conferenceRoomId get() = currentCallManager?.getConferenceRoomId()

    init {
        // map is used only for its side effect; the observer list is read at each emission, so
        // listeners added later still get the following states.
        callState.map { callState ->
            observers.forEach { callUIListener ->
                callUIListener.showNotificationsForCall(callState)
            }
        }.defaultSubscribeBy()

        // Both helpers get a read-only view and react to the same state stream that drives
        // notifications.
        ringtoneHelper.observeCallStateForRingTone(callState.hide())
        bluetoothHelper.observeCallStateForBluetoothHeadset(callState.hide())
    }

    /**
     * Replaces currentCallManager and pipes its state flowable into callState, so everything that
     * observes callState now follows this call.
     */
    private fun createCallManager(sipCall: SipCall, click2DialName: String? = null) {
        log.info { "createCallManager: START call with SIP ID ${sipCall.sipCallId}" }
        ringtoneHelper.logRingerVolume()
        ringtoneHelper.logRingerMode()
        callIsActive = true
        currentCallManager = CallManager(sipCall, click2DialName).apply {
            callStateDisposable = this.callStateFlowable.subscribe {
                callState.accept(it)
            }
        }
    }

    /**
     * The subscription is disposed before the manager is cleared, so late emissions from the ended
     * call cannot reach callState. The audio reset keeps speaker, mute and communication mode from
     * carrying over into normal use.
     */
    fun deleteCurrentCallManager() {
        log.info { "deleteCurrentCallManager: END call" }
        callIsActive = false
        ringtoneHelper.logRingerMode()
        callStateDisposable?.dispose()
        currentCallManager = null

        // reset audio properties
        val audioManager = SystemServicesManager.systemServicesManager!!.audioManager
        audioManager.isSpeakerphoneOn = false
        audioManager.isMicrophoneMute = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    /**
     * With no manager the update is dropped without logging, unlike withCallManager, which logs an
     * error.
     */
    fun onNewCallStateReceived(call: Call) {
        log.info { "onNewCallStateReceived: ${call.state} ${call.callerName}" }
        currentCallManager?.onUciCallUpdated(call)
    }

    fun onNewConferenceCallStateReceived(conferenceCall: ConferenceCall) {
        currentCallManager?.onUciConferenceCallUpdated(conferenceCall)
    }

    fun onSipCallStateChanged(sipCall: SipCall) {
        log.info { "onSipCallStateChanged: ${sipCall.statusCode}" }
        withCallManager { currentCallManager ->
            currentCallManager.onSipCallStateChanged(sipCall)
        }
    }

    fun setGsmCallState(newGsmCallState: GsmBroadcastReceiver.GsmCallState) {
        gsmCallState.accept(newGsmCallState)
    }

    /**
     * Decides the fate of an incoming SIP call, depending on whether a call manager already exists
     * and on the call's flags.
     */
    fun incomingSipCall(sipCall: SipCall) {
        log.info { "Received incoming Call ${sipCall.info.remoteUri}\n${sipCall.getCallParamLogMessage()}" }

        // The new-call branch runs only when no call is in progress; otherwise the else branch
        // treats the call as part of the current one.
        if (currentCallManager == null) {
            // Rejection requires outgoingCallActive to be false, and then either DnD being on
            // without the calls priority category or calls being disabled. Example: DnD is active
            // and priorityCategories lacks the PRIORITY_CATEGORY_CALLS bit, so the masked value is
            // 0 and the call is rejected.
            if (
                (
                    !outgoingCallActive &&
                        (
                            (
                                notificationManager.isDnDActive() &&
                                (
                                    (notificationManager.notificationPolicy.priorityCategories and NotificationManager.Policy.PRIORITY_CATEGORY_CALLS) == 0
                                    ) ||
                                !userDataRepository.callsEnabled
                                )
                            )
                    )
            ) {

                // reject the call while DnD blocks calls or calls are disabled
                sipCall.hangup(SipState.BUSY_HERE)
            } else {
                // An incoming click-to-dial leg that needs answering is only answered
                // provisionally with RINGING. An empty called name becomes a null label, and the
                // manager is flagged as click-to-dial ringing.
                if (sipCall.wasClickToDial && sipCall.wasAnswerAfter && !outgoingCallActive) {
                    sipCall.answer(SipState.RINGING)
                    val calledName = sipCall.calledNameFrom
                    var logId: String? = null
                    if (calledName.isNotEmpty()) logId = calledName

                    createCallManager(sipCall, logId)
                    currentCallManager?.isClickToDialRinging = true
                    openCallScreen(logId)
                } else {
                    // This branch also covers the call that follows an outgoing request, so the
                    // flag is consumed here.
                    outgoingCallActive = false
                    createCallManager(sipCall)
                    // Answer-after calls are accepted with OK straight away and open no call
                    // screen.
                    if (sipCall.wasAnswerAfter) {
                        sipCall.answer(SipState.OK)
                    } else {
                        if (!sipCall.wasCall2Go) {
                            openCallScreen(null)
                            sipCall.answer(SipState.RINGING)
                        } else {
                            // Prefers call2GoUciId and falls back to call2GoUciIdPBX7, with empty
                            // strings counted as missing; with "" and "x7" the id is "x7", and
                            // with both empty it is null.
                            val call2goId =
                                    sipCall.call2GoUciId.ifEmpty { null } ?: sipCall.call2GoUciIdPBX7.ifEmpty { null }

                            if (call2goId == null) {
                                openCallScreen(null)
                                sipCall.answer(SipState.RINGING)
                            } else {
                                // On success the screen opens and the call rings. On error the
                                // call is refused with NOT_ACCEPTABLE_HERE and discarded, while
                                // the manager created above stays in place.
                                withCallManager { currentCallManager ->
                                    currentCallManager.processCall2Go(call2goId)
                                        .defaultSubscribeBy(
                                            onError = {
                                                sipCall.answer(SipState.NOT_ACCEPTABLE_HERE)
                                                sipService.discardCall(sipCall)
                                            },
                                            onComplete = {
                                                openCallScreen(null)
                                                sipCall.answer(SipState.RINGING)
                                            }
                                        )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A resumed or answer-after leg replaces the manager's SIP call. Any other second call
            // is refused as busy, and the existing call is disconnected if none of its UCI calls
            // remain.
            if (sipCall.wasResumed || sipCall.wasAnswerAfter) {
                sipCall.answer(SipState.OK)
                currentCallManager?.switchToSipCall(sipCall)
            } else {
                sipCall.answer(SipState.BUSY_HERE)
                sipService.discardCall(sipCall)
                disconnectIfNoCallsRemaining()
            }
        }
    }

    /**
     * Unlike openCallScreen, this asks observers for the call screen whether or not the app is in
     * the foreground.
     */
    fun startCall(click2DialName: String? = null) {
        callIsActive = true
        log.info { "startCallActivity: open call screen, call state = ${callState.value?.javaClass?.name}" }
        observers.forEach {
            it.startCallScreen(click2DialName)
        }
    }

    /**
     * Does nothing while the app is in the background, so the call then relies on the
     * notifications driven by callState.
     */
    private fun openCallScreen(click2DialName: String? = null) {
        if (userDataRepository.isAppOnResume) {
            log.info { "openCallActivity: app is in foreground" }
            observers.forEach {
                it.startCallScreen(click2DialName)
            }
        }
    }

    /**
     * Plain string equality on the raw input before any conversion, so a differently formatted
     * form of the same number passes the check.
     */
    private fun checkNumber(call: Call, number: String) {
        if (number == call.calledNumber) {
            throw TargetAlreadyConnectedException()
        } else if (number == call.callerNumber) {
            throw TargetIsCurrentUserException()
        }
    }

    private fun startSipAction(
        number: String,
        source: PhoneSource,
        action: (number: String) -> Unit
    ) {
        // Conversion runs on the calling thread, so its errors and those of the action reach the
        // enclosing Completable. The action runs only when callOnlyWithGsm is exactly false; true
        // or null fails it.
        val converted = PhoneNumberConverter.convert(number, source).blockingGet()
        check(converted.callOnlyWithGsm == false) { "Number can only be called with GSM" }
        // The action receives the converted number, not the input.
        action(converted.phone)
    }

    /**
     * checkNumber runs for every call, hung-up ones included, so a match on a hung-up call still
     * aborts the request. Each call that is not hung up is forwarded, and the number is converted
     * once per call.
     */
    fun forwardCall(number: String, source: PhoneSource) =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            for (id in uciCallRequests.callIds) {
                val uciCall = uciCallRequests.getCallState(id)
                checkNumber(uciCall, number)

                if (uciCall.state != UciCallState.HANGUP) {
                    startSipAction(number, source) { n ->
                        uciCallRequests.forward(uciCall.getId(), n)
                    }
                }
            }
        }

    /**
     * Sends a conference transfer for every call that is not hung up.
     */
    fun addConsultationCallToConference() =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            val callIds = uciCallRequests.callIds
            for (id in callIds) {
                val uciCall = uciCallRequests.getCallState(id)
                if (uciCall.state != UciCallState.HANGUP) {
                    uciCallRequests.transferToConferenceConsultationCall(uciCall.id)
                }
            }
        }

    /**
     * There is no checkNumber here; only the conversion and the GSM-only check can fail the
     * request.
     */
    fun callNumberToConference(roomId: String, number: String, source: PhoneSource) =
        uciRepository.executeUciRequest<UciConferenceCallRequests> {
            val conferenceCalls = this

            startSipAction(number, source) { n ->
                conferenceCalls.callNumberToConference(roomId, n)
            }
        }

    /**
     * A null room id sends nothing and the request still finishes.
     */
    fun quitConference(roomID: String?) =
        uciRepository.executeUciRequest<UciConferenceCallRequests> {
            val conferenceCalls = this
            roomID?.let { conferenceCalls.quitConference(it) }
        }

    /**
     * The number is checked only against the first call id, but a consultation call is placed for
     * every call that is not hung up. With two live calls, two consultations are placed.
     */
    fun consultationCall(number: String, source: PhoneSource) =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            val callIds = uciCallRequests.callIds
            // the number is checked against the first call
            val activeCallId = callIds.firstOrNull()

            if (activeCallId != null) {
                checkNumber(uciCallRequests.getCallState(activeCallId), number)
                for (id in callIds) {
                    val uciCall1 = uciCallRequests.getCallState(id)
                    if (uciCall1.state != UciCallState.HANGUP) {
                        startSipAction(number, source) { n ->
                            uciCallRequests.placeConsultationCallWithPhone(
                                n,
                                null,
                                null,
                                uciCall1.id
                            )
                        }
                    }
                }
            }
        }

    /**
     * Example with ids [a, b], a CONNECTED and b CONSULT: the pass over a calls transfer(b, a),
     * then the pass over b transfers b and hangs it up. A second CONNECTED call would repeat the
     * transfer.
     */
    fun forwardConsultationCall() =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            val callIds = uciCallRequests.callIds
            for (id in callIds) {
                val uciCall = uciCallRequests.getCallState(id)
                if (uciCall.state == UciCallState.CONSULT) {
                    uciCallRequests.transferConsultationCall(uciCall.id)
                    uciCallRequests.hangupCall(uciCall.id)
                } else if (uciCall.state == UciCallState.CONNECTED) {
                    if (callIds.size > 1) {
                        uciCallRequests.transfer(callIds[1], callIds[0])
                    }
                }
            }
        }

    /**
     * When several calls are parked, the last one in callIds is resumed.
     */
    fun resumeParkedCall() =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            var parkedCallId: String? = null
            for (id in uciCallRequests.callIds) {
                val uciCall = uciCallRequests.getCallState(id)
                if (uciCall.state == UciCallState.PARKED) {
                    parkedCallId = uciCall.id
                }
            }

            if (parkedCallId != null) {
                uciCallRequests.resume(parkedCallId, phoneId)
            }
        }

    /**
     * RINGBACK calls are hung up during the scan; afterwards the consultation is held before the
     * parked call is resumed, with the last match winning for each state.
     */
    fun holdConsultationAndResumeParkedCall() =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            var consultationCallId: String? = null
            var parkedCallId: String? = null

            for (id in uciCallRequests.callIds) {
                val uciCall = uciCallRequests.getCallState(id)
                when (uciCall.state) {
                    UciCallState.CONSULT -> consultationCallId = uciCall.id
                    UciCallState.PARKED -> parkedCallId = uciCall.id
                    UciCallState.RINGBACK -> uciCallRequests.hangupCall(uciCall.id)
                    else -> Unit
                }
            }

            consultationCallId?.let { uciCallRequests.hold(it) }
            parkedCallId?.let { uciCallRequests.resume(it, phoneId) }
        }

    fun holdAllNonFmcCalls() =
        uciRepository.executeUciRequest<UciCallRequests> {
            val uciCallRequests = this
            var id: String? = null
            uciCallRequests.callIds.forEach {
                val uciCall = uciCallRequests.getCallState(it)
                // Only the last matching call is held, not every one. Hung-up calls are skipped.
                if (uciCall.state != UciCallState.PARKED && uciCall.state != UciCallState.HANGUP && !uciCall.isFmcCall()) {
                    id = uciCall.id
                }
            }
            // Nothing is held when every call is parked, hung up or FMC.
            if (id != null) {
                uciCallRequests.hold(id!!)
            }
        }

    /**
     * Set true by createCallManager and startCall, and false by deleteCurrentCallManager.
     */
    var callIsActive = false

    /**
     * Runs the callback only while a manager exists; otherwise it just logs an error.
     */
    fun withCallManager(callBack: (CallManager) -> Unit) {
        currentCallManager?.also {
            callBack(it)
        } ?: run {
            log.error { "CallManager is not active" }
        }
    }

    /**
     * Acts only when the last call state is Active. The UCI requests are subscribed without
     * waiting for them, so the disconnect happens asynchronously.
     */
    fun disconnectIfNoCallsRemaining() {
        val activeCall = callState.value as? Active ?: return
        if (activeCall.isInConference) {
            uciRepository.executeUciRequest<UciConferenceCallRequests> {
                val uciConferenceCallRequests = this
                // The check covers every call in the room; an empty room counts as having no calls
                // left, so the manager disconnects.
                val callsInConference = uciConferenceCallRequests.getAllConferenceCallsInRoom(activeCall.conferenceRoomId)
                if (callsInConference
                        .any { call -> call.state != UciCallState.HANGUP }
                        .not()
                ) {
                    currentCallManager?.disconnect()
                }
            }.defaultSubscribeBy()
        } else {
            uciRepository.executeUciRequest<UciCallRequests> {
                val uciCallRequests = this
                if (uciCallRequests.callIds
                        .any {
                            // A null call state counts as gone, just like HANGUP, so an empty or
                            // fully hung-up list leads to disconnect.
                            val call = uciCallRequests.getCallState(it)
                            call != null && call.state != UciCallState.HANGUP
                        }
                        .not()
                ) {
                    currentCallManager?.disconnect()
                }
            }.defaultSubscribeBy()
        }
    }

    /**
     * Renumbered call ids are passed on only while a manager exists and are otherwise dropped.
     */
    fun updateCallAfterCallIdChanges(callIdChanges: CallIdChanges) {
        currentCallManager?.onCallIdChanged(callIdChanges)
    }

    fun isCallManagerNull(): Boolean = currentCallManager == null

    fun muteCallRingtone() {
        ringtoneHelper.muteCallRingtone()
    }
}
