/*
 * Drives an in-call screen from the stream `CallController.callState`. Each `Active` state is
 * first checked for impossible mixes of call states; if it passes, it is turned into a diffed list
 * of per-call item view models, the audio mode, the incoming-call flags and the enabled state of
 * each option. A `Disconnected` state hangs up and finishes the activity. A separate `scan`
 * compares each pair of consecutive states and hangs up when a conference falls to one active
 * participant. Option items and swipe callbacks call the private actions here, and contact picks
 * return through `contactSelected`, which is routed by the call type stored in `showContacts`.
 */
package de.bravaria.call

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.BR
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseActivityViewModel
import de.bravaria.core.mvvm.FinishActivityAction
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.numpad.NumpadFragmentModal
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.BaseCall
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.CallOption
import de.bravaria.shared.call.Disconnected
import de.bravaria.shared.call.TargetAlreadyConnectedException
import de.bravaria.shared.call.TargetIsCurrentUserException
import de.bravaria.shared.service.repository.BluetoothRepository
import de.bravaria.shared.service.repository.NetworkRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.utils.ImageSource
import de.bravaria.utils.strings
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CallViewModel(
    private val userDataRepository: UserDataRepository
) : BaseActivityViewModel(), KoinComponent, ContactCallback {

    /**
     * Call types stored in `contactCallType` and passed to the contacts fragment, so
     * `contactSelected` knows which controller request to make.
     */
    companion object {
        const val CALL_TYPE_FORWARD = 11
        const val CALL_TYPE_CONFERENCE = 10
        const val CALL_TYPE_CONSULTATION = 12
        const val CALL_TYPE_ADD_TO_CONF = 13
    }

    /**
     * The initial 0 matches no `CALL_TYPE_*` constant, so a contact selected before `showContacts`
     * runs closes the picker and triggers no request.
     */
    private var contactCallType = 0

    /**
     * Set from the participant count on every rendered state; it chooses between the
     * contact-picking and direct-controller branches of `createConference` and
     * `forwardConsultation`.
     */
    private var isConsultationActive = false
    private val networkRepository: NetworkRepository by inject()
    private val bluetoothHelper: BluetoothRepository by inject()

    private val microphoneMuted = ObservableBoolean(false)
    private val speakerActive = ObservableBoolean(false)

    private val audioManager: AudioManager =
        Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val _isHandlingIncomingCall = MutableLiveData<Boolean>()
    val isHandlingIncomingCall: LiveData<Boolean>
        get() = _isHandlingIncomingCall

    /**
     * Each option item is built with its option, an optional toggle flag that reflects its state,
     * and the action it runs on click; all six are added to `callOptionItemViewModels` in `init`.
     */
    private val muteCallOptionItemViewModel =
        CallOptionItemViewModel(CallOption.MUTE, microphoneMuted, this::toggleMute)

    private val numpadOptionItemViewModel =
        CallOptionItemViewModel(CallOption.NUMPAD, null, this::showNumpad)

    private val speakerOptionItemViewModel =
        CallOptionItemViewModel(CallOption.SPEAKER, speakerActive, this::toggleSpeaker)

    private val conferenceOptionItemViewModel =
        CallOptionItemViewModel(CallOption.CONFERENCE, null, this::createConference)

    private val forwardOptionItemViewModel =
        CallOptionItemViewModel(CallOption.FORWARD, null, this::forwardConsultation)

    private val inquiryOptionItemViewModel =
        CallOptionItemViewModel(CallOption.INQUIRY, null, { showContacts(CALL_TYPE_CONSULTATION) })

    /**
     * Keyed by call id so that repeated states reuse the same item view model; the shown code
     * never removes entries.
     */
    private val cachedUciCallViewModels = mutableMapOf<String?, UciCallViewModel>()
    private val callInProgress = ObservableBoolean(false)

    override val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.CALL)
    }

    val acceptCallBack = AcceptCallBack(this)
    val rejectCallBack = RejectCallBack(this)

    val uciCallViewModel = ObservableField<UciCallViewModel>()
    val incomingCall = ObservableBoolean(false)
    val outgoingOrActiveCall = ObservableBoolean(false)
    val isOneParticipantCall = ObservableBoolean(true)
    val isInConference = ObservableBoolean(false)
    val isContactsShown = ObservableBoolean(false)
    val isNumpadShown = ObservableBoolean(false)

    val baseClock = ObservableField<Long>()

    /**
     * Sets to true, if a Parked Call is initiated, but the resume process not finished.
     */
    val isParkedCallAtResumeProcess = ObservableBoolean(false)

    /**
     * `areContentsTheSame` always returns false, so every call matched by id is reported as
     * changed and rebound on each `update`.
     */
    val uciCallViewModels =
        DiffObservableList(object : DiffUtil.ItemCallback<UciCallViewModel>() {
            override fun areItemsTheSame(oldItem: UciCallViewModel, newItem: UciCallViewModel): Boolean {
                return oldItem.uciCall.get()!!.id == newItem.uciCall.get()!!.id
            }

            override fun areContentsTheSame(oldItem: UciCallViewModel, newItem: UciCallViewModel): Boolean {
                return false
            }
        })

    val itemUciCallBinding =
        ItemBinding.of<UciCallViewModel>(BR.viewModel, R.layout.item_ucicall)

    /**
     * Stable adapter ids come from the call id's hash, so a call keeps its item view across list
     * diffs.
     */
    val itemUciCallIds =
        BindingRecyclerViewAdapter.ItemIds<UciCallViewModel> { _, model ->
            model.uciCall.get()!!.id.hashCode().toLong()
        }

    /**
     * Silently ignores states that mix calls inconsistently. For example, one connected and one
     * outgoing call gives non-null `activeCall` and `dialoutingCall`, and two connected calls give
     * `connectedCount` 2; either returns before anything is updated.
     */
    private fun renderCallState(activeCallState: Active) {
        val dialoutingCall = activeCallState.uciCallsToDisplay.firstOrNull { it.isOutgoing || it.isIncoming || it.isRinging }
        val activeCall = activeCallState.uciCallsToDisplay.firstOrNull { it.isConnected }

        val connectedCount = activeCallState.uciCallsToDisplay.count { it.isConnected }
        val ringingCount = activeCallState.uciCallsToDisplay.count { it.isRinging }
        val incomingCount = activeCallState.uciCallsToDisplay.count { it.isIncoming }
        val outgoingCount = activeCallState.uciCallsToDisplay.count { it.isOutgoing }

        val ringingCall = activeCallState.uciCallsToDisplay.firstOrNull { it.isRinging }
        val firstOutgoingCall = activeCallState.uciCallsToDisplay.firstOrNull { it.isOutgoing }
        val firstIncomingCall = activeCallState.uciCallsToDisplay.firstOrNull { it.isIncoming }

        // inconsistent combinations of calls are not rendered
        val invalidActiveCallScenario =
            (activeCall != null && dialoutingCall != null) || connectedCount > 1 || ringingCount > 1 || incomingCount > 1 || outgoingCount > 1
        // A ringing call alongside an outgoing or incoming call is also rejected.
        val invalidRingingAndActiveCallScenario =
            (ringingCall != null && firstOutgoingCall != null) || (ringingCall != null && firstIncomingCall != null)

        if (invalidActiveCallScenario || invalidRingingAndActiveCallScenario) {
            log.info { "renderCallState() return" }
            return
        }

        transformToViewModels(activeCallState)

        updateAudioManagerMode(activeCallState)

        // This must run before `enableDisableOptions`, which may set `outgoingOrActiveCall` and
        // make every later `handleIncomingCall` return early.
        handleIncomingCall(activeCallState)

        isOneParticipantCall.set(activeCallState.isOneParticipantCall)
        isInConference.set(activeCallState.isInConference)
        // More than one participant counts as an active consultation.
        isConsultationActive = !isOneParticipantCall.get()
        enableDisableOptions(activeCallState)

        baseClock.set(activeCallState.timeStampFirstTimeConnected)

        // Copies the call manager's parked-call resume flag into the observable that `acceptCall`
        // and `hangupManually` branch on.
        CallController.withCallManager {
            isParkedCallAtResumeProcess.set(it.isCallManagerParkedCallAtResumeProcess.get())
        }
    }

    private fun handleIncomingCall(activeCallState: Active) {
        // Once an outgoing or active call has been rendered, the incoming flags freeze; nothing in
        // this class sets `outgoingOrActiveCall` back to false.
        if (outgoingOrActiveCall.get()) return

        incomingCall.set(activeCallState.isIncomingCall)
        // Posts only on change, so observers see each incoming/not-incoming transition once.
        if (activeCallState.isIncomingCall != _isHandlingIncomingCall.value) {
            _isHandlingIncomingCall.value = activeCallState.isIncomingCall
        }
    }

    /**
     * Switches to communication mode the first time a connected call appears; this method never
     * restores the previous mode.
     */
    private fun updateAudioManagerMode(activeCallState: Active) {
        val connected = activeCallState.uciCallsToDisplay.any { it.isConnected }
        if (connected) {
            callInProgress.set(true)
            if (audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            }
        }
    }

    private fun transformToViewModels(activeCallState: Active) {
        // Without a user name, the list and selected call stay as they were.
        val jabberId = userDataRepository.userNameUci ?: return

        // Drops the current user's own leg by comparing the part of the jabber id before '@' (for
        // example "user@host" becomes "user"); calls with a null jabber id are kept. The result is
        // sorted by id so that the diff sees a stable order.
        val transformed = activeCallState.uciCallsToDisplay
            .filter { it.jabberId?.substringBefore('@') != jabberId && it.shouldBeDisplayed() }
            .map { uciCall -> createOrGetUciCallViewModel(uciCall) }
            .sortedBy { it.getId() }

        uciCallViewModels.update(transformed)

        // If the active call was filtered out, `uciCallViewModel` keeps its previous value.
        activeCallState.activeCall?.let { activeCall ->
            uciCallViewModels.firstOrNull { it.uciCall.get()!!.id == activeCall.id }
                ?.let { activeUciCallViewModel -> uciCallViewModel.set(activeUciCallViewModel) }
        }
    }

    /**
     * Checks if UciCallViewModel for the uciCall is already stored in the map and returns it from there,
     * otherwise creates a new instance and stores it in the map
     */
    private fun createOrGetUciCallViewModel(uciCall: BaseCall): UciCallViewModel {
        // On a cache hit the new call is applied to the existing item, so bound views update
        // instead of being recreated.
        return cachedUciCallViewModels[uciCall.id]?.apply {
            // A blank or null resolved name keeps the current name. A non-blank one replaces it
            // and clears the click-to-dial name.
            uciCall.resolvedName
                ?.takeIf(String::isNotBlank)
                ?.also {
                    click2DialCalledName.set(null)
                    name.set(uciCall.resolvedName)
                }
            uciCall.resolvedAvatarHash?.takeIf { it != this.uciCall.get()?.resolvedAvatarHash }
                ?.let { avatar.set(ImageSource.RepositoryByHashSource(it)) }
            this.uciCall.set(uciCall)
        } ?: UciCallViewModel(uciCall, this::onUciCallClicked).apply {
            // New items are cached under the call id, which may be null.
            cachedUciCallViewModels[uciCall.id] = this
        }
    }

    private fun onUciCallClicked(uciCall: BaseCall) {
        switchConsultationCall(uciCall)
    }

    private fun switchConsultationCall(uciCall: BaseCall) {
        when {
            // Only parked calls react to a click; clicks on calls in any other state are ignored.
            uciCall.state == de.bravaria.integration.uci.java.v30.values.CallState.PARKED -> {
                disposables += CallController.holdConsultationAndResumeParkedCall().defaultSubscribeBy()
            }
        }
    }

    private fun enableDisableOptions(activeCallState: Active) {
        // There is no else branch, so an incoming state never clears `outgoingOrActiveCall`.
        if (!activeCallState.isIncomingCall)
            outgoingOrActiveCall.set(true)
        callOptionItemViewModels.forEach { itemViewModel ->
            itemViewModel.handleCallState(activeCallState)
        }
    }

    /**
     * The new mute state is applied both to the local microphone and through SIP, so the two stay
     * in step.
     */
    private fun toggleMute() {
        microphoneMuted.set(!microphoneMuted.get())
        audioManager.setMicrophoneMute(microphoneMuted.get())
        CallController.withCallManager {
            it.muteMicrophoneThroughSip(this@CallViewModel.microphoneMuted.get())
        }
    }

    private fun toggleSpeaker() {
        // `this` is the new speaker state. Bluetooth SCO is paused before the speaker turns on and
        // resumed only after it turns off.
        with(!speakerActive.get()) {
            if (this) bluetoothHelper.pauseBluetoothSco()
            speakerActive.set(this)
            audioManager.isSpeakerphoneOn = this
            if (!this) bluetoothHelper.resumeBluetoothSco()
        }
    }

    private fun showNumpad() {
        isNumpadShown.set(true)
        navigate(
            FragmentNavigationData(
                NumpadFragmentModal::class.java,
                fragmentContainerId = R.id.numpad_fragment_container
            )
        )
    }

    fun hideNumpad() {
        isNumpadShown.set(false)
        // Pops the numpad fragment that `showNumpad` pushed into its container.
        navigateBack()
    }

    private fun showContacts(callType: Int) {
        // Remembered so that the later `contactSelected` callback can choose the controller
        // request.
        contactCallType = callType
        isContactsShown.set(true)
        navigate(
            FragmentNavigationData(
                CallContactsFragment::class.java,
                arg = Bundle().apply { putInt(CallContactsFragment.ARGS_CALL_TYPE, callType) },
                animation = Navigator.Animation.SLIDE_UP
            )
        )
    }

    /** shows a snackbar with a specific message,
     *  based on the type of error
     *  which took place
     *  calling a new participant.
     */
    private fun showErrorSnack(e: Throwable) {
        // Maps the failure to a message. The two target exceptions get specific texts, and every
        // other error is shown as a server connection failure.
        showSnackbarError(
            when (e) {
                is TargetAlreadyConnectedException -> {
                    strings[R.string.already_connected]
                }
                is TargetIsCurrentUserException -> {
                    strings[R.string.connecting_current_user_error]
                }
                else -> {
                    strings[R.string.server_connection_failed]
                }
            }
        )
    }

    override fun contactSelected(model: Any?, source: PhoneSource) {
        // A function key yields its id, a local contact yields its phone number, and anything else
        // is converted with `toString()`.
        val number = when (model) {
            is FunctionKey -> model.id
            is LocalContactModel -> model.phoneNumber
            else -> model.toString()
        }
        // Empty numbers and selections made outside call-transfer mode are ignored, and the
        // contacts screen stays open.
        if (number.isNullOrEmpty() || contactsMode != ContactsMode.CALL_TRANSFER) return
        navigateBack()
        closeKeyboard()
        isContactsShown.set(false)
        // After the picker is closed, the request depends on the stored type. Conference and
        // consultation both start a consultation call, and adding to a conference does nothing
        // when there is no conference room id.
        when (contactCallType) {
            CALL_TYPE_CONFERENCE,
            CALL_TYPE_CONSULTATION -> {
                disposables += CallController.consultationCall(number, source).defaultSubscribeBy(
                    ::showErrorSnack
                )
            }
            CALL_TYPE_FORWARD -> {
                disposables += CallController.forwardCall(number, source).defaultSubscribeBy(
                    ::showErrorSnack
                )
            }
            CALL_TYPE_ADD_TO_CONF -> {
                CallController.conferenceRoomId?.also { roomId ->
                    disposables += CallController.callNumberToConference(roomId, number, source)
                        .defaultSubscribeBy(::showErrorSnack)
                }
            }
        }
    }

    /**
     * Has three outcomes. In a conference it picks a participant to add; with no consultation it
     * picks a consultation target; with a consultation running it merges that call into a
     * conference.
     */
    private fun createConference() {
        when {
            isInConference.get() -> {
                //show contacts screen for adding participant to conference
                showContacts(CALL_TYPE_ADD_TO_CONF)
            }
            !isConsultationActive -> {
                // consultation to create conference
                showContacts(CALL_TYPE_CONFERENCE)
            }
            else -> {
                disposables += CallController.addConsultationCallToConference().defaultSubscribeBy(onError = {
                    showSnackbarError(
                        strings[R.string.server_connection_failed]
                    )
                })
            }
        }
    }

    /**
     * With no consultation a forward target is picked first; otherwise the consultation call is
     * forwarded directly.
     */
    private fun forwardConsultation() {
        if (!isConsultationActive)
            showContacts(CALL_TYPE_FORWARD)
        else
            disposables += CallController.forwardConsultationCall().defaultSubscribeBy(onError = {
                showSnackbarError(
                    strings[R.string.server_connection_failed]
                )
            })
    }

    fun acceptCall() {
        // A normal accept answers the ringing call. During a parked-call resume, accepting instead
        // clears both copies of the resume flag and resumes the parked call.
        if (!isParkedCallAtResumeProcess.get()) {
            callInProgress.set(true)
            CallController.withCallManager {
                it.answerCall()
            }
        }
        else {
            isParkedCallAtResumeProcess.set(false)
            CallController.withCallManager {
                it.isCallManagerParkedCallAtResumeProcess.set(false)
                // If resuming the parked call fails, the error is logged and the call manager is
                // disconnected.
                it.resumeParkedCall().defaultSubscribeBy({ error ->
                    this@CallViewModel.log.error(error) { "" }
                    it.disconnect()
                })
            }
        }
    }

    /**
     * Also finishes the activity. It runs on `Disconnected` and when a conference shrinks to one
     * participant.
     */
    private fun hangupCall() {
        callInProgress.set(false)
        CallController.withCallManager {
            it.hangUpCall()
        }
        queueEvent(FinishActivityAction)
    }

    /**
     * During a parked-call resume, both copies of the flag are cleared before the full hangup,
     * which also closes the screen. Otherwise only a manual hangup is requested, and the screen
     * closes when `Disconnected` arrives.
     */
    fun hangupManually() {
        if (!isParkedCallAtResumeProcess.get()) {
            callInProgress.set(false)
            CallController.withCallManager {
                it.hangUpCallManually()
            }
        }
        else {
            isParkedCallAtResumeProcess.set(false)
            CallController.withCallManager {
                it.isCallManagerParkedCallAtResumeProcess.set(false)
            }
            hangupCall()
        }
    }

    fun reject() {
        // If neither the Call2Go call nor the click-to-dial call is ringing, the call is hung up
        // fully. Otherwise only this device drops out of the ringing call.
        if (!CallController.isCall2GoRinging() &&
            !CallController.isClickToDialRinging()
        ) {
            hangupManually()
        } else {
            CallController.withCallManager {
                it.disconnectOnlyCurrentDevice()
            }
        }
    }


    /**
     * Lets swipe widgets accept or reject without depending on this view model's type.
     */
    interface SwipeCallback {
        fun onSwipe()
    }

    class AcceptCallBack(val viewModel: CallViewModel) : SwipeCallback {
        override fun onSwipe() {
            viewModel.acceptCall()
        }
    }

    class RejectCallBack(val viewModel: CallViewModel) : SwipeCallback {
        override fun onSwipe() {
            viewModel.reject()
        }
    }

    val click2DialCalledName = ObservableField<String>()

    val callOptionItemViewModels = ObservableArrayList<CallOptionItemViewModel>()

    val itemCallOptionBinding = ItemBinding.of<CallOptionItemViewModel>(BR.callOptionViewModel, R.layout.item_call_option)

    /**
     * Each option appears once in the list, so its enum ordinal is a unique stable id.
     */
    val itemCallOptionIds = BindingRecyclerViewAdapter.ItemIds<CallOptionItemViewModel> { _, model ->
        model.callOption.ordinal.toLong()
    }

    init {
        // `scan` passes each pair of consecutive states to the lambda and returns `state2` as the
        // next accumulator. When both states are conferences, the number of `CONFERENCE_ACTIVE`
        // participants is counted in each. A drop to exactly one (3 to 1 or 2 to 1) hangs up,
        // while 1 to 1 does not.
        disposables += CallController.callState
            .scan { state1, state2 ->
                when {
                    state1 is Active && state2 is Active -> {
                        when {
                            state1.isInConference -> {
                                when {
                                    state2.isInConference -> {
                                        val conferenceParticipantCount =
                                            state1.uciConferenceCalls.count {
                                                it.state == de.bravaria.integration.uci.java.v30.values.CallState.CONFERENCE_ACTIVE
                                            }
                                        val conferenceParticipantCount2 =
                                            state2.uciConferenceCalls.count {
                                                it.state == de.bravaria.integration.uci.java.v30.values.CallState.CONFERENCE_ACTIVE
                                            }
                                        if (conferenceParticipantCount2 == 1
                                            && conferenceParticipantCount2 < conferenceParticipantCount
                                        ) {
                                            hangupCall()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                state2
            }.defaultSubscribeBy()

        // A second, independent subscription to the same stream renders each state.
        disposables += CallController.callState.defaultSubscribeBy(
            onNext = { callState ->
                log.info { "CallController.callState: call state is ${callState.javaClass.name}" }
                when (callState) {
                    is Active -> renderCallState(callState)
                    is Disconnected -> hangupCall()
                    else -> {
                    }
                }
            }
        )
        // Each network-lost signal shows a connection-problem snackbar.
        disposables += networkRepository.signalNetworkLost.defaultSubscribeBy(
            onNext = {
                showSnackbarError(strings[R.string.connection_problem])
            }
        )

        // The list order sets the order of the options on screen. The items are added after the
        // subscriptions, so a state delivered during subscription would find no option items to
        // update.
        callOptionItemViewModels.addAll(
            listOf(
                muteCallOptionItemViewModel,
                numpadOptionItemViewModel,
                speakerOptionItemViewModel,
                conferenceOptionItemViewModel,
                forwardOptionItemViewModel,
                inquiryOptionItemViewModel
            )
        )
    }
}
