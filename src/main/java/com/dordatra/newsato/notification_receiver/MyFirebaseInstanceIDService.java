/*
 * Whenever Firebase refreshes the instance token, it reads the new token and registers it with the
 * backend through one HTTP GET. The device's ANDROID_ID serves as the user identity in that
 * request. The server's reply is ignored, and only failures are logged.
 */
package com.dordatra.newsato.notification_receiver;

import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordatra.newsato.ApiEndpoints;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //The token itself is not written to logcat
        Log.e("MyFirebaseIIDService", "Refreshedtoken received");

        // A token refresh is the only path into sendTokenToServer, so registration repeats each
        // time the token changes.
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
        // Registers the same way as MainActivity.registerDevice.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The query string is built by plain concatenation, for example
        // ?os_type=android&user_email_id=<id>@user.com&device_token=<token>.
        String pushNotificationUrl = ApiEndpoints.registerDeviceUrl + "?os_type=android&user_email_id=" + androidId + "@user.com&device_token=" + token;
        // A new Volley request queue is created on each call, and this single request is queued on
        // it.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, pushNotificationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the registration response is not used
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only failures leave a trace, with the error text written to logcat.
                Log.e("MyFirebaseIIDService", "Error_in_web_service :" + error.toString());
            }
        }));
    }
}
