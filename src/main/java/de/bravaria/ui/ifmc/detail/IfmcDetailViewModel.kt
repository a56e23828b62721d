/*
 * Backs a screen that creates or edits a phone entry and its schedules, then saves it through the
 * manager. The getters create the phone and schedule live data lazily. initSchedules must run
 * after the phone is set: it wraps each schedule in a container with a fresh stable id and fires
 * onListReady. Adding and deleting change the container list in place. Saving copies the
 * containers' schedules into a cleaned copy of the phone, validates it, and creates or updates it
 * depending on wasStartedForCreation.
 */
package de.bravaria.ui.ifmc.detail

import androidx.lifecycle.MutableLiveData
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.observable.PropertyChangeMutableLiveData
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.ifmc.IfmcManager
import de.bravaria.shared.api.ifmc.model.FmcSchedule
import de.bravaria.shared.api.ifmc.model.FmcScheduleContainer
import de.bravaria.shared.api.ifmc.model.IfmcPhone
import de.bravaria.shared.utils.apierror.toApiError
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.strings
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.HttpException

class IfmcDetailViewModel(private val ifmcManager: IfmcManager) : BaseViewModel() {

    /**
     * On first read the getter creates the live data and fills it with a default empty phone. A
     * null value is also replaced on every read.
     */
    var ifmcPhone: PropertyChangeMutableLiveData<IfmcPhone>? = null
        get() {
            if (field == null) {
                field = PropertyChangeMutableLiveData()
            }
            return field!!.apply {
                if (value == null) {
                    value = IfmcPhone()
                }
            }
        }
    /**
     * Only the live data is created here. Its list stays null until initSchedules sets one, so
     * adding and deleting before then do nothing.
     */
    var schedules: MutableLiveData<MutableList<FmcScheduleContainer>>? = null
        get() {
            if (field == null) {
                field = MutableLiveData()
            }
            return field
        }

    var wasStartedForCreation: Boolean = false
    val onListReady = SingleLiveEvent<Void?>()
    val onScheduleItemAdd = SingleLiveEvent<FmcScheduleContainer>()
    // API error codes reporting that the phone number has to be numeric
    private val NUMBER_MUST_BE_NUMERIC_TRIGGER_CODES = listOf(
        "eb91d6c2-1ab1-4839-b6e3-aabd473a86a8",
        "45630425-b088-436c-9e3f-aa49f3c564d3"
    )
    /**
     * Set while a save request runs, and cleared on both error and success.
     */
    private val isSavingData = AtomicBoolean(false)
    /**
     * This counter only increases, so container ids stay unique across initSchedules and later
     * additions.
     */
    private var nextStableIdIndex: Long = 0

    /**
     * The checks stop at the first failure, so only one snackbar shows; for example, a blank
     * number with no schedules reports only the number error.
     */
    private fun isPhoneValid(ifmcPhone: IfmcPhone): Boolean {
        return if (ifmcPhone.number.isBlank()) {
            showSnackbarError(strings.get(R.string.ifmc_error_number))
            false
        } else if (ifmcPhone.fmcSchedule.isEmpty()) {
            showSnackbarError(strings.get(R.string.ifmc_error_schedules))
            false
        } else if (ifmcPhone.fmcSchedule.any { !it.isAtleastOneDaySelected }) {
            showSnackbarError(strings.get(R.string.ifmc_error_check_atleast_one_day))
            false
        } else true
    }

    /**
     * Keeps a leading plus and drops every character but digits and dots; for example, "+49 (171)
     * 55-0" becomes "+49171550".
     */
    private fun stripNumberFromSpecialChars(number: String): String {
        return ((if (number.firstOrNull() == '+') "+" else "") + number.replace(Regex("[^0-9.]"), ""))
    }

    fun onSaveClick() {
        ifmcPhone?.value?.let { currentIfmcPhone ->
            val ifmcPhone = currentIfmcPhone.copy(
                number = stripNumberFromSpecialChars(currentIfmcPhone.number)
            )
            // The containers hold the edited schedules, so they replace the phone's list before
            // validation.
            schedules?.value?.toList()?.let { listOfSchedules ->
                ifmcPhone.fmcSchedule = listOfSchedules.map { it.fmcSchedule }
            }
            if (!isPhoneValid(ifmcPhone)) {
                return
            }
            showLoading?.value = true
            // A tap made while a save is running starts no second request.
            if (isSavingData.compareAndSet(false, true)) {
                (if (wasStartedForCreation) {
                    ifmcManager.createIfmcPhonew(ifmcPhone)
                } else {
                    ifmcManager.updateIfmcPhone(ifmcPhone)
                }).defaultSubscribeBy(
                    { error ->
                        isSavingData.set(false)
                        log.error(error) { "" }
                        if (error is SetUrlFailedException) {
                            showSnackbarError(strings.get(R.string.server_connection_failed))
                        } else {
                            // An API error code from the numeric-number list gets a fixed message
                            // instead of the error's own text.
                            if (error is HttpException && error.toApiError()?.code in NUMBER_MUST_BE_NUMERIC_TRIGGER_CODES) {
                                showSnackbarError(strings.get(R.string.ifmc_number_must_be_numeric))
                            } else {
                                // Any other failure shows its own message, as the list does.
                                error.localizedMessage?.let { message -> showSnackbarError(message) }
                            }
                        }
                    },
                    {
                        //success
                        isSavingData.set(false)
                        navigateBack()
                    }, {
                        // Forwards the request's loading state to the view.
                        showLoading?.value = it
                    }).let { disposables.add(it) }
            }
        }
    }

    fun onAddScheduleClick() {
        // The postfix increment gives this container the current id and advances the counter.
        val scheduleContainer = FmcScheduleContainer(nextStableIdIndex++, FmcSchedule())
        schedules?.value?.add(scheduleContainer)
        // Adding to the list does not notify observers of the live data, so the view is told about
        // the new item through this event.
        onScheduleItemAdd.call(scheduleContainer)
    }

    fun onTimeErrorReceived(isStartTime: Boolean) {
        if (isStartTime) {
            showSnackbarError(strings.get(R.string.ifmc_error_start_time))
        } else {
            showSnackbarError(strings.get(R.string.ifmc_error_end_time))
        }
    }

    fun initSchedules() {
        // Replaces any earlier list, so calling this again rebuilds every container with new ids.
        schedules?.value = mutableListOf()
        ifmcPhone?.value?.let { ifmcPhone ->
            schedules?.value?.addAll(ifmcPhone.fmcSchedule.map {
                FmcScheduleContainer(nextStableIdIndex++, it)
            })
        }
        onListReady.call()
    }

    fun onScheduleDeleted(stableIndex: Long) {
        // Matching is by stable id rather than position, so earlier removals do not shift which
        // item is deleted.
        schedules?.value?.removeAll {
            it.stableId == stableIndex
        }
    }
}
