// Stand-in for the Android support library's NotificationCompat (short name aa): c is the
// notification builder and d the inbox style, handing on to android.app.Notification.Builder
// and Notification.InboxStyle.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class aa {

    public static class c {
        private static final String CHANNEL_ID = "default";
        private final Notification.Builder builder;

        public c(Context context) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        /** Small icon. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Accent colour. */
        public c b(int color) {
            builder.setColor(color);
            return this;
        }

        /** Content title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sub text. */
        public c c(CharSequence text) {
            builder.setSubText(text);
            return this;
        }

        /** Sound. */
        @SuppressWarnings("deprecation")
        public c a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Auto cancel. */
        public c a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Content intent. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Style. */
        public c a(d style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }

    public static class d {
        final Notification.InboxStyle style = new Notification.InboxStyle();

        /** Big content title. */
        public d a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** Summary text. */
        public d b(CharSequence text) {
            style.setSummaryText(text);
            return this;
        }

        /** Adds a line. */
        public d c(CharSequence line) {
            style.addLine(line);
            return this;
        }
    }
}
