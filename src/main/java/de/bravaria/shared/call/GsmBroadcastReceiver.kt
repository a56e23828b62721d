/*
 * Turns platform phone-state broadcasts into GsmCallState values for CallController. onReceive
 * reads the state string from the intent extras and converts it to a TelephonyManager CALL_STATE_*
 * constant. onCallStateChanged then logs that constant, maps it to IDLE, RINGING or ACTIVE and
 * pushes the result to CallController. Broadcasts with another action, or without a state extra,
 * trigger no update.
 */
package de.bravaria.shared.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.utils.log.DefaultLogCategory

class GsmBroadcastReceiver : BroadcastReceiver() {

    /**
     * Coarse states handed to CallController; ACTIVE stands for the platform's off-hook state.
     */
    enum class GsmCallState { IDLE, RINGING, ACTIVE }
    companion object {
        private var lastState = TelephonyManager.CALL_STATE_IDLE
    }

    /**
     * Built on first use, so ignored broadcasts never create a logger.
     */
    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(this::class.java, DefaultLogCategory.CALL)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // If phone state "changed"
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.action)) {
            val state = intent.extras?.getString(TelephonyManager.EXTRA_STATE)
            // A missing extras bundle or state string stops handling here, and CallController
            // stays unchanged.
            if (state != null) {
                // Unrecognised state strings stay CALL_STATE_IDLE, so they are reported as idle.
                var callState = TelephonyManager.CALL_STATE_IDLE
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                } else if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                }
                onCallStateChanged(callState)
            }
        }
    }

    /**
     * GSM call state has changed
     * @param state The new call state
     */
    private fun onCallStateChanged(state: Int) {
        // Every value onReceive can pass has a branch. For example, EXTRA_STATE_OFFHOOK arrives as
        // CALL_STATE_OFFHOOK and becomes GsmCallState.ACTIVE.
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                log.info { "onCallStateChanged: GSM call state == Call_STATE_RINGING" }
                CallController.setGsmCallState(GsmCallState.RINGING)
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                log.info { "onCallStateChanged: GSM call state == Call_STATE_IDLE" }
                CallController.setGsmCallState(GsmCallState.IDLE)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                log.info { "onCallStateChanged: GSM call state == Call_STATE_OFFHOOK" }
                CallController.setGsmCallState(GsmCallState.ACTIVE)
            }
        }
        lastState = state

    }

}
