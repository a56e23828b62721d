/*
 * Turns the platform's phone-state broadcast into a GsmCallState and hands it to CallController.
 * onReceive reads the EXTRA_STATE string and maps it to a TelephonyManager CALL_STATE integer.
 * onCallStateChanged then maps that integer to the enum, logs it and stores it in a companion
 * field shared by all receiver instances. Intents with another action, or with no state extra, are
 * ignored.
 */
package de.bravaria.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

import com.jalnotia.logging.LoggerFactory

import de.bravaria.utils.log.DefaultLogCategory

class GsmBroadcastReceiver : BroadcastReceiver() {

    enum class GsmCallState { IDLE, RINGING, ACTIVE }

    private val log by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(this::class.java, DefaultLogCategory.CALL)
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.let {
            if (it.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
                val stateStr = it.extras?.getString(TelephonyManager.EXTRA_STATE)

                stateStr?.let {
                    // An unrecognised extra string leaves this at 0, the value of CALL_STATE_IDLE,
                    // so it is handled as IDLE.
                    var state = 0
                    if (it == TelephonyManager.EXTRA_STATE_IDLE) {
                        state = TelephonyManager.CALL_STATE_IDLE
                    } else if (it == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                        state = TelephonyManager.CALL_STATE_OFFHOOK
                    } else if (it == TelephonyManager.EXTRA_STATE_RINGING) {
                        state = TelephonyManager.CALL_STATE_RINGING
                    }
                    onCallStateChanged(state)
                }
            }
        }
    }

    private fun onCallStateChanged(state: Int) {
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                log.info { "onCallStateChanged: GSM call state == Call_STATE_IDLE" }
                CallController.setGsmCallState(GsmCallState.IDLE)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                log.info { "onCallStateChanged: GSM call state == Call_STATE_OFFHOOK" }
                CallController.setGsmCallState(GsmCallState.ACTIVE)
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                log.info { "onCallStateChanged: GSM call state == Call_STATE_RINGING" }
                CallController.setGsmCallState(GsmCallState.RINGING)
            }
        }
        // Stored after the dispatch, including for values that matched no branch.
        lastState = state
    }

    companion object {
        /**
         * Lives in the companion, so it outlasts any single receiver instance within the process.
         */
        private var lastState = 0
    }
}
