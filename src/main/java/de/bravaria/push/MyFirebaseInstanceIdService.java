package de.bravaria.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import de.bravaria.config.Log;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstance";

    /**
     * Firebase calls this when the instance ID token changes; the returned token is discarded
     * here.
     */
    @Override
    public void onTokenRefresh() {
        // The token is fetched but kept out of the log
        FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

    }
}
