/*
 * Account subclass that owns the buddy list and forwards registration and incoming-call callbacks
 * to the shared app observer; instant messages are only logged. Buddies are created against this
 * account and kept in buddyList only if creation succeeds. Each buddy is removed from the list
 * before its native object is deleted.
 */
package de.bravaria.shared.call.pjsip_utils;

import android.util.Log;

import java.util.ArrayList;

import jalmenia.Account;
import jalmenia.AccountConfig;
import jalmenia.BuddyConfig;
import jalmenia.OnIncomingCallParam;
import jalmenia.OnInstantMessageParam;
import jalmenia.OnRegStateParam;

public class PjSipAccount extends Account {
    private static final String TAG = "PjSipAccount";

    public ArrayList<PjSipBuddy> buddyList = new ArrayList<PjSipBuddy>();

    public AccountConfig cfg;

    PjSipAccount(AccountConfig config) {
        super();
        cfg = config;
    }

    /**
     * Returns null when creation fails, after deleting the half-built buddy. A failed presence
     * subscription is ignored, and the buddy is still kept and returned.
     */
    public PjSipBuddy addBuddy(BuddyConfig bud_cfg) {
        PjSipBuddy bud = new PjSipBuddy(bud_cfg);
        try {
            bud.create(this, bud_cfg);
        } catch(Exception e) {
            bud.delete();
            bud = null;
        }

        if (bud != null) {
            buddyList.add(bud);

            if (bud_cfg.getSubscribe()) {
                try {
                    bud.subscribePresence(true);
                } catch (Exception e) {}
            }
        }
        return bud;
    }

    public void delBuddy(PjSipBuddy bud) {
        buddyList.remove(bud);
        bud.delete();
    }

    public void delBuddy(int index) {
        PjSipBuddy bud = buddyList.get(index);
        // An out-of-range index throws at get() before anything is removed or deleted.
        buddyList.remove(index);
        bud.delete();
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        // Expiration is narrowed to int for the observer; the status code and reason pass through
        // unchanged.
        PjSipApp.observer.notifyRegState(prm.getCode(), prm.getReason(),
                (int) prm.getExpiration());
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        Log.d(TAG,"======== Incoming call ======== ");

        // A new call wrapper is built for each incoming call and passed to the observer together
        // with the original parameters.
        PjSipCall call = new PjSipCall(this, prm);
        PjSipApp.observer.notifyIncomingCall(call, prm);
    }
    /**
     * Notification that an incoming message has been received.
     *
     * @param prm       The callback parameter, which contains
     *                  the request data and
     *                  acceptance status.
     */
    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        Log.d(TAG,"======== Incoming pager ======== ");
        Log.d(TAG,"From     : " + prm.getFromUri());
        Log.d(TAG,"To       : " + prm.getToUri());
        Log.d(TAG,"Contact  : " + prm.getContactUri());
        Log.d(TAG,"Mimetype : " + prm.getContentType());
        Log.d(TAG,"Body     : " + prm.getMsgBody());
    }
}
