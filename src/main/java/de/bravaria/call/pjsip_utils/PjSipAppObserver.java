/*
 * Callback contract through which buddy, call and account objects forward SIP registration,
 * incoming-call, call-state, media and presence events to one application listener.
 */
package de.bravaria.call.pjsip_utils;

import jalmenia.OnIncomingCallParam;

public interface PjSipAppObserver {
    void notifyRegState(int status_code, String status_text, int expiration);
    void notifyIncomingCall(PjSipCall call, OnIncomingCallParam callParam);
    void notifyCallState(PjSipCall call);
    void notifyCallMediaState(PjSipCall call);
    void notifyBuddyState(PjSipBuddy buddy);
}
