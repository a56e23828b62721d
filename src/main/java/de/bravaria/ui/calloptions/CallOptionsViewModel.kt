/*
 * Holds the call target passed in as a Bundle and exposes observable flags that decide which call
 * methods the sheet shows, based on the user's settings. Each start method first queues
 * DismissDialogAction. The GSM, callback and callthrough methods then queue an event for the
 * fragment. SIP calls go to CallController directly, and their failures are shown as error
 * snackbars.
 */
package de.bravaria.ui.calloptions

import android.os.Bundle

import androidx.databinding.ObservableBoolean

import de.bravaria.R
import de.bravaria.call.CallController
import de.bravaria.call.TargetIsCurrentUserException
import de.bravaria.core.event.Event
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.mvvm.DismissDialogAction
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.apierror.NoInternetConnectionException
import de.bravaria.utils.strings

import org.koin.core.component.KoinComponent

class CallOptionsViewModel(userDataRepository: UserDataRepository) : BaseViewModel(), KoinComponent {

    private val userData = userDataRepository
    private var isInternalNumber = false
    private var isServiceNumber = false
    private var targetNumber = ""
    private var source = PhoneSource.UCI_SERVER

    /**
     * These are the starting values, set before any arguments arrive. onNewArgument narrows GSM
     * and SIP later.
     */
    val showCallMethodGsm = ObservableBoolean(userData.gsmSupported && userData.gsmEnabled)
    val showCallMethodSip = ObservableBoolean(userData.callsEnabled)

    /**
     * Callback and callthrough stay fixed after this. Each is shown only for a non-blank number,
     * so a number of "  " hides the option.
     */
    val showCallMethodCallback = ObservableBoolean(userData.callBackNumber.isNullOrBlank().not())
    val showCallMethodCallthrough = ObservableBoolean(userData.callThroughNumber.isNullOrBlank().not())


    /**
     * Bundle keys that onNewArgument reads.
     */
    companion object {
        const val KEY_NUMBER = "_kNumber_"
        const val KEY_INTERNAL_NUMBER = "_kInternalNumber_"
        const val KEY_SERVICE_NUMBER = "_kServiceNumber_"
        const val KEY_SOURCE = "_kSource_"
    }

    /**
     * Takes the call target from the given arguments and updates the available call methods
     */
    override fun onNewArgument(param: Any?) {
        (param as? Bundle)?.let {
            // Missing boolean keys default to false and a missing number defaults to "". If param
            // is not a Bundle, the previous target is kept but the flags are still recomputed.
            isInternalNumber = it.getBoolean(KEY_INTERNAL_NUMBER, false)
            isServiceNumber = it.getBoolean(KEY_SERVICE_NUMBER, false)
            targetNumber = it.getString(KEY_NUMBER, "")
            source = it.getSerializable(KEY_SOURCE) as PhoneSource
        }

        // For example, GSM supported and enabled but isInternalNumber true gives false, so GSM is
        // hidden for internal numbers.
        showCallMethodGsm.set(userData.gsmSupported && userData.gsmEnabled && isInternalNumber.not())
        // SIP is hidden for service numbers even when calls are enabled.
        showCallMethodSip.set(userData.callsEnabled && !isServiceNumber)
    }


    /**
     * Starts a GSM call
     */
    fun startGsmCall() {
        // The dismiss is queued before the call event, so the sheet closes first.
        queueEvent(DismissDialogAction)
        queueEvent(CallViaGSMEvent(targetNumber))
    }


    /**
     * Starts a VOIP call to the given number
     */
    fun startSipCall() {
        queueEvent(DismissDialogAction)

        try {
            // Always passes PhoneSource.UCI_SERVER, whatever source came in the arguments.
            CallController.outgoingCall(targetNumber, PhoneSource.UCI_SERVER)

        }catch (e : NoInternetConnectionException){
            // The dismiss was already queued, so these errors appear as snackbars after the dialog
            // closes.
            showSnackbarError(strings[R.string.no_internet])

        }catch (e : TargetIsCurrentUserException){
            showSnackbarError(strings[R.string.you_can_not_call_yourself])
        }
    }


    /**
     * Starts a callback to the given number
     */
    fun startCallbackCall() {
        queueEvent(DismissDialogAction)
        // Callback and callthrough events carry the argument's source, while the GSM event carries
        // only the number.
        queueEvent(CallbackEvent(targetNumber, source))
    }


    /**
     * Starts a callthrough to the given number
     */
    fun startCallthroughCall() {
        queueEvent(DismissDialogAction)
        queueEvent(CallthroughEvent(targetNumber, source))
    }



    /**
     * Event for starting a callback call
     */
    class CallbackEvent(val number: String, val source: PhoneSource) : Event

    /**
     * Event for starting a callthrough call
     */
    class CallthroughEvent(val number: String, val source: PhoneSource) : Event

    /**
     * Event for starting a gsm call
     */
    class CallViaGSMEvent(val number: String) : Event
}
