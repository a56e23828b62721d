/*
 * Gathers the local broadcast action and extra names used within the app, plus a helper that sends
 * an intent through the app-local broadcast manager.
 */
package de.bravaria.config;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All used Broadcast actions and extras will be declared here.
 */
public class BroadcastContract {

    /**
     * Send Local Broadcast
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        // Delivered only to receivers registered with LocalBroadcastManager in this application's
        // process; system-wide receivers do not see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Possible broadcast actions.
     */
    public interface BroadcastActions {
        String UCI_USER_STATE_CHANGED = "user_state";
        String UCI_CALL_STATE = "call_state";

        String SIP_INCOMING_CALL = "incoming_call";

        String ERROR = "broadcast_error";
        String STOP_LISTENER_SERVICE = "broadcast_stop_listener_service";
        String SIP_AUTH_ERROR = "sip_auth_error";
        String UCI_CONNECT_SUCCESS = "uci_connect_success";
        String LOGOUT = "broadcast_logout";
        String SIP_TIMEOUT = "sip_timeout";
        String NAVIGATE_TO_LOGIN = "broadcast_navigate_to_login";
        String UPDATE_TELEPHONY_STATE = "broadcast_update_telephony_state";
    }

    /**
     * Keys for values carried in broadcast intents, such as the error text, the SIP registration
     * result or the incoming call id.
     */
    public interface BroadcastExtras {
        String ERROR_MESSAGE = "error_message";
        String SIP_REGISTERED_SUCCESS = "is_sip_registered";
        String SIP_INCOMING_CALL_ID = "incoming_call_id";
    }

}
