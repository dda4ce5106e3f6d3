/*
 * Collects the extras of each broadcast it receives into string fields and counts how many
 * broadcasts this receiver instance has handled. Each key is matched by substring against the
 * notification title and body keys and the nick, room and date keys. A matching key overwrites the
 * field's previous value.
 */
package com.dordatra.newsato.notification_receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    //receive the data message
    private int receiveCount;
    String body, title;
    String nick, room, date;
    int lastReceiveIndex;
    NotificationManager notificationManager;
    private final String TAG = FirebaseDataReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Post-increment: lastReceiveIndex takes the count before this call, so the first
        // broadcast gives 0 and leaves receiveCount at 1.
        lastReceiveIndex = receiveCount++;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent.getExtras() != null) {
            // Keys are tested with contains rather than equals, so one key can fill several
            // fields, and if several keys match the same word, the last one iterated wins.
            for (String key : intent.getExtras().keySet()) {
                // String.valueOf turns a null extra into the text "null" rather than leaving the
                // field null.
                Object value = intent.getExtras().get(key);
                if (key.contains("gcm.notification.title")) {
                    title = String.valueOf(value);
                }
                if (key.contains("gcm.notification.body")) {
                    body = String.valueOf(value);
                }
                if (key.contains("nick")) {
                    nick = String.valueOf(value);
                }
                if (key.contains("room")) {
                    room = String.valueOf(value);
                }
                if (key.contains("date")) {
                    date = String.valueOf(value);
                }
            }
        }
    }
}
