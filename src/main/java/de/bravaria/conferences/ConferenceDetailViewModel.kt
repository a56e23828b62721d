/*
 * Holds the editing state for creating or changing one conference, then checks it and saves it
 * through the conference manager. initializeValues must run first. It keeps the passed conference,
 * or a fresh one, as a baseline and makes a deep copy to edit. For new conferences it also loads
 * the current user and the defaults in the background. Attendee edits go to a working list shown
 * by the adapter, and that list reaches the edited conference only through
 * loadDataFromViewsIntoModel. The screen is driven by single live events for pickers, navigation,
 * finished saves and retry snackbars, and by observable flags for loading and saving.
 */
package de.bravaria.conferences

import android.os.Bundle
import android.text.Editable

import androidx.databinding.ObservableBoolean

import com.google.firebase.crashlytics.FirebaseCrashlytics

import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.conferences.Conference
import de.bravaria.shared.api.conferences.ConferenceAttendee
import de.bravaria.shared.api.conferences.ConferenceDefaults
import de.bravaria.shared.api.conferences.ConferenceManager
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.api.user.model.UserWithPhoneNumbers
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.apierror.toApiError
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.shared.utils.extensions.plusAssign
import de.bravaria.utils.strings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import org.threeten.bp.LocalDateTime

import retrofit2.HttpException

class ConferenceDetailViewModel(private val userManager: UserManager,
                                private val conferenceManager: ConferenceManager): BaseViewModel() {


    lateinit var conference: Conference
    var isNew: Boolean = false
    /**
     * Baseline compared against conference in isDataDirty. It is only changed for new conferences,
     * when the default attendee and e-mail body are loaded.
     */
    lateinit var originalConference: Conference
    /**
     * Working attendee list that the adapter positions refer to. saveData validates
     * conference.participants, so this list must be written back before validation.
     */
    lateinit var currentAttendees: ArrayList<ConferenceAttendee>
    lateinit var adapter: AttendeesAdapter
    /**
     * Position in currentAttendees of the attendee being edited in the details screen. -1 means
     * the result is a new attendee to append.
     */
    var indexOfEditedAttendee: Int = -1
    var editingAllowed: Boolean = true

    var dateTimePickerVisibleEvent = SingleLiveEvent<Boolean>()
    var radioButtonDialogVisibleEvent = SingleLiveEvent<Boolean>()
    var moveToAttendeeDetails = SingleLiveEvent<ConferenceAttendee?>()
    var saveFinished = SingleLiveEvent<Boolean>()
    /**
     * Carries a retry action, either saveData or the defaults load, for a snackbar shown after an
     * error not handled elsewhere.
     */
    var needSnackWithAction = SingleLiveEvent<() -> Unit>()
    var isCurrentlySaving: ObservableBoolean = ObservableBoolean(false)
    var isLoading: ObservableBoolean = ObservableBoolean(false)

    fun initializeValues(arguments: Bundle?) {
        val existingConference = arguments?.getParcelable<Conference>("conference")

        isNew = existingConference == null
        originalConference = existingConference ?: Conference.createNew()
        // Edits go to the copy returned by deepCopy, so originalConference stays the baseline for
        // the dirty check.
        conference = originalConference.deepCopy()
        currentAttendees = ArrayList(conference.participants)

        if (isNew) loadPersonalDataAndConferenceDefaults()

        // Existing conferences can only be edited while their start time is still in the future.
        // New ones are always editable.
        editingAllowed = isNew || conference.startTime.isAfter(LocalDateTime.now())
    }

    fun getTitleForToolbar(): String =
            if (isNew) strings[R.string.conference_detail_toolbar_title_new]
            else strings[R.string.edit_conference_title]


    fun dealWithEditedAttendee(attendee: ConferenceAttendee) {
        // A null attendee, or one not found by showAttendeeDetails, leaves the index at -1, so the
        // returned attendee is appended instead of replacing an entry.
        if (indexOfEditedAttendee == -1) {
            currentAttendees.add(attendee)
            adapter.notifyItemInserted(currentAttendees.indexOf(attendee))
        } else {
            currentAttendees[indexOfEditedAttendee] = attendee
            adapter.notifyItemChanged(indexOfEditedAttendee)
        }
        // Resets the index so that the next result is treated as new unless showAttendeeDetails
        // sets it again.
        indexOfEditedAttendee = -1
    }

    fun showDateTimePicker() = dateTimePickerVisibleEvent.call(true)

    fun showRadioButtonDialog() = radioButtonDialogVisibleEvent.call(true)

    fun updateConferenceName(name: Editable) {
        conference.name = name.toString()
    }

    fun showAttendeeDetails(attendee: ConferenceAttendee?) {
        indexOfEditedAttendee = currentAttendees.indexOf(attendee)
        moveToAttendeeDetails.call(attendee)
    }

    fun removeAttendee(attendee: ConferenceAttendee) {
        val index = currentAttendees.indexOf(attendee)
        if (index != -1) {
            currentAttendees.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    fun toggleModeratorState(attendee: ConferenceAttendee) {
        // An attendee with userId 0 can neither gain nor lose moderator status, so the toggle is
        // rejected in both directions.
        if (attendee.userId == 0) {
            showSnackbarError(strings[R.string.conference_error_moderator_no_internal_user])
            return
        }
        attendee.isModerator = !attendee.isModerator
        adapter.notifyItemChanged(currentAttendees.indexOf(attendee))
    }

    fun toggleWillBeCalledState(attendee: ConferenceAttendee) {
        // Only switching call-on-start on needs a phone number. Switching it off is always
        // allowed, even with a blank number.
        if (!attendee.callOnStart && attendee.phoneNumber.isNullOrBlank()) {
            showSnackbarError(strings[R.string.conference_attendee_phone_missing])
            return
        }
        attendee.callOnStart = !attendee.callOnStart
        adapter.notifyItemChanged(currentAttendees.indexOf(attendee))
    }

    fun isDataDirty(): Boolean {
        loadDataFromViewsIntoModel()
        // Returns false whenever editing is not allowed, even if the lists differ, so a read-only
        // conference never counts as having unsaved changes.
        return editingAllowed && conference != originalConference
    }

    fun saveData(loadModelsBeforeSave: Boolean = false) {
        if (loadModelsBeforeSave) loadDataFromViewsIntoModel()

        // The checks run in order and stop at the first failure, showing its snackbar. Nothing is
        // sent to the server unless all three pass.
        if (conference.name.isNullOrBlank()) {
            showSnackbarError(strings[R.string.conference_error_no_title])
            return
        }

        if (conference.participants.none { it.isModerator }) {
            showSnackbarError(strings[R.string.conference_error_no_moderator])
            return
        }

        if (!isPhoneNumberValid()) {
            showSnackbarError(strings[R.string.conference_error_attendee_phone_invalid])
            return
        }

        isCurrentlySaving.set(true)

        disposables += conferenceManager.saveConference(conference)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (!isOnline()) throw NoInternetConnectionException() }
                .doAfterTerminate { isCurrentlySaving.set(false) }
                .subscribe(
                        {
                            log.debug { "Conference: " + if (isNew) "Creating a new conference name = ${conference.name}" else "Updating an existing conference id = ${conference.id}, name = ${conference.name}" }
                            saveFinished.call(true)
                        },
                        { throwable ->
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                            if (throwable is HttpException) {
                                throwable.toApiError()?.message
                                showSnackbarError(strings[R.string.conference_snackbar_save_error])
                            } else if (throwable is SetUrlFailedException) {
                                showSnackbarError(strings[R.string.server_connection_failed])
                            } else {
                                // The retry calls saveData with its default argument, so it does
                                // not copy the attendee list into the model again.
                                needSnackWithAction.call { saveData() }
                            }
                        }
                )
    }

    private fun loadPersonalDataAndConferenceDefaults() {
        isLoading.set(true)
        // zipWith emits only after both the user request and the defaults request succeed. If
        // either fails, the error consumer runs and no attendee is added.
        disposables += userManager.getUserAndPhoneNumbers().zipWith(conferenceManager.loadDefaults(),
                BiFunction { user: UserWithPhoneNumbers, defaults: ConferenceDefaults -> user to defaults })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (!isOnline()) throw NoInternetConnectionException() }
                .doAfterTerminate { isLoading.set(false) }
                .subscribe(
                        { pair ->
                            val userWithPhoneNumbers = pair.first
                            // The phone number is null when the user has no number, and it is
                            // allowed to be null by isPhoneNumberValid.
                            val phoneNumber = userWithPhoneNumbers.internalElseFirstNumber?.managedConferenceDisplayString
                            // the current user joins as moderator and is called on start
                            val attendee = ConferenceAttendee(userWithPhoneNumbers.user.id,
                                    userWithPhoneNumbers.user.familyName + ", " + userWithPhoneNumbers.user.firstName,
                                    userWithPhoneNumbers.user.email, phoneNumber, true, true)
                            currentAttendees.add(attendee)
                            // Both conferences get equal attendee lists (copies) here, so the user added
                            // by default is not counted as an unsaved change in isDataDirty.
                            loadDataFromViewsIntoModel(loadAttendeesIntoOriginalConference = true)
                            // The load can finish before the view has set the adapter, so the
                            // adapter is only notified when it is initialized. The lateinit would
                            // throw otherwise.
                            if (::adapter.isInitialized) adapter.notifyItemInserted(currentAttendees.indexOf(attendee))

                            // The e-mail body is set on both conferences so that the default text
                            // is not counted as an unsaved change.
                            conference.eMailBody = pair.second.eMailBody
                            originalConference.eMailBody = pair.second.eMailBody
                        },
                        { throwable ->
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                            log.info { "Cannot add current user to participants" }
                            when (throwable) {
                                is SetUrlFailedException -> showSnackbarError(strings[R.string.server_connection_failed])
                                else -> needSnackWithAction.call { loadPersonalDataAndConferenceDefaults() }
                            }
                        })
    }

    private fun loadDataFromViewsIntoModel(loadAttendeesIntoOriginalConference: Boolean = false) {
        conference.participants = currentAttendees
        // The original gets element copies, so toggling flags on working attendees later still
        // shows up as a difference in isDataDirty.
        if (loadAttendeesIntoOriginalConference) originalConference.participants = currentAttendees.map { it.copy() }
    }

    private fun isPhoneNumberValid(): Boolean {
        if (conference.participants.isEmpty()) return true
        for (attendee in conference.participants) {
            val phoneNumber = attendee.phoneNumber
            // A number must be an optional leading plus followed only by digits, so "+4989123"
            // passes while "089 123" fails because of the space. A null number is skipped.
            if (phoneNumber != null && !Pattern.compile("^\\+?\\d+\$").matcher(phoneNumber).matches()) return false
        }
        return true
    }

}
