package de.bravaria.shared.call.pjsip_utils;

import jalmenia.Buddy;
import jalmenia.BuddyConfig;
import jalmenia.BuddyInfo;

public class PjSipBuddy extends Buddy {
    public BuddyConfig cfg;

    PjSipBuddy(BuddyConfig config) {
        super();
        this.cfg = config;
    }

    /**
     * Returns "?" if info cannot be read. Otherwise it returns "" unless the subscription is
     * active, then the presence text ("Online" if empty), "Offline" or "Unknown".
     */
    String getStatusText() {
        BuddyInfo bi;
        try {
            bi = getInfo();
        } catch (Exception e) {
            return "?";
        }
        String status = "";

        // 4 = PJSIP_EVSUB_STATE_ACTIVE
        if (bi.getSubState() == 4) {
            // 1 = PJSUA_BUDDY_STATUS_ONLINE
            if (bi.getPresStatus().getStatus() == 1) {
                status = bi.getPresStatus().getStatusText();

                if (status == null || status.length() == 0)
                    status = "Online";

            // 2 = PJSUA_BUDDY_STATUS_OFFLINE
            } else if (bi.getPresStatus().getStatus() == 2) {
                status = "Offline";
            } else {
                status = "Unknown";
            }
        }

        return status;
    }

    @Override
    public void onBuddyState() {
        // Throws NullPointerException if init never set the observer.
        PjSipApp.observer.notifyBuddyState(this);
    }
}
