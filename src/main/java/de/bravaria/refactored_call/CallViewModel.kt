/*
 * Backs the call screen. It subscribes to RefactoredCallController.callState. An Active state
 * rebuilds the participant list and selects the active call's entry. It also updates the option
 * grid. A Disconnected state tears the call down. Caller names and avatars come from per-instance
 * caches when possible. Otherwise the methods start asynchronous lookups, return null at once and
 * later write the result into whichever matching UciCallViewModel entries the current list holds.
 */
package de.bravaria.refactored_call

import android.content.Context
import android.media.AudioManager
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.galtezo.core.recyclerview.LayoutType
import com.galtezo.core.recyclerview.RecyclerData

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.api.user.UserManager
import de.bravaria.call.CallContactsFragment
import de.bravaria.call.CallController
import de.bravaria.core.mvvm.BaseActivityViewModel
import de.bravaria.core.mvvm.FinishActivityAction
import de.bravaria.core.mvvm.XRecyclerHost
import de.bravaria.core.mvvm.XRecyclerHostDelegate
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.numpad.NumpadFragmentModal
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.CallInformationHelper
import de.bravaria.utils.StorageManager
import de.bravaria.utils.extensions.networkRequest
import de.bravaria.utils.plusAssign

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_status_code

import timber.log.Timber

/**
 * XRecyclerHostDelegate supplies `items` and the unary plus used in init. onItemClick indexes
 * `items` by adapter position, so the order of the option items must match the grid.
 */
class CallViewModel(private val userDataRepository: UserDataRepository) :
    BaseActivityViewModel(),
    XRecyclerHost<CallOptionItemViewModel> by XRecyclerHostDelegate(),
    KoinComponent {

    /**
     * The mute item shares this observable as its toggle state, so the grid reflects toggleMute
     * without any further wiring.
     */
    private val microphoneMuted = ObservableBoolean(false)
    private val speakerActive = ObservableBoolean(false)
    /**
     * This list is replaced on every render. Asynchronous name and avatar callbacks search the
     * list that is current when they complete, not the list that existed when the lookup started.
     */
    private var uciCallViewModels: ObservableArrayList<UciCallViewModel> = ObservableArrayList()
    private val audioManager = Main.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Toggle options receive their state observable, and action-only options receive null. Each
     * item carries the lambda that onItemClick invokes.
     */
    private val muteCallOptionItemViewModel =
        CallOptionItemViewModel(CallOption.MUTE, microphoneMuted, ::toggleMute)
    private val numpadOptionItemViewModel =
        CallOptionItemViewModel(CallOption.NUMPAD, null, ::showNumpad)
    private val speakerOptionItemViewModel =
        CallOptionItemViewModel(CallOption.SPEAKER, speakerActive, ::toggleSpeaker)
    private val conferenceOptionItemViewModel =
        CallOptionItemViewModel(CallOption.CONFERENCE, null, { showContacts(CALL_TYPE_CONFERENCE) })
    private val transferOptionItemViewModel =
        CallOptionItemViewModel(CallOption.TRANSFER, null, { showContacts(CALL_TYPE_TRANSFER) })
    private val inquiryOptionItemViewModel =
        CallOptionItemViewModel(CallOption.INQUIRY, null, { showContacts(CALL_TYPE_INQUIRY) })

    val uciCallViewModel = ObservableField<UciCallViewModel>()
    val callInProgress = ObservableBoolean(false)
    val incomingCall = ObservableBoolean(false)
    val outgoingOrActiveCall = ObservableBoolean(false)
    val isOneParticipantCall = ObservableBoolean(true)

    /**
     * With six options and spanCount 3, the grid lays out two rows of three.
     */
    val recyclerData = ObservableField(
        RecyclerData<CallOptionItemViewModel>(
            items,
            layoutType = LayoutType.GRID_LAYOUT,
            spanCount = 3,
            onItemClick = ::onItemClick
        )
    )
    /**
     * This starts with the initial empty list. renderCallState swaps it for a copy that points at
     * each new list.
     */
    val recyclerCallData = ObservableField(RecyclerData<UciCallViewModel>(uciCallViewModels))

    init {
        // The subscription is held in disposables. Results are observed on the main thread, so
        // rendering and hangup touch observables and caches there. States other than Active and
        // Disconnected are ignored.
        disposables += RefactoredCallController.callState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it) {
                    is Active -> {
                        renderCallState(it)
                    }
                    is Disconnected -> {
                        hangupCall()
                    }
                }
            }, Timber::e)
        +muteCallOptionItemViewModel
        +numpadOptionItemViewModel
        +speakerOptionItemViewModel
        +conferenceOptionItemViewModel
        +transferOptionItemViewModel
        +inquiryOptionItemViewModel
    }

    private fun renderCallState(activeCallState: Active) {
        // A null user name becomes empty, which turns the filter below into a pass-through.
        val currentUserName = userDataRepository.userNameUci ?: ""
        val newUciCallViewModels = ObservableArrayList<UciCallViewModel>()
        newUciCallViewModels.addAll(
            activeCallState.uciCallsToDisplay
                .filter {
                    // An entry is dropped when its jabberId equals the user name, either in full
                    // or before '@'. For example, user "anna" removes both "anna" and "anna@host".
                    currentUserName.isEmpty() ||
                        (it.jabberId != currentUserName && it.jabberId.substringBefore('@') != currentUserName)
                } //filter current user out of list
                .map {
                    UciCallViewModel(
                        it,
                        getCallerName(it),
                        getAvatar(it)
                    )
                }
        )
        // The field is reassigned before the copy, so the recycler and any later async callbacks
        // refer to the same list instance.
        uciCallViewModels = newUciCallViewModels
        recyclerCallData.set(
            recyclerCallData.get()!!
                .copy(
                    itemsData = uciCallViewModels
                )
        )

        isOneParticipantCall.set(activeCallState.isOneParticipantCall)

        // The search runs over the filtered list. If the active call belongs to the current user's
        // own filtered-out entry, the result is null.
        val activeUciCallViewModel =
            if (activeCallState.activeCall != null) {
                uciCallViewModels.find { uciCallViewModel ->
                    uciCallViewModel.uciCall.id == activeCallState.activeCall.id
                }
            } else {
                null
            }

        uciCallViewModel.set(activeUciCallViewModel)

        enableDisableOptions(activeCallState)
    }

    /**
     * A ringing status with the invite state INCOMING or EARLY only sets incomingCall. In that
     * branch outgoingOrActiveCall is left unchanged and the option items get no state. Any other
     * state clears incomingCall and passes the state to every option item.
     */
    private fun enableDisableOptions(activeCallState: Active) = when {
        activeCallState.statusCode == pjsip_status_code.PJSIP_SC_RINGING && (activeCallState.invitationState == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || activeCallState.invitationState == pjsip_inv_state.PJSIP_INV_STATE_EARLY) -> {
            incomingCall.set(true)
        }
        else -> {
            incomingCall.set(false)
            outgoingOrActiveCall.set(true)
            items.forEach { callOptionItemViewModel ->
                callOptionItemViewModel.handleCallState(activeCallState)
            }
        }
    }

    private fun onItemClick(position: Int) {
        // The position must lie in 0..5, the range of the six items added in init.
        items[position].onClick.invoke()
    }

    private fun toggleMute() {
        // The state flips first, then the same value goes to both the AudioManager and the SIP
        // layer.
        microphoneMuted.set(!microphoneMuted.get())
        audioManager.isMicrophoneMute = microphoneMuted.get()
        RefactoredCallController.muteMicrophoneThroughSip(microphoneMuted.get())
    }

    private fun toggleSpeaker() {
        speakerActive.set(!speakerActive.get())
        audioManager.isSpeakerphoneOn = speakerActive.get()
    }

    private fun showNumpad() {
        FragmentNavigationData(
            NumpadFragmentModal::class.java

        ) {}
            .let { navigate(it) }
    }

    private fun showContacts(callType: Int) {
        val arguments = Bundle().apply {
            putInt("args_call_type", callType)
        }
        FragmentNavigationData(
            CallContactsFragment::class.java,
            navigationAnimation = Navigator.Animation.SLIDE_UP,
            fragmentArguments = arguments
        ) {
        }.let {
            navigate(it)
        }
    }

    private fun getCallerName(uciCall: BaseCall): String? {
        // For a UciCall, the ID is the other party's number: the called number when this side is
        // the caller. A non-blank name is cached under that number and overwrites any earlier
        // entry. A conference call returns its own name and bypasses the cache.
        val callerId: String = when (uciCall) {

            is UciCall -> {
                val calledOrCallerId = if (uciCall.isCaller) {
                    uciCall.calledNumber
                } else {
                    uciCall.callerNumber
                }
                when {
                    uciCall.isCaller && uciCall.calledName.isNotBlank() -> {
                        nameCache[calledOrCallerId] = uciCall.calledName
                    }
                    !uciCall.isCaller && uciCall.callerName.isNotBlank() -> {
                        nameCache[calledOrCallerId] = uciCall.callerName
                    }
                }
                calledOrCallerId
            }
            is UciConferenceCall -> {
                return uciCall.conferenceCall.name
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // The lookup order is: cache hit, then blank ID gives null, then a lookup already running
        // gives null, then a new lookup starts and null is returned. An error removes the ID from
        // the running set so a later render retries. A success leaves the ID in that set, but the
        // cache entry then answers first.
        return nameCache[callerId] ?: if (callerId.isBlank()) null else {
            if (runningNameLookUp.contains(callerId)) {
                null
            } else {
                runningNameLookUp += callerId
                disposables += CallInformationHelper.getName(callerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { runningNameLookUp -= callerId }
                    .subscribe({ name ->
                        nameCache[callerId] = name
                        // Only entries with the same call id receive the name, and the name is
                        // also cached by number for later renders.
                        uciCallViewModels.filter { it.uciCall.id == uciCall.id }
                            .forEach { it.name.set(name) }
                    }, Timber::e)
                null
            }
        }
    }

    /**
     * Names are keyed by phone number, while avatars are keyed by call id. Both maps live as long
     * as this view model.
     */
    private val nameCache: MutableMap<String, String> = mutableMapOf()
    private val avatarCache: MutableMap<String, File?> = mutableMapOf()
    private val runningNameLookUp: MutableSet<String> = mutableSetOf()
    private val runningAvatarLookUp: MutableSet<String> = mutableSetOf()

    private val userManager: UserManager by inject()

    private fun getAvatar(uciCall: BaseCall): File? {
        // On a cache hit the file returns at once. Only non-null files are ever stored, so a miss
        // falls through to run.
        avatarCache[uciCall.id]?.let {
            return it
        } ?: run {
            return when {
                // A blank jabberId yields null and starts no download.
                uciCall.jabberId.isBlank() -> null
                else -> {
                    // An existing local thumbnail for the jabberId is cached under the call id and
                    // returned.
                    StorageManager.getThumbnailFileForName(uciCall.jabberId)
                        ?.takeIf { it.exists() }
                        ?.let {
                            avatarCache[uciCall.id] = it
                            it
                        } ?: run {
                        when {
                            // IDs are added to runningAvatarLookUp but never removed, so each call
                            // id starts at most one download per view model instance, even after a
                            // failure.
                            runningAvatarLookUp.contains(uciCall.id) -> null
                            else -> {
                                runningAvatarLookUp += uciCall.id
                                // toInt() runs inside defer, so a non-numeric userId ends up in
                                // the error callback.
                                disposables += Single.defer { userManager.getAvatar(uciCall.userId.toInt()) }
                                    .flatMap { thumbnailData ->
                                        Single.fromCallable {
                                            // A null result from storeThumbnail becomes an error,
                                            // so the success callback never sees a null file.
                                            StorageManager.storeThumbnail(
                                                Main.get(),
                                                uciCall.jabberId,
                                                thumbnailData.bytes()
                                            ) ?: throw IllegalArgumentException()
                                        }
                                    }
                                    .networkRequest()
                                    .subscribe({ file ->
                                        uciCallViewModels.filter { it.uciCall.id == uciCall.id }
                                            .forEach { it.avatar.set(file) }
                                        // Caching after the views are updated lets the next render
                                        // return the file synchronously.
                                        avatarCache[uciCall.id] = file
                                    }, Timber::e)
                                null
                            }
                        }
                    }
                }
            }
        }
    }

    fun acceptCall() {
        // The flag is set before answering, so bindings on callInProgress change before the answer
        // request is issued.
        callInProgress.set(true)
        CallController.getInstance().answerCall()

    }

    fun hangupCall() {
        // The speaker and mute are reset on the AudioManager, but microphoneMuted and
        // speakerActive keep their values. This also runs when callState reports Disconnected, so
        // it can follow a hangup from the remote side.
        callInProgress.set(false)
        audioManager.isSpeakerphoneOn = false
        audioManager.isMicrophoneMute = false
        navigateBack()

        // The hangup goes through the older CallController before the activity is asked to finish.
        CallController.getInstance().hangupCall(true)

        queueEvent(FinishActivityAction)
    }

    /**
     * Each option pairs the drawable and the label shown for its grid cell.
     */
    enum class CallOption(val drawableId: Int, @StringRes val nameRes: Int) {
        MUTE(R.drawable.selector_mute_microphone, R.string.call_option_mute_microphone),
        NUMPAD(R.drawable.ic_call_options_numpad_, R.string.call_option_keys),
        SPEAKER(R.drawable.selector_speaker, R.string.call_option_speaker),
        CONFERENCE(R.drawable.ic_call_options_conference, R.string.call_option_conference),
        TRANSFER(R.drawable.ic_call_options_transfer, R.string.call_option_transfer),
        INQUIRY(R.drawable.ic_call_options_query, R.string.call_option_inquiry),
    }

    companion object {
        /**
         * showContacts passes these values to CallContactsFragment under "args_call_type".
         */
        const val CALL_TYPE_CONFERENCE = 10
        const val CALL_TYPE_TRANSFER = 11
        const val CALL_TYPE_INQUIRY = 12
    }
}
