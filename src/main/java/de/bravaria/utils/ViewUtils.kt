/*
 * Provides touch feedback, dp/px conversion and the bottom dialogs used to start phone calls.
 * numberSelector lists a contact's numbers. Tapping one either opens openCallOptionsBottom, a
 * sheet with one row per available dialing mode, or runs defaultCallNoExcept. defaultCallNoExcept
 * wraps defaultCall, which tries the user's stored default mode and falls back to the options
 * sheet when that mode is not available. Which modes are available is read from the Koin-provided
 * UserDataRepository each time a function runs, and every option dismisses its dialog after
 * starting the call.
 */
package de.bravaria.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import de.bravaria.R
import de.bravaria.call.CallContactsFragment
import de.bravaria.call.CallController
import de.bravaria.call.TargetIsCurrentUserException
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.utils.apierror.NoInternetConnectionException
import de.bravaria.utils.extensions.snack
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import org.koin.java.KoinJavaComponent

/**
 * Helper for ui elements
 */
object ViewUtils {

    @JvmStatic
    fun animateImageViewClick(view: View, motionEvent: MotionEvent) {
        // Dims the view to half opacity while pressed and restores it on release or cancel. Other
        // actions such as ACTION_MOVE leave alpha unchanged, and the event is not consumed here.
        when(motionEvent.action) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
        }
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int) : Int {
        val resources = context.resources
        // The result is rounded to the nearest pixel, e.g. 16 dp at density 2.625 gives 42 px, and
        // 1 dp gives 2.625, which rounds to 3.
        return (dp * resources.displayMetrics.density).roundToInt()
    }

    fun pxToDp(context: Context, pixel: Float): Float {
        val resources = context.resources
        // The result is not rounded and may be fractional, e.g. 42 px at density 2.625 gives 16.0
        // dp.
        return pixel / resources.displayMetrics.density
    }

    /**
     * Enabled options get the primary colour and the click listener. Disabled ones are set to GONE
     * so the remaining rows close up, and they never receive a listener.
     */
    private fun setMenuOption(activity: Activity, tv: TextView, enabled: Boolean, l: View.OnClickListener) {
        if (enabled) {
            tv.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            tv.setOnClickListener(l)
        } else {
            tv.visibility = View.GONE
        }
    }

    @JvmStatic
    fun openCallOptionsBottom(internalNumber: String,
                              activity: Activity,
                              isInternalNum: Boolean,
                              tab: CallContactsFragment.ContactsTab) {
        val source = PhoneNumberConverterRepository.convertToPhoneSource(tab)

        val userDataRepository: UserDataRepository = KoinJavaComponent.get(UserDataRepository::class.java)
        val isSipAvailable = userDataRepository.callsEnabled
        // GSM is offered only for non-internal numbers, and only when the device supports it and
        // the user has enabled it.
        val isGsmAvailable = !isInternalNum && userDataRepository.gsmSupported && userDataRepository.gsmEnabled
        // Call back and call through count as available when their configured numbers are
        // non-empty.
        val isCallBackAvailable = !StringUtils.isEmpty(userDataRepository.callBackNumber)
        val isCallThroughAvailable = !StringUtils.isEmpty(userDataRepository.callThroughNumber)
        
        // When no mode at all is available, only an error snackbar is shown and no dialog is
        // built.
        if (!isSipAvailable && !isGsmAvailable && !isCallBackAvailable && !isCallThroughAvailable) {
            val snackMsg = R.string.no_dialing_mode_available

            activity.snack(snackMsg, R.color.snackbar_color_error, 0, null)
            return
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.call_options_bottom, null)
        val mBottomSheetDialog = Dialog(activity, R.style.MaterialDialogSheet)
        mBottomSheetDialog.setContentView(view)
        mBottomSheetDialog.setCancelable(true)
        // Full width, content height and bottom gravity give the dialog its sheet layout. The !!
        // throws if the dialog has no window.
        mBottomSheetDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mBottomSheetDialog.window!!.setGravity(Gravity.BOTTOM)

        val tvSip = view.findViewById<TextView>(R.id.tvSip)
        val tvGsm = view.findViewById<TextView>(R.id.tvGsm)
        val tvCallBack = view.findViewById<TextView>(R.id.tvCallBack)
        val tvCallThrough = view.findViewById<TextView>(R.id.tvCallThrough)
        // The SIP row reports a missing connection or an attempt to call oneself by snackbar
        // instead of throwing, and dismisses the sheet either way.
        setMenuOption(activity, tvSip, isSipAvailable) {
            try {
                CallController.outgoingCall(internalNumber, source)
            } catch (ignored: NoInternetConnectionException) {
                activity.snack(R.string.no_internet, R.color.snackbar_color_error, 0, null)
            } catch (ignored: TargetIsCurrentUserException) {
                activity.snack(R.string.you_can_not_call_yourself, R.color.snackbar_color_error, 0, null)
            }

            mBottomSheetDialog.dismiss()
        }
        // The remaining modes hand the activity and number to CallController and then dismiss the
        // sheet.
        setMenuOption(activity, tvGsm, isGsmAvailable) {
            CallController.makeCallViaGSM(activity, internalNumber)
            mBottomSheetDialog.dismiss()
        }
        setMenuOption(activity, tvCallBack, isCallBackAvailable) {
            CallController.makeCallBack(activity, internalNumber, source)
            mBottomSheetDialog.dismiss()
        }

        setMenuOption(activity, tvCallThrough, isCallThroughAvailable) {
            CallController.makeCallThrough(activity, internalNumber)
            mBottomSheetDialog.dismiss()
        }

        mBottomSheetDialog.show()
    }

    /**
     * A stored default of null is treated as the first entry of the preference values array, and
     * entries 0 to 3 select SIP, GSM, call back and call through. If the stored value matches none
     * of them, or the chosen mode is unavailable, isCalled stays false and the options sheet
     * opens. Exceptions from outgoingCall propagate to the caller.
     */
    @Throws(NoInternetConnectionException::class, TargetIsCurrentUserException::class)
    fun defaultCall(context: Context, number: String, tab: CallContactsFragment.ContactsTab, isInternalNumber: Boolean = false) {
        val source = PhoneNumberConverterRepository.convertToPhoneSource(tab)
        val callOptions = context.resources.getStringArray(R.array.entry_values_call_list_preference)
        val userDataRepository: UserDataRepository = KoinJavaComponent.get(UserDataRepository::class.java)
        var defaultCall: String? = userDataRepository.defaultCall
        var isCalled = false

        if (defaultCall == null) {
            defaultCall = callOptions[0]
        }

        if (defaultCall == callOptions[0]) {
            // In SIP mode, isCalled simply mirrors callsEnabled.
            userDataRepository.callsEnabled.let {
                isCalled = it
                if (isCalled) {
                    CallController.outgoingCall(number, source)
                }
            }
        } else if (defaultCall == callOptions[1]) {
            userDataRepository.let {
                val isGsmAvailable = !isInternalNumber && it.gsmSupported && it.gsmEnabled
                if (isGsmAvailable) {
                    isCalled = true
                    CallController.makeCallViaGSM(context, number)
                }
            }
        } else if (defaultCall == callOptions[2]) {
            userDataRepository.callBackNumber.let {
                if (StringUtils.isNotEmpty(it)) {
                    isCalled = true
                    CallController.makeCallBack(context, number, source)
                }

            }
        } else if (defaultCall == callOptions[3]) {
            userDataRepository.callThroughNumber.let {
                if (StringUtils.isNotEmpty(it)) {
                    isCalled = true
                    CallController.makeCallThrough(context, number)
                }
            }
        }

        // The fallback casts context to AppCompatActivity and passes isInternalNum as true, which
        // leaves GSM out of the sheet.
        if (!isCalled) {
            openCallOptionsBottom(number, (context as AppCompatActivity), true, tab)
        }
    }

    @JvmStatic
    fun defaultCallNoExcept(context: Context, number: String, tab: CallContactsFragment.ContactsTab, isInternalNumber: Boolean = false): Boolean {
        try {
            defaultCall(context, number, tab, isInternalNumber)
            return true
        } catch (ignored: NoInternetConnectionException) {
            (context as Activity).snack(R.string.no_internet, R.color.snackbar_color_error, 0, null)
        } catch (ignored: TargetIsCurrentUserException) {
            (context as Activity).snack(R.string.you_can_not_call_yourself, R.color.snackbar_color_error, 0, null)
        }
        return false
    }

    /**
     * Expects at least one number, with the first treated as the internal one, and removes that
     * first element from the caller's list.
     */
    fun numberSelector(activity: Activity, phoneNumbers: ArrayList<String>, isDefaultCall: Boolean, tab: CallContactsFragment.ContactsTab) {
        val dialog = AppCompatDialog(activity, R.style.MaterialDialogSheet)
        val internalNumber : String = phoneNumbers[0]
        val rootView = activity.layoutInflater.inflate(R.layout.call_options_bottom_nums, null)
        val customLinearLayout = rootView.findViewById<LinearLayout>(R.id.popup_window)

        val tvInternal = rootView.findViewById<TextView>(R.id.tvInternal) // first is always internal number
        // The internal row's layout params are reused for every external row added below, so all
        // rows share them.
        val params = tvInternal.layoutParams as LinearLayout.LayoutParams
        tvInternal.setOnClickListener {
            dialog.dismiss()
            if (!isDefaultCall) {
                openCallOptionsBottom(internalNumber, activity, true, tab)
            } else {
                defaultCallNoExcept(activity, internalNumber, tab)
            }
        }
        tvInternal.tag = phoneNumbers[0]
        tvInternal.text = "${activity.getString(R.string.internal)}: ${phoneNumbers[0]}"
        // Removing the internal number leaves only external numbers for the loop, e.g. [100, a, b]
        // yields one internal row plus rows for a and b.
        phoneNumbers.removeAt(0)

        phoneNumbers.forEach {
            val externalNumber : String
            TextView(activity).apply {
                text = it
                // Each row captures its own number, so every click listener dials the number shown
                // on that row.
                externalNumber = it
                background = ContextCompat.getDrawable(activity, R.drawable.bottom_bordered)
                setTextColor(ContextCompat.getColor(activity, R.color.chat_separator_text))
                    val padding = dpToPx(activity, 16)
                        setPadding(padding, padding, padding, padding)
                        setOnClickListener {
                        dialog.dismiss()
                        if (!isDefaultCall) {
                            // External numbers pass isInternalNum as false, so GSM may appear in
                            // their options sheet.
                            openCallOptionsBottom(externalNumber, activity, false, tab)
                        } else {
                            defaultCallNoExcept(activity, externalNumber, tab)
                        }
                    }

            }.let { customLinearLayout.addView(it, params) }
        }

        // The dialog is configured and shown only after all rows have been added.
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

}
