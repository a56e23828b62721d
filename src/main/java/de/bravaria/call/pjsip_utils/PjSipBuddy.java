/*
 * Wraps a presence buddy: it keeps its config, turns its subscription and presence state into a
 * display label, and forwards each state change to the shared app observer.
 */
package de.bravaria.call.pjsip_utils;

import jalmenia.Buddy;
import jalmenia.BuddyConfig;
import jalmenia.BuddyInfo;
import jalmenia.pjsip_evsub_state;
import jalmenia.pjsua_buddy_status;

public class PjSipBuddy extends Buddy {
    public BuddyConfig cfg;

    PjSipBuddy(BuddyConfig config) {
        super();
        cfg = config;
    }

    /**
     * Returns "?" if info cannot be read and an empty string while the subscription is not active.
     * Otherwise it returns the remote status text ("Online" when that text is blank), "Offline" or
     * "Unknown".
     */
    String getStatusText() {
        BuddyInfo bi;
        try {
            bi = getInfo();
        } catch (Exception e) {
            return "?";
        }
        String status_text = "";
        if (bi.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                status_text = bi.getPresStatus().getStatusText();
                if (status_text == null || status_text.length() == 0)
                    status_text = "Online";
            } else if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                status_text = "Offline";
            } else {
                status_text = "Unknown";
            }
        }
        return status_text;
    }

    @Override
    public void onBuddyState() {
        PjSipApp.observer.notifyBuddyState(this);
    }
}
