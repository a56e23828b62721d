/*
 * Turns Android telephony call-state changes into three callbacks. A wasRinging flag tells whether
 * an idle or off-hook state follows a ringing or active call. The callback is held weakly, so the
 * listener does not keep it alive. Once the callback is collected, states are still tracked but
 * nothing is reported.
 */
package de.bravaria.call;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import de.bravaria.config.Log;

import java.lang.ref.WeakReference;

public class GsmPhoneStateListener extends PhoneStateListener {
    public static String TAG = GsmPhoneStateCallback.class.getSimpleName();
    /**
     * The flag is set on RINGING and OFFHOOK and cleared on IDLE. Without it, an IDLE with no
     * earlier call state would report a stopped call that never began.
     */
    private boolean wasRinging = false;
    private WeakReference<GsmPhoneStateCallback> mCallback;

    GsmPhoneStateListener(GsmPhoneStateCallback callback) {
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        // This may be null once the callback has been garbage collected, so each branch checks it
        // before calling.
        GsmPhoneStateCallback callback = mCallback.get();

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.e(TAG, "CALL_STATE_IDLE");
                if (wasRinging && callback != null) {
                    callback.onGsmCallStopped();
                }
                wasRinging = false;
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                Log.e(TAG, "CALL_STATE_RINGING");
                wasRinging = true;
                if (callback != null) {
                    callback.onIncomingGsmCall();
                }
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.e(TAG, "CALL_STATE_OFFHOOK");
                // For example, RINGING then OFFHOOK reports an accepted call. OFFHOOK with no
                // RINGING before it reports nothing but still sets the flag, so the later IDLE
                // reports a stopped call.
                if (wasRinging && callback != null) {
                    callback.onGsmCallAccepted();
                }
                wasRinging = true;
                break;
        }
    }

    interface GsmPhoneStateCallback {
        void onIncomingGsmCall();

        void onGsmCallStopped();

        void onGsmCallAccepted();
    }

}
