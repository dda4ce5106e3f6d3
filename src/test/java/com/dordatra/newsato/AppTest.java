package com.dordatra.newsato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wordpress.WordPressStub;

/**
 * Runs the app under Robolectric against the WordPress stand-in, started once on a free loopback
 * port with twelve posts in each category the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int[] CATEGORIES = {4, 5, 6, 7, 8, 9, 10, 11, 17, 18, 724, 1361};
    static WordPressStub server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = WordPressStub.startJson(0, data());
        }
        ApiEndpoints.apiBaseUrl = server.baseUrl() + "wp-json/wp/v2/";
        ApiEndpoints.siteUrl = server.baseUrl();
        ApiEndpoints.registerDeviceUrl = server.baseUrl() + "wp-json/apnwp/register";
    }

    /** Twelve posts a category, newest first as "Category C story 1" down to 12. */
    static String data() {
        StringBuilder posts = new StringBuilder();
        int id = 1;
        for (int category : CATEGORIES) {
            for (int n = 1; n <= 12; n++, id++) {
                posts.append(posts.length() == 0 ? "" : ",").append("{\"id\":").append(id)
                        .append(",\"date\":\"2026-11-").append(String.format("%02d", 28 - n))
                        .append("T14:07:00\",\"categories\":[").append(category)
                        .append("],\"title\":\"Category ").append(category).append(" story ").append(n)
                        .append("\",\"content\":\"<p>Body of story ").append(n)
                        .append(".</p>\",\"author\":").append(1 + n % 2)
                        .append(",\"featured_media\":").append(1 + n % 3).append('}');
            }
        }
        return "{\"authors\":[{\"id\":1,\"name\":\"Asha\"},{\"id\":2,\"name\":\"Ravi\"}],"
                + "\"media\":[{\"id\":1,\"color\":\"#3366cc\"},{\"id\":2,\"color\":\"#cc3333\"},"
                + "{\"id\":3,\"color\":\"#33aa55\"}],\"posts\":[" + posts + "]}";
    }

    /** Idles the main looper, where Volley and AsyncTask deliver, until done holds (20 s at most). */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
