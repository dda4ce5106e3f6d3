package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NewsTabsTest extends AppTest {
    /** Each news tab's page and the category that it shows and pages through. */
    static final int[][] TABS = {{0, 9}, {1, 6}, {2, 5}, {3, 10}, {4, 11}, {5, 4}, {6, 18}, {7, 1361}, {9, 724},
            {10, 7}, {11, 8}, {12, 17}};

    @Test
    public void eachNewsTabShowsItsCategoryAsASliderAndACardList() throws Exception {
        MainActivity main = openMainScreen();
        // From the last tab back, so that World, made before its feed came in, is made again.
        for (int i = TABS.length - 1; i >= 0; i--) {
            int[] tab = TABS[i];
            View page = open(main, tab[0]);
            ViewGroup list = page.findViewById(R.id.recylerView);
            assertEquals("tab " + tab[0], 10, list.getChildCount());
            assertEquals("Category " + tab[1] + " story 1", title(list.getChildAt(0), R.id.text_card_For_title));

            ViewPager slider = page.findViewById(R.id.subviewpager);
            // A missing adapter counts as 0, so the failure names the tab instead of throwing.
            assertEquals("tab " + tab[0], 5, slider.getAdapter() == null ? 0 : slider.getAdapter().getCount());
            assertEquals(5, ((ViewGroup) page.findViewById(R.id.indicator)).getChildCount());
            int slide = slider.getCurrentItem();
            // Seven seconds of looper time is long enough that the slider must have moved to
            // another slide by itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertNotEquals("tab " + tab[0], slide, slider.getCurrentItem());

            // Row 1 holds story 2, and its title travels in the "titel" extra.
            list.getChildAt(1).findViewById(R.id.frame1).performClick();
            Intent story = shadowOf(main).getNextStartedActivity();
            assertEquals(ItemClickActivity.class.getName(), story.getComponent().getClassName());
            assertEquals("Category " + tab[1] + " story 2", story.getStringExtra("titel"));

            ((ViewGroup) slider.getChildAt(0)).findViewById(R.id.news).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("titel").startsWith("Category " + tab[1]));
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageOnceAlsoAfterTheTabWasLeft() throws Exception {
        MainActivity main = openMainScreen();
        for (int[] tab : TABS) {
            // A count of 20 means page 2 was appended after the first 10.
            ViewPager slider = scrollToTheEnd(main, tab, 20).findViewById(R.id.subviewpager);
            // Two tabs away the page leaves the pager and its slider stops; back on it, the end
            // brings page 3, not page 2 again.
            open(main, away(tab[0]));
            // While the page is off the pager its slider must not advance.
            int slide = slider.getCurrentItem();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertEquals("tab " + tab[0], slide, slider.getCurrentItem());
            // A count of 21 means page 3, which holds the single last post.
            scrollToTheEnd(main, tab, 21);
        }
    }

    @Test
    public void pullingRefreshesWithPageOneAndPagingStartsAgainAlsoWhenTheTabIsLeftAtOnce() throws Exception {
        MainActivity main = openMainScreen();
        // Volley threads are counted before and after. Four dispatchers per queue, Volley's
        // default, allows at most one queue per tab.
        long dispatchers = networkDispatchers();
        for (int[] tab : TABS) {
            scrollToTheEnd(main, tab, 20);
            View page = open(main, tab[0]);
            SwipeRefreshLayout refresh = page.findViewById(R.id.refresh);
            ViewGroup list = page.findViewById(R.id.recylerView);
            pull(refresh);
            assertTrue("tab " + tab[0], refresh.isRefreshing());
            // The list shows the emptied lists at once.
            assertEquals("tab " + tab[0], 0, list.getChildCount());
            // The refresh reloads page 1 only, so 10 rows are expected again.
            idleUntilLoaded(tab[0], list, 10);
            assertTrue(!refresh.isRefreshing());
            assertEquals("Category " + tab[1] + " story 1", title(list.getChildAt(0), R.id.text_card_For_title));
            // Paging starts again after page 1: the end brings page 2.
            scrollToTheEnd(main, tab, 20);

            // Pulled and left at once: the replies reach a fragment whose page has gone.
            pull(refresh);
            open(main, away(tab[0]));
            // The page's views are gone, so the wait reads the shared author list instead.
            idleUntil(() -> lists(tab[0]).get(1).size() == 10 && !lists(tab[0]).get(1).contains(""));
            assertTrue(!refresh.isRefreshing());

            // With no connection the spinner stops.
            SwipeRefreshLayout again = open(main, tab[0]).findViewById(R.id.refresh);
            // Nothing listens on loopback port 1, so the refresh fails at once.
            ApiEndpoints.apiBaseUrl = "http://127.0.0.1:1/wp-json/wp/v2/";
            pull(again);
            idleUntil(() -> !again.isRefreshing());
            // This restores the real endpoints before the next tab.
            pointAppAtServer();
        }
        // Each tab keeps one request queue for all its loads.
        assertTrue(networkDispatchers() - dispatchers <= 4 * TABS.length);
    }

    private static long networkDispatchers() {
        // Volley's dispatchers run as NetworkDispatcher threads, so counting live threads of that
        // class counts queues four at a time.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The preloaded image and author lists that the tab on a page shares with Splash or MainActivity. */
    private static List<List<String>> lists(int page) {
        // Page 8 has no lists. The default branch covers page 12.
        switch (page) {
            case 0: return Arrays.asList(Splash.imageUrls, Splash.authorNames);
            case 1: return Arrays.asList(MainActivity.worldSourceUrls, MainActivity.worldAuthorNames);
            case 2: return Arrays.asList(MainActivity.indiaSourceUrls, MainActivity.indiaAuthorNames);
            case 3: return Arrays.asList(MainActivity.politicsSourceUrls, MainActivity.politicsAuthorNames);
            case 4: return Arrays.asList(MainActivity.sportsSourceUrls, MainActivity.sportsAuthorNames);
            case 5: return Arrays.asList(MainActivity.entertainmentSourceUrls, MainActivity.entertainmentAuthorNames);
            case 6: return Arrays.asList(MainActivity.techSourceUrls, MainActivity.techAuthorNames);
            case 7: return Arrays.asList(MainActivity.youthSourceUrls, MainActivity.youthAuthorNames);
            case 9: return Arrays.asList(MainActivity.specialSourceUrls, MainActivity.specialAuthorNames);
            case 10: return Arrays.asList(MainActivity.fakeBusterSourceUrls, MainActivity.fakeBusterAuthorNames);
            case 11: return Arrays.asList(MainActivity.lifestyleSourceUrls, MainActivity.lifestyleAuthorNames);
            default: return Arrays.asList(MainActivity.hindiSourceUrls, MainActivity.hindiAuthorNames);
        }
    }

    /** Waits until the tab's rows number count, then checks that each has its own story's image and author. */
    private static void idleUntilLoaded(int page, ViewGroup list, int count) {
        idleUntil(() -> lists(page).get(1).size() == count && !lists(page).get(1).contains("")
                && list.getChildCount() == count);
        for (int n = 1; n <= count; n++) {
            // Story 4 has no image. Story n otherwise uses media (1 + n % 3), so n=1 gives
            // media/2.png. Even stories are by author 1 and odd ones by author 2.
            assertEquals(n == 4 ? "" : server.baseUrl() + "media/" + (1 + n % 3) + ".png", lists(page).get(0).get(n - 1));
            assertEquals(n % 2 == 0 ? "Asha" : "Ravi", lists(page).get(1).get(n - 1));
        }
    }

    private static View open(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Idling lets the pager create the page before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return page(main, position);
    }

    /**
     * Opens the tab, reaches its end twice before the reply and checks that its rows now end with
     * story count: one page was asked for, not two.
     */
    private static View scrollToTheEnd(MainActivity main, int[] tab, int count) throws InterruptedException {
        View page = open(main, tab[0]);
        ViewGroup list = page.findViewById(R.id.recylerView);
        NestedScrollView scroll = page.findViewById(R.id.nestedscroll);
        // A very large y clamps to the bottom. Going down, up and down again reaches the end twice
        // before the reply arrives.
        scroll.scrollTo(0, 1_000_000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 1_000_000);
        idleUntilLoaded(tab[0], list, count);
        // The pause gives a second, duplicate request time to land before rows are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tab " + tab[0], count, list.getChildCount());
        assertEquals("Category " + tab[1] + " story " + count, title(list.getChildAt(count - 1), R.id.text_card_For_title));
        return page;
    }

    /** A page two tabs from position, so that position's page leaves the pager. */
    private static int away(int position) {
        // Two steps is one more than the pager's default offscreen limit of 1. For example, 0
        // gives 2, 1 gives 3 and 5 gives 3.
        return position < 2 ? position + 2 : position - 2;
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the tab back to its top, where a pull starts a refresh, and pulls. */
    private static void pull(View view) {
        // A pull starts a refresh only when the content is at its top.
        view.findViewById(R.id.nestedscroll).scrollTo(0, 0);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 10 and drags to y 400, a 390 px pull.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
