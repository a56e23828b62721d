/*
 * Holds the action names and extra keys that senders and receivers of in-app broadcasts must agree
 * on. It also has a helper that posts an intent through the process-local LocalBroadcastManager,
 * so only receivers registered with that manager in this app get it.
 */
package de.bravaria.shared.config;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Used to communicate between different parts of the app, (not just for activities).
 */
public class BroadcastContract {
    /**
     * Receivers match these action strings exactly, so a sender and its receiver must use the same
     * constant.
     */
    public interface BroadcastActions {
        String NAVIGATE_TO_LOGIN = "broadcast_navigate_to_login";
        String UPDATE_TELEPHONY_STATE = "broadcast_update_telephony_state";
        String LOGOUT = "broadcast_logout";
        String STOP_LISTENER_SERVICE = "broadcast_stop_listener_service";
        String ERROR = "broadcast_error";
        String UCI_CONNECT_SUCCESS = "uci_connect_success";
        String UCI_CALL_STATE = "call_state";
        String UCI_USER_STATE_CHANGED = "user_state";
        String SIP_TIMEOUT = "sip_timeout";
        String SIP_AUTH_ERROR = "sip_auth_error";
        String SIP_INCOMING_CALL = "incoming_call";
    }

    /**
     * Keys under which values are put into, and read back from, a broadcast intent's extras.
     */
    public interface BroadcastExtras {
        String ERROR_MESSAGE = "error_message";
        String SIP_REGISTERED_SUCCESS = "is_sip_registered";
        String SIP_INCOMING_CALL_ID = "incoming_call_id";
    }

    /**
     * Send local broadcast
     *
     * @param context The context
     * @param intent  The intent
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        // The manager is fetched for the given context on each call, so any context of the app can
        // send.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
