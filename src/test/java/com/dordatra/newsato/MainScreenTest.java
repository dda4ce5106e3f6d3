/*
 * Drives the main screen that AppTest.openMainScreen opens, checking only what the user sees and
 * what reaches the server. The first test reads the tab strip's labels in order, waits for the
 * page at pager position 1 to list its first 10 stories of category 6, clicks a tab and waits for
 * the device registration that the app sends on its own. The drawer test opens the drawer before
 * each row and maps 15 rows onto 13 pager pages. The share test reads the intents that the Share
 * and Send rows start, without leaving the activity.
 */
package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {
    /**
     * The expected tab labels, left to right; the test needs both the count and the order to
     * match.
     */
    static final String[] TABS = {"Home", "World", "India", "Politics", "Sports", "Entertainment", "Tech", "Youth",
            "Videos", "Newsato Special", "Fake Buster", "Lifestyle And Fashion", "हिन्दी"};

    @Test
    public void mainScreenHasItsTabsPutsTheHomeFeedIntoWorldAndRegistersTheDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // The server is static and shared by every AppTest subclass, so a registration left by
        // another test could otherwise end the wait early.
        server.clearDevices();
        MainActivity main = openMainScreen();

        // The strip's first child holds one text view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabsStrip)).getChildAt(0);
        assertEquals(TABS.length, tabs.getChildCount());
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(TABS[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        ViewGroup world = page(main, 1).findViewById(R.id.recylerView);
        // With 21 posts per category and 10 per page, the first page gives 10 rows.
        idleUntil(() -> world.getChildCount() == 10);
        assertTrue(((TextView) world.getChildAt(0).findViewById(R.id.text_card_For_title)).getText().toString()
                .startsWith("Category 6 "));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Index 3 is the Politics tab.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());

        // Registration runs after the screen is up, so it is awaited rather than checked at once.
        idleUntil(() -> server.devices().containsKey("device-7@user.com"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.devices().get("device-7@user.com"));
    }

    @Test
    public void eachDrawerItemOpensItsTabAndClosesTheDrawer() throws Exception {
        MainActivity main = openMainScreen();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        String[] items = {"Home", "World", "India", "Politics", "Cricket", "Football", "Entertainment", "Tech",
                "Job Alerts", "Exams", "Videos", "Newsato Special", "Fake Buster", "Lifestyle And Fashion", "हिन्दी"};
        // Parallel to items: Cricket and Football both land on page 4, Job Alerts and Exams on
        // page 7.
        int[] pages = {0, 1, 2, 3, 4, 4, 5, 6, 7, 7, 8, 9, 10, 11, 12};
        for (int i = 0; i < items.length; i++) {
            // Each click is expected to close the drawer, so it is opened again for every row.
            drawer.openDrawer(Gravity.START);
            drawerRow(main, items[i]).performClick();
            // The item's name is the failure message, naming the row that went to the wrong page.
            assertEquals(items[i], pages[i], pager.getCurrentItem());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void shareGoesToWhatsAppAndSendToAChooser() throws Exception {
        MainActivity main = openMainScreen();
        drawerRow(main, "Share").performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("read all breaking news"));

        drawerRow(main, "Send").performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(null, send.getPackage());
    }

    /**
     * findViewsWithText matches any row whose text contains the title, ignoring case, so the loop
     * keeps only an exact match, and a missing row fails with its name.
     */
    private static View drawerRow(MainActivity main, String title) {
        ArrayList<View> rows = new ArrayList<>();
        main.findViewById(R.id.nav_view).findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        for (View row : rows) {
            if (((TextView) row).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }
}
