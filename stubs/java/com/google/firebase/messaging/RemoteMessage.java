// Stand-in for Firebase's RemoteMessage: a message whose getData() holds the string form of
// each extra, less Firebase's own keys ("google.*", "gcm.*", "from", "collapse_key").
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<String, String>();

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                        && !key.equals("collapse_key")) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
