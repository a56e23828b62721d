/*
 * Wraps a pjsua2 buddy so its presence can be shown as short text and its state changes reach the
 * app's shared observer.
 */
package de.bravaria.pjsip_utils;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.pjsip_evsub_state;
import org.pjsip.pjsua2.pjsua_buddy_status;

public class PjSipBuddy extends Buddy {

    public BuddyConfig cfg;

    PjSipBuddy(BuddyConfig buddyConfig) {
        cfg = buddyConfig;
    }

    /**
     * Get buddy status text
     */
    String getStatusText() {
        BuddyInfo buddyInfo;
        try {
            buddyInfo = getInfo();
        } catch (Exception ignored) {
            // If the buddy info cannot be fetched, the text is "?".
            return "?";
        }
        // Stays empty unless the presence subscription is active, so an inactive subscription
        // yields an empty string rather than Offline.
        String staTxt = "";
        if (buddyInfo.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            if (buddyInfo.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                staTxt = buddyInfo.getPresStatus().getStatusText();
                // An online buddy with no status text of its own shows "Online".
                if (staTxt == null || staTxt.length() == 0)
                    staTxt = "Online";

            } else if (buddyInfo.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                staTxt = "Offline";

            } else {
                staTxt = "Unknown";
            }
        }
        return staTxt;
    }

    /**
     * Notification when buddy's state has changed.
     * Passes the change to the observer's notifyBuddyState(PjSipBuddy buddy) method
     */
    @Override
    public void onBuddyState() {
        // Forwards through the static PjSipApp.observer, which has to be assigned before any buddy
        // reports a state change.
        PjSipApp.observer.notifyBuddyState(this);
    }

}
