package de.bravaria.pjsip_utils;

import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives the pjsua2 callbacks that PjSipBuddy and PjSipCall pass on.
 */
public interface PjSipAppObserver {

    /**
     * Notification that some buddy status has changed.
     */
    void notifyBuddyState(PjSipBuddy buddy);

    /**
     * Notification about general call state.
     */
    void notifyCallState(PjSipCall call);

    /**
     * Notification about call's media state.
     */
    void notifyCallMediaState(PjSipCall call);

    /**
     * Notification about incoming call.
     */
    void notifyIncomingCall(PjSipCall call, OnIncomingCallParam prm);

    /**
     * Notification about registration state
     */
    void notifyRegState(pjsip_status_code code, String reason, int expiration);

}
