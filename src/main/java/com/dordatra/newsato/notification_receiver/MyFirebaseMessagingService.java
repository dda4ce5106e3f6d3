/*
 * Turns each Firebase data message into one inbox-style notification that lists every message body
 * received since the shared count in NewsatApplication was last zero. Titles and bodies are kept
 * in static lists that are shared across service instances in the process. Each message also
 * increments that count and broadcasts a badge update. The notification always uses the fixed id
 * 11, so each message replaces the previous notification instead of adding another one.
 */
package com.dordatra.newsato.notification_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.style.StyleSpan;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dordatra.newsato.R;
import com.dordatra.newsato.Splash;

import java.util.ArrayList;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    NotificationManager notificationManager;
    Notification notification;
    String title, body, lastMessage="";
    int badgeCount, counter = 0, totalCount;
    /**
     * Holds the shared application count after this message's increment.
     */
    public static int notificationCount;

    /**
     * The lists are static so they outlive a single service instance. They grow in step, one entry
     * per message, which lets the loop below index both of them with one counter.
     */
    static ArrayList<String> titles = new ArrayList<String>();
    static ArrayList<String> bodies = new ArrayList<String>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Calling method to generate notification
        Map<String, String> data = remoteMessage.getData();

        // Map.get returns null when the message has no such key, and that null is passed on as the
        // title or body.
        title = data.get("title");
        body = data.get("body");
        showNotification(title, body);
    }

    //This method builds and shows the push notification

    private void showNotification(String title, String body) {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
        // notification and updates it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher_notification)
                .setColor(getResources().getColor(R.color.colorPrimary));

        // The old count must be read before setCount runs; a value of zero means the lists start
        // over for this message.
        final int badgesHold = NewsatApplication.getCount();  //The hold badge counts
        notificationCount = NewsatApplication.getCount() + 1; //The increase value
        NewsatApplication.setCount(notificationCount);        //Set the new value

        if (badgesHold == 0) {
            titles.clear();
            bodies.clear();
        }

        // The second setContentText replaces the first, so the collapsed notification shows the
        // body.
        notificationBuilder.setSubText("NewsatO'")
                .setContentTitle(title)
                .setContentText("You have " + notificationCount +
                        " new notification ")
                .setContentText(body)
                .setSound(defaultSoundUri)  //set the sound
                .setAutoCancel(true)             //Automatically delete the notification
                .setContentIntent(pendingIntent);

        NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
        // The badge is computed before the current message is added: with 2 stored entries,
        // totalCount is 2 and badgeCount is 3, matching the list size after the add.
        totalCount = titles.size();
        badgeCount = totalCount + 1;

        inBoxStyle.setBigContentTitle("NewsatO' - Notification");
        inBoxStyle.setSummaryText("You have " + badgeCount + " Notifications.");

        titles.add(title);
        bodies.add(body);

        // The loop is bounded by the size of titles but reads from bodies, which is fine only
        // because both lists always have the same length.
        for(int i = 0; i < titles.size(); i++){
            inBoxStyle.addLine(bodies.get(i));
        }

        notificationBuilder.setStyle(inBoxStyle);

        notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.DEFAULT_SOUND;
        // The badge values go in a broadcast of their own to the launcher, for the app's launcher
        // activity, not to Splash.
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count_class_name", Splash.class.getName());
        badge.putExtra("badge_count", badgeCount);
        badge.putExtra("badge_count_package_name", "com.dordatra.newsato");
        sendBroadcast(badge);
        // The fixed id 11 makes each new notification replace the previous one.
        notificationManager.notify(11, notification);
    }
}
