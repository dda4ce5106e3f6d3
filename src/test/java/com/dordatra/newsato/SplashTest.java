/*
 * Checks Splash, the launcher activity. On a normal launch it fills its static title, image and
 * author lists with page one of category 9, then starts MainActivity and finishes. With no server
 * it shows a "Something went wrong" dialog whose OK finishes it. Against a server that never
 * answers, the test hands a null reply straight to the pending Volley request of Splash and then
 * of HomeFragment, found through private fields, and expects the server-not-responding message in
 * each activity's latest dialog.
 */
package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.dordatra.newsato.fragments.HomeFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTest {
    @Test
    public void launchLoadsPageOneOfCategoryNineThenOpensTheMainScreen() throws Exception {
        // launch resolves the launcher activity from the manifest, so this also checks that the
        // launcher is Splash.
        Activity splash = launch();
        assertTrue(splash instanceof Splash);
        Intent[] next = new Intent[1];
        // The array slot lets the lambda keep the intent it polled.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // 10 is one page out of the category's 21 posts.
        assertEquals(10, Splash.titles.size());
        assertEquals("Category 9 story 1", Splash.titles.get(0));
        assertEquals(10, Splash.imageUrls.size());
        assertTrue(Splash.imageUrls.get(0).startsWith(server.baseUrl()));
        assertEquals(10, Splash.authorNames.size());
    }

    @Test
    public void noConnectionShowsSomethingWentWrongAndOkClosesTheSplash() throws Exception {
        // The test expects nothing to listen on loopback port 1, so the request fails.
        ApiEndpoints.apiBaseUrl = "http://127.0.0.1:1/wp-json/wp/v2/";
        Activity splash = launch();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something went wrong", shadowOf(dialog).getTitle().toString());
        // The positive button is the OK that closes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(splash::isFinishing);
    }

    @Test
    public void nullReplyShowsServerNotResponding() throws Exception {
        // The main screen is opened first so that the HomeFragment on page 0 exists.
        MainActivity main = openMainScreen();
        HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // A server that takes the request and never answers, so that the null reply comes first.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The socket's backlog accepts the connection but nothing ever replies, so no real
            // response can overtake the null delivered by hand.
            ApiEndpoints.apiBaseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/wp-json/wp/v2/";
            Activity splash = launch();
            deliverNull(field(splash, "listRequest"));
            assertServerNotResponding(splash);

            // reloadFeed makes a fresh request against the silent server, and that request is the
            // one read back from the field.
            home.reloadFeed();
            deliverNull(field(home, "request"));
            assertServerNotResponding(main);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Hands a null reply to the request's listener, as Volley hands on a reply. */
    private static void deliverNull(Object request) throws Exception {
        // deliverResponse is protected on StringRequest, hence reflection.
        Method deliver = StringRequest.class.getDeclaredMethod("deliverResponse", String.class);
        deliver.setAccessible(true);
        try {
            // The cast passes null as the single argument instead of as a null argument array.
            deliver.invoke(request, (Object) null);
        } catch (InvocationTargetException parserFailedOnNull) {
            // the listener goes on to parse the null text after showing the dialog
        }
    }

    private static void assertServerNotResponding(Activity activity) {
        // getLatestDialog covers any Dialog, whichever builder made it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.server_not_repond_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
