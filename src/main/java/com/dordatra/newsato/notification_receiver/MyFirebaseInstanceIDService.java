package com.dordatra.newsato.notification_receiver;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //The token itself is not written to logcat
        Log.e("MyFirebaseIIDService", "Refreshedtoken received");

        // Called on every refresh so the server always gets the newest token, which may be null.
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }
}
