package com.dordatra.newsato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wordpress.WordPressStub;

/**
 * Runs the app under Robolectric against the WordPress stand-in, started once on a free loopback
 * port with 21 posts in each category the app reads: three pages of 10, 10 and 1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Post ids keep counting across these categories in data(), so every id is unique. The first
     * category gets 1 to 21 and the second 22 to 42.
     */
    static final int[] CATEGORIES = {4, 5, 6, 7, 8, 9, 10, 11, 17, 18, 724, 1361};
    static WordPressStub server;
    /** The Splash that the last openMainScreen launched. */
    static Activity splash;

    @Before
    public void pointAppAtServer() throws Exception {
        // Only the first test starts the stub, and later tests reuse it. The endpoints are reset
        // every time because some tests point apiBaseUrl at a port with no listener.
        if (server == null) {
            // Port 0 lets the system pick a free port, so baseUrl() must be used instead of a
            // fixed address.
            server = WordPressStub.startJson(0, data());
        }
        ApiEndpoints.apiBaseUrl = server.baseUrl() + "wp-json/wp/v2/";
        ApiEndpoints.siteUrl = server.baseUrl();
        ApiEndpoints.registerDeviceUrl = server.baseUrl() + "wp-json/apnwp/register";
    }

    /** 21 posts a category, newest first as "Category C story 1" down to 21; story 4 has no image. */
    static String data() {
        StringBuilder posts = new StringBuilder();
        int id = 1;
        for (int category : CATEGORIES) {
            for (int n = 1; n <= 21; n++, id++) {
                // Posts are comma-separated, with none before the first. The day falls by one per
                // story, so story 1 is newest. Odd stories get author 2 and even ones author 1.
                // Story 4 has media 0, meaning no image. The others cycle through 1 + n % 3, so
                // n=1 gives 2, n=2 gives 3 and n=3 gives 1.
                posts.append(posts.length() == 0 ? "" : ",").append("{\"id\":").append(id)
                        .append(",\"date\":\"2026-11-").append(String.format("%02d", 28 - n))
                        .append("T14:07:00\",\"categories\":[").append(category)
                        .append("],\"title\":\"Category ").append(category).append(" story ").append(n)
                        .append("\",\"content\":\"<p>Body of story ").append(n)
                        .append(".</p>\",\"author\":").append(1 + n % 2)
                        .append(",\"featured_media\":").append(n == 4 ? 0 : 1 + n % 3).append('}');
            }
        }
        return "{\"authors\":[{\"id\":1,\"name\":\"Asha\"},{\"id\":2,\"name\":\"Ravi\"}],"
                + "\"media\":[{\"id\":1,\"color\":\"#3366cc\"},{\"id\":2,\"color\":\"#cc3333\"},"
                + "{\"id\":3,\"color\":\"#33aa55\"}],\"posts\":[" + posts + "]}";
    }

    /** Launches the app from the launcher activity that the manifest declares, as Android does. */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Launches the app and opens the main screen that Splash starts, with every preloaded feed in. */
    static MainActivity openMainScreen() throws Exception {
        splash = launch();
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so the started intent is passed out
        // through a one-element array.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idleUntil(AppTest::feedsLoaded);
        return main;
    }

    /** Every feed's authors are in; fetches answer in the order started, so its images are too. */
    static boolean feedsLoaded() {
        for (java.util.List<String> list : java.util.Arrays.asList(MainActivity.worldAuthorNames,
                MainActivity.indiaAuthorNames, MainActivity.politicsAuthorNames, MainActivity.sportsAuthorNames,
                MainActivity.entertainmentAuthorNames, MainActivity.techAuthorNames, MainActivity.specialAuthorNames,
                MainActivity.fakeBusterAuthorNames, MainActivity.youthAuthorNames, MainActivity.hindiAuthorNames,
                MainActivity.lifestyleAuthorNames)) {
            // An empty name marks an author not filled in yet. Fewer than 10 means the first page
            // is still arriving.
            if (list.size() < 10 || list.contains("")) {
                return false;
            }
        }
        return true;
    }

    /** The root view of the fragment on a page of the main screen's pager. */
    static View page(MainActivity main, int position) {
        // A FragmentPagerAdapter tags its fragments this way. A page the pager has not made yet
        // gives no fragment, and this throws.
        return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** Idles the main looper, where Volley and AsyncTask deliver, until done holds (20 s at most). */
    static void idleUntil(BooleanSupplier done) {
        // The deadline uses wall-clock time because idling the looper does not advance it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets the worker threads of Volley and AsyncTask make progress between
                // passes over the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
