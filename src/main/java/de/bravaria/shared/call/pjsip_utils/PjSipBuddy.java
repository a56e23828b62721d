/*
 * Wraps a jalmenia Buddy and keeps its BuddyConfig in cfg, so buildAccConfigs can save it.
 * Presence changes are forwarded to the static observer.
 */
package de.bravaria.shared.call.pjsip_utils;

import jalmenia.Buddy;
import jalmenia.BuddyConfig;
import jalmenia.BuddyInfo;
import jalmenia.pjsip_evsub_state;
import jalmenia.pjsua_buddy_status;

public class PjSipBuddy extends Buddy {
    public BuddyConfig cfg;

    PjSipBuddy(BuddyConfig config) {
        super();
        this.cfg = config;
    }

    /**
     * Returns "?" if getInfo fails, and an empty string while the subscription is not active. When
     * it is active, it gives the remote status text (or "Online" if that is empty), "Offline", or
     * "Unknown" for any other status.
     */
    String getStatusText() {
        BuddyInfo bi;
        try {
            bi = getInfo();
        } catch (Exception e) {
            return "?";
        }
        String status = "";

        if (bi.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                status = bi.getPresStatus().getStatusText();

                if (status == null || status.length() == 0)
                    status = "Online";

            } else if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                status = "Offline";
            } else {
                status = "Unknown";
            }
        }

        return status;
    }

    @Override
    public void onBuddyState() {
        // Requires PjSipApp.init to have set the observer first.
        PjSipApp.observer.notifyBuddyState(this);
    }
}
