/*
 * Exercises push handling by starting the services and receiver that the manifest declares for
 * Firebase actions, found by action rather than by class name. Two messages pushed in a row must
 * update one notification, whose inbox lines and summary follow a count kept by NewsatApplication;
 * setCount(0) resets it, and each test that depends on it resets it first. A new-token event must
 * register the device with the server under a key from ANDROID_ID. The data receiver is built and
 * called directly, and its private fields are read by reflection to see which extras it kept.
 */
package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.provider.Settings;

import com.dordatra.newsato.notification_receiver.NewsatApplication;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10-12: push message, registration on a new token, data receiver. */
public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messagesShareOneNotificationUntilTheCountIsReset() throws Exception {
        // The count is static, so earlier pushes in the same run would raise the summary numbers.
        NewsatApplication.setCount(0);
        push("First", "Body one");
        push("Second", "Body two");

        // Both pushes post under the same id, so one notification carries both messages.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        assertEquals("Second", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body two", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("You have 2 Notifications.", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // The inbox lines build up in push order.
        assertEquals(Arrays.asList("Body one", "Body two"), lines(n));
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        // Tapping the notification opens Splash.
        assertEquals(Splash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent carries the badge as the current count, 2.
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", sent.get(sent.size() - 1).getAction());
        // No component is set, so the badge broadcast is implicit.
        assertEquals(null, sent.get(sent.size() - 1).getComponent());

        // After the reset the summary drops to 1 and the lines start over with only the new body.
        NewsatApplication.setCount(0);
        push("Third", "Body three");
        n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        assertEquals("You have 1 Notifications.", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(Arrays.asList("Body three"), lines(n));
    }

    @Test
    public void newTokenRegistersTheDevice() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server.clearDevices();
        // Read before the service runs, so the wait checks that this same token reached the
        // server.
        String token = FirebaseInstanceId.getInstance().getToken();
        start(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        idleUntil(() -> token.equals(server.devices().get("device-1@user.com")));
    }

    @Test
    public void dataReceiverKeepsTheMessageFields() throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("gcm.notification.title", "T").putExtra("gcm.notification.body", "B")
                .putExtra("nick", "N").putExtra("room", "R").putExtra("date", "D");
        // The first receiver resolved for the action is created and called synchronously, so no
        // broadcast dispatch is needed.
        String name = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
        assertEquals("T", field(receiver, "title"));
        assertEquals("B", field(receiver, "body"));
        assertEquals("N", field(receiver, "nick"));
        assertEquals("R", field(receiver, "room"));
        assertEquals("D", field(receiver, "date"));
    }

    private void push(String title, String body) throws Exception {
        // Title and body travel as plain extras on the messaging action.
        start(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("body", body));
    }

    /** Starts the service that the manifest declares for the intent's action. */
    private void start(Intent intent) throws Exception {
        // Pinning the package makes resolveService look only inside this app.
        intent.setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // create then startCommand(flags 0, startId 1) runs the service's onStartCommand with the
        // intent.
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static List<String> lines(Notification n) {
        // Converts the inbox lines to strings so a plain List comparison works.
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        return Arrays.stream(lines).map(CharSequence::toString).collect(Collectors.toList());
    }
}
