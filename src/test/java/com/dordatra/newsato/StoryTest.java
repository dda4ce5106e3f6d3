/*
 * Robolectric tests of the story screen, ItemClickActivity, and of SliderAdapter's date
 * formatting. Each test builds the activity from an Intent whose extras carry the story, then
 * reads the shown text back by view id through the text helper. The first test follows one story
 * through to its title, date, author, HTML body, WebView base URL and image. The second checks
 * that date strings the code cannot parse make formatDate return null rather than overwrite the
 * date already shown.
 */
package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatra.newsato.c.SliderAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoryTest extends AppTest {
    @Test
    public void storyScreenShowsTitleDateAuthorImageAndBody() {
        // The title carries an HTML entity and the body a paragraph tag; the assertions below show
        // both are rendered as HTML, so &amp; becomes & and the tags drop out.
        Intent intent = new Intent().putExtra("titel", "Budget &amp; you").putExtra("discription", "<p>The body.</p>")
                .putExtra("images", server.baseUrl() + "media/1.png").putExtra("date", "2018-03-05T14:07:00")
                .putExtra("name", "Asha");
        ItemClickActivity story = Robolectric.buildActivity(ItemClickActivity.class, intent).setup().get();

        assertEquals("Budget & you", text(story, R.id.title));
        // The ISO time 14:07 on 2018-03-05 is shown on a 12-hour clock with the month abbreviated:
        // 05-Mar-2018 2:07 PM.
        assertEquals("05-Mar-2018 2:07 PM", text(story, R.id.date));
        assertEquals("Asha", text(story, R.id.namelist));
        // trim() is needed because rendering a p element as HTML leaves trailing line breaks after
        // the text.
        assertEquals("The body.", text(story, R.id.discription).trim());
        WebView body = story.findViewById(R.id.webview);
        assertEquals(ApiEndpoints.siteUrl, shadowOf(body).getLastLoadDataWithBaseURL().baseUrl);
        ImageView image = story.findViewById(R.id.imageforview);
        // The image loads asynchronously from the server URL, so the test idles until a drawable
        // is set instead of checking at once.
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void datesThatDoNotParseLeaveTheDateAsItWas() {
        ItemClickActivity story = Robolectric.buildActivity(ItemClickActivity.class,
                new Intent().putExtra("titel", "T").putExtra("discription", "B").putExtra("date", "2018-03-05T09:00:00.000Z")).setup().get();
        // A timestamp with milliseconds and a Z suffix also parses, giving the same layout as in
        // the first test.
        assertEquals("05-Mar-2018 9:00 AM", text(story, R.id.date));
        assertNull(story.formatDate("05/03/2018"));
        // formatDate on 05/03/2018 returns null, and the date view keeps the text set when the
        // screen was built.
        assertEquals("05-Mar-2018 9:00 AM", text(story, R.id.date));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> one = new ArrayList<>(Arrays.asList("x"));
        SliderAdapter slider = new SliderAdapter(activity, one, one, one, one,
                new ArrayList<>(Arrays.asList("2018-03-05T14:07:00")), one);
        slider.instantiateItem(new android.widget.FrameLayout(activity), 0);
        // The slider's formatDate keeps only day, month and year, so the same 14:07 timestamp
        // gives 05-Mar-2018.
        assertEquals("05-Mar-2018", slider.formatDate("2018-03-05T14:07:00"));
        assertNull(slider.formatDate("yesterday"));
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
