/*
 * Builds a screen with a navigation drawer and 13 tabbed pages, and on creation downloads the
 * first page of posts for eleven categories into public static lists. Each load method queues one
 * Volley GET, parses the JSON array of posts into its category's parallel lists, and then starts
 * one JsonFetchTask per featured-media link and per author link. The replies to those tasks write
 * an image URL or an author name into the slot of the post they belong to. Only loadWorldFeed
 * hands its lists to a view, building a NewsCardInlineAdAdapter for WorldFragment once the last
 * post's author reply is in. onCreate must clear the static lists before it calls the loaders,
 * because every loader only appends. After the feeds are queued it reads the Firebase messaging
 * token, and when one exists registerDevice sends it with the device's ANDROID_ID.
 */
package com.dordatra.newsato;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dordatra.newsato.c.NewsCardInlineAdAdapter;
import com.dordatra.newsato.callback.MessageCallback;
import com.dordatra.newsato.fragments.EntertainmentFragment;
import com.dordatra.newsato.fragments.FakeBusterFragment;
import com.dordatra.newsato.fragments.FeedFragment;
import com.dordatra.newsato.fragments.HomeFragment;
import com.dordatra.newsato.fragments.IndiaFragment;
import com.dordatra.newsato.fragments.IndiaFragment2;
import com.dordatra.newsato.fragments.LifestyleFragment;
import com.dordatra.newsato.fragments.PoliticsFragment;
import com.dordatra.newsato.fragments.SportsFragment;
import com.dordatra.newsato.fragments.TechFragment;
import com.dordatra.newsato.fragments.VideosFragment;
import com.dordatra.newsato.fragments.WorldFragment;
import com.dordatra.newsato.fragments.WorldFragment2;
import com.dordatra.newsato.tasks.JsonFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in onCreate as the NavigationView's item listener. All category data lives in
 * the static lists below, so it belongs to the class rather than to one activity instance and
 * survives the activity being recreated. It reaches WorldFragment through the adapter built in
 * loadWorldFeed.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * World category, filled by loadWorldFeed from postsCategory6Page. SourceUrls, Titles,
     * Contents, Guids and Dates each grow by one entry per parsed post, so entry n of each
     * describes the same post as long as parsing succeeds. These five lists plus worldAuthorNames
     * are the ones handed to NewsCardInlineAdAdapter.
     */
    public static ArrayList<String> worldSourceUrls = new ArrayList<String>();
    public static ArrayList<String> worldTitles = new ArrayList<String>();
    public static ArrayList<String> worldContents = new ArrayList<String>();
    public static ArrayList<String> worldGuids = new ArrayList<String>();
    public static ArrayList<String> worldDates = new ArrayList<String>();

    /**
     * worldAuthorNames gets an empty string per post, which that post's author reply then
     * overwrites. worldAuthorUrls instead grows by one per author link, so a post with two author
     * links adds two URLs but still owns only one name slot.
     */
    public static ArrayList<String> worldAuthorNames = new ArrayList<String>();
    public static ArrayList<String> worldAuthorUrls = new ArrayList<String>();

    /**
     * Only appended to and cleared in this class. The adapter receives worldSourceUrls, which
     * holds the source_url read from each media reply, rather than these media endpoint links.
     */
    public static ArrayList<String> worldMediaUrls = new ArrayList<String>();

    /**
     * India category, filled by loadIndiaFeed from postsCategory5Page with the same per-post and
     * per-link layout as the world lists. Unlike loadWorldFeed, that loader builds no adapter from
     * them.
     */
    public static ArrayList<String> indiaSourceUrls = new ArrayList<String>();
    public static ArrayList<String> indiaTitles = new ArrayList<String>();
    public static ArrayList<String> indiaContents = new ArrayList<String>();
    public static ArrayList<String> indiaGuids = new ArrayList<String>();
    public static ArrayList<String> indiaDates = new ArrayList<String>();
    public static ArrayList<String> indiaAuthorNames = new ArrayList<String>();
    public static ArrayList<String> indiaAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> indiaMediaUrls = new ArrayList<String>();


    /**
     * Politics lists, filled by loadPoliticsFeed from postsCategory10Page in the same layout.
     */
    public static ArrayList<String> politicsSourceUrls = new ArrayList<String>();
    public static ArrayList<String> politicsTitles = new ArrayList<String>();
    public static ArrayList<String> politicsContents = new ArrayList<String>();
    public static ArrayList<String> politicsGuids = new ArrayList<String>();
    public static ArrayList<String> politicsDates = new ArrayList<String>();
    public static ArrayList<String> politicsAuthorNames = new ArrayList<String>();
    public static ArrayList<String> politicsAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> politicsMediaUrls = new ArrayList<String>();

    /**
     * Sports lists, filled by loadSportsFeed from postsCategory11Page.
     */
    public static ArrayList<String> sportsSourceUrls = new ArrayList<String>();
    public static ArrayList<String> sportsTitles = new ArrayList<String>();
    public static ArrayList<String> sportsContents = new ArrayList<String>();
    public static ArrayList<String> sportsGuids = new ArrayList<String>();
    public static ArrayList<String> sportsDates = new ArrayList<String>();
    public static ArrayList<String> sportsAuthorNames = new ArrayList<String>();
    public static ArrayList<String> sportsAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> sportsMediaUrls = new ArrayList<String>();


    /**
     * Entertainment lists, filled by loadEntertainmentFeed from postsCategory4Page.
     */
    public static ArrayList<String> entertainmentSourceUrls = new ArrayList<String>();
    public static ArrayList<String> entertainmentTitles = new ArrayList<String>();
    public static ArrayList<String> entertainmentContents = new ArrayList<String>();
    public static ArrayList<String> entertainmentGuids = new ArrayList<String>();
    public static ArrayList<String> entertainmentDates = new ArrayList<String>();
    public static ArrayList<String> entertainmentAuthorNames = new ArrayList<String>();
    public static ArrayList<String> entertainmentAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> entertainmentMediaUrls = new ArrayList<String>();

    /**
     * Tech lists, filled by loadTechFeed from postsCategory18Page.
     */
    public static ArrayList<String> techSourceUrls = new ArrayList<String>();
    public static ArrayList<String> techTitles = new ArrayList<String>();
    public static ArrayList<String> techContents = new ArrayList<String>();
    public static ArrayList<String> techGuids = new ArrayList<String>();
    public static ArrayList<String> techDates = new ArrayList<String>();
    public static ArrayList<String> techAuthorNames = new ArrayList<String>();
    public static ArrayList<String> techAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> techMediaUrls = new ArrayList<String>();

    /**
     * Special lists, filled by loadSpecialFeed from postsCategory724Page.
     */
    public static ArrayList<String> specialSourceUrls = new ArrayList<String>();
    public static ArrayList<String> specialTitles = new ArrayList<String>();
    public static ArrayList<String> specialContents = new ArrayList<String>();
    public static ArrayList<String> specialGuids = new ArrayList<String>();
    public static ArrayList<String> specialDates = new ArrayList<String>();
    public static ArrayList<String> specialAuthorNames = new ArrayList<String>();
    public static ArrayList<String> specialAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> specialMediaUrls = new ArrayList<String>();

    /**
     * Fake Buster lists, filled by loadFakeBusterFeed from postsCategory7Page.
     */
    public static ArrayList<String> fakeBusterSourceUrls = new ArrayList<String>();
    public static ArrayList<String> fakeBusterTitles = new ArrayList<String>();
    public static ArrayList<String> fakeBusterContents = new ArrayList<String>();
    public static ArrayList<String> fakeBusterGuids = new ArrayList<String>();
    public static ArrayList<String> fakeBusterDates = new ArrayList<String>();
    public static ArrayList<String> fakeBusterAuthorNames = new ArrayList<String>();
    public static ArrayList<String> fakeBusterAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> fakeBusterMediaUrls = new ArrayList<String>();

    /**
     * Youth lists, filled by loadYouthFeed from postsCategory1361Page.
     */
    public static ArrayList<String> youthSourceUrls = new ArrayList<String>();
    public static ArrayList<String> youthTitles = new ArrayList<String>();
    public static ArrayList<String> youthContents = new ArrayList<String>();
    public static ArrayList<String> youthGuids = new ArrayList<String>();
    public static ArrayList<String> youthDates = new ArrayList<String>();
    public static ArrayList<String> youthAuthorNames = new ArrayList<String>();
    public static ArrayList<String> youthAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> youthMediaUrls = new ArrayList<String>();


    /**
     * Hindi lists, filled by loadHindiFeed from postsCategory17Page.
     */
    public static ArrayList<String> hindiSourceUrls = new ArrayList<String>();
    public static ArrayList<String> hindiTitles = new ArrayList<String>();
    public static ArrayList<String> hindiContents = new ArrayList<String>();
    public static ArrayList<String> hindiGuids = new ArrayList<String>();
    public static ArrayList<String> hindiDates = new ArrayList<String>();
    public static ArrayList<String> hindiAuthorNames = new ArrayList<String>();
    public static ArrayList<String> hindiAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> hindiMediaUrls = new ArrayList<String>();

    /**
     * Lifestyle lists, filled by loadLifestyleFeed from postsCategory8Page. onCreate clears
     * lifestyleDates on its own at the start of its clearing block, apart from the rest of this
     * group.
     */
    public static ArrayList<String> lifestyleSourceUrls = new ArrayList<String>();
    public static ArrayList<String> lifestyleTitles = new ArrayList<String>();
    public static ArrayList<String> lifestyleContents = new ArrayList<String>();
    public static ArrayList<String> lifestyleGuids = new ArrayList<String>();
    public static ArrayList<String> lifestyleDates = new ArrayList<String>();
    public static ArrayList<String> lifestyleAuthorNames = new ArrayList<String>();
    public static ArrayList<String> lifestyleAuthorUrls = new ArrayList<String>();
    public static ArrayList<String> lifestyleMediaUrls = new ArrayList<String>();



    /**
     * Set in onCreate; onNavigationItemSelected closes it on every drawer tap.
     */
    DrawerLayout drawerLayout;
    /**
     * The pager that both the tab strip and the drawer move; its positions 0 to 12 are
     * TabPagerAdapter's pages.
     */
    ViewPager viewPager;
    Toolbar toolbar;
    TabLayout tabLayout;
    /**
     * Every loader except loadWorldFeed, and then registerDevice, stores a fresh queue here. After
     * onCreate the field therefore holds only the last queue made, while the queues replaced
     * earlier still send the request they were given.
     */
    private RequestQueue requestQueue;
    /**
     * Overwritten by each of those loaders in turn, so after onCreate it refers to the request
     * built by loadHindiFeed, the last loader called.
     */
    private StringRequest feedRequest;
    /**
     * worldRequestQueue is written only by loadWorldFeed.
     */
    private RequestQueue worldRequestQueue;
    private StringRequest worldRequest;
    /**
     * Tag used by the Log.e calls in every loader's error handlers and in registerDevice.
     */
    private String logTag = "MainActivity=";
    /**
     * fcmToken comes from FirebaseInstanceId and androidId from Settings.Secure.ANDROID_ID. Both
     * are read in onCreate just before registerDevice puts them into its query string as they are.
     */
    String fcmToken,androidId;


    /**
     * Returns false in every branch, which under the NavigationView listener contract leaves the
     * tapped item unselected in the menu. The page numbers here must match the positions in
     * TabPagerAdapter.getItem; for example, nav_tech maps to 6, the TechFragment page titled Tech.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Runs before any branch, so the drawer closes for every item, including the two share
        // items and ids that no branch matches.
        drawerLayout.closeDrawer(Gravity.START);

        // Home is page 0. This if stands apart from the else-if chain below, but because it
        // returns, the chain is never reached for nav_home.
        if (id == R.id.nav_home) {

            viewPager.setCurrentItem(0);
            return false;
        }

        if (id == R.id.nav_world) {

            // Page 1 is WorldFragment, whose list is the one loadWorldFeed fills.
            viewPager.setCurrentItem(1);
            return false;
        }
        else if (id == R.id.nav_india) {

            // Page 2 holds IndiaFragment2 under the title India.
            viewPager.setCurrentItem(2);
            return false;
        }
        else if (id == R.id.nav_politics) {

            // Page 3, PoliticsFragment.
            viewPager.setCurrentItem(3);
            return false;
        }
        else if (id == R.id.nav_cricket) {

            // Cricket and football both open the one Sports page at position 4, so the pager state
            // does not show which of the two was tapped.
            viewPager.setCurrentItem(4);
            return false;
        } else if (id == R.id.nav_football) {

            viewPager.setCurrentItem(4);
            return false;
        }
        else if (id == R.id.nav_entertainment) {

            // Page 5, EntertainmentFragment.
            viewPager.setCurrentItem(5);
            return false;
        }
        else if (id == R.id.nav_tech) {

            // Page 6, TechFragment.
            viewPager.setCurrentItem(6);
            return false;
        }
        else if (id == R.id.nav_job_alerts) {

            // Job alerts and exams share page 7, so after either tap the pager shows the same
            // fragment.
            viewPager.setCurrentItem(7);
            return false;
        } else if (id == R.id.nav_exams) {

            viewPager.setCurrentItem(7);
            return false;
        }
        else if (id == R.id.nav_videos) {

            // Page 8, VideosFragment.
            viewPager.setCurrentItem(8);
            return false;
        }
        else if (id == R.id.nav_newsato_special) {

            // Page 9 holds FeedFragment under the title Newsato Special.
            viewPager.setCurrentItem(9);
            return false;
        }
        else if (id == R.id.nav_fake_buster) {

            // Page 10, FakeBusterFragment.
            viewPager.setCurrentItem(10);
            return false;
        } else if (id == R.id.nav_lifestyleandfashion) {

            // Page 11, LifestyleFragment.
            viewPager.setCurrentItem(11);
            return false;
        }
        else if (id == R.id.nav_hindi) {

            // Page 12, the last of the 13, holds IndiaFragment under the title हिन्दी. Any index
            // of 13 or more would fall outside the adapter's count.
            viewPager.setCurrentItem(12);
            return false;
        }
        else if (id == R.id.nav_share) {
            // setPackage fixes com.whatsapp as the receiving app, so sharing goes straight there
            // and no chooser is shown. The message and the store link travel as EXTRA_TEXT with
            // type text/plain.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, " News-at-O read all breaking news, latest news from India and World related to politics, cricket, business, entertainment, Start-Up Speak and much more. \nhttps://play.google.com/store/apps/details?id=com.example.newsreader");
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        }
        else if (id == R.id.nav_send) {

            // Sends the same message without a package; createChooser below lets the user pick any
            // app that accepts text/plain.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, " News-at-O read all breaking news, latest news from India and World related to politics, cricket, business, entertainment, Start-Up Speak and much more.\nhttps://play.google.com/store/apps/details?id=com.example.newsreader");

            sendIntent.setType("text/plain");
            // The chooser shows this title string to the user exactly as given.
            Intent shareIntent = Intent.createChooser(sendIntent, "Title of your share dialog");
            startActivity(shareIntent);
        }

        // Reached by the two share branches and by unmatched ids; the pager page does not change
        // in those cases.
        return false;
    }

    /**
     * Fetches page 1 of one post category and fills the static world* lists; each post also starts
     * one request per featured-media link and one per author link.
     */
    public void loadWorldFeed(){

        // worldRequestQueue and worldRequest are held separately from requestQueue and feedRequest,
        // which the other loaders overwrite one after another.
        worldRequestQueue = Volley.newRequestQueue(this);

        // The page number is appended right after postsCategory6Page as "=1". Only the first page
        // is requested, and the constant supplies the key that comes before it.
        worldRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory6Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The body must be a JSON array of post objects. A body of any other shape
                    // throws here, before anything is added, and the catch below logs it.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each field is appended as soon as it is read. If a post lacks "guid",
                        // "title" or "content", the lists it has already reached hold one more
                        // entry than the others when the exception ends the loop.
                        worldDates.add(jsonObject.getString("date"));

                        // guid, title and content are each objects, and their "rendered" string is
                        // what gets stored.
                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        worldGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        worldTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        worldContents.add(contentObject.getString("rendered"));

                        // "_links" is required. A post without it throws and stops the page here,
                        // after its date, guid, title and content are already stored.
                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        // A post with no "wp:featuredmedia" or "author" key gets an empty array, so
                        // its slots below stay empty and parsing goes on with the next post.
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = worldTitles.size() - 1;
                        // Adding both placeholders right after the title keeps titles, source URLs
                        // and author names the same length, so index is a valid slot in all three
                        // when any reply arrives. For the fourth post, titles has size 4, index is
                        // 3, and both placeholders land at position 3.
                        worldSourceUrls.add("");
                        worldAuthorNames.add("");

                        // One fetch starts per media link, so a post with two links adds two media
                        // URLs, and both replies are written to the post's one source URL slot.
                        for (int k = 0; k < mediaLinks.length(); k++) {
                            // Each task gets its own empty map; nothing is put into it here.
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            // A link object without "href" throws and ends the whole page at this
                            // post, with the post's placeholders already added.
                            String mediaUrl = mediaLinkObject.getString("href");
                            // worldMediaUrls gets one entry per link, while worldSourceUrls has one
                            // slot per post, so the two need not share indices.
                            worldMediaUrls.add(mediaUrl);

                            // The callback runs when the fetch for this media URL completes and
                            // writes only this post's slot, whatever order the replies come in.
                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply that is not a JSON object, or that lacks
                                        // "source_url", throws; the catch prints it and this
                                        // post's slot stays the empty string.
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // The source URL goes to the post's own slot, so index
                                        // n here is the same post as worldTitles at index n.
                                        if (index < worldSourceUrls.size()) worldSourceUrls.set(index, sourceUrl);
                                        if (worldSourceUrls.size() == 10) {
                                            if (worldAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Hands mediaUrl to the task; the reply comes back through the
                            // onMessage above, which captured this post's index.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        // Same pattern for authors: one fetch per "author" link, each writing
                        // the post's name slot when its reply arrives.
                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            worldAuthorUrls.add(authorUrl);


                            // This callback captures the same index as the media callbacks, so
                            // both kinds of reply land on the same post.
                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "name" throws before the slot is
                                        // written. The adapter check that follows is then skipped
                                        // for this reply as well.
                                        String authorName = jsonObject.getString("name");
                                        // The name goes to the post's own slot, so it stays
                                        // with the post's title in worldTitles.
                                        if (index < worldAuthorNames.size()) worldAuthorNames.set(index, authorName);

                                        // Once the last post's author has arrived, show these posts in the World tab:
                                        // fetches answer one at a time in the order started, so every image and name is in.
                                        if (index == worldTitles.size() - 1) {

                                            // The adapter is given the static lists themselves, so
                                            // later writes to them change what the adapter holds
                                            // without another setAdapter call.
                                            WorldFragment.newsAdapter = new NewsCardInlineAdAdapter(MainActivity.this,worldSourceUrls,worldTitles,worldContents,worldGuids,worldDates,worldAuthorNames);
                                            // Worked example: with 10 posts, worldTitles has size
                                            // 10, so only the author reply carrying index 9 gets
                                            // here. If that post has two author links, both
                                            // replies pass and the adapter is built twice, the
                                            // second replacing the first. If it has no author
                                            // link, or its reply fails to parse, this block does
                                            // not run.
                                            WorldFragment.recyclerView.setAdapter(WorldFragment.newsAdapter);

                                            // Marks every row as changed, so the RecyclerView
                                            // rebinds all rows from the current contents of the
                                            // lists.
                                            WorldFragment.newsAdapter.notifyDataSetChanged();


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Hands authorUrl to the task; its reply is handled by the onMessage
                            // above.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    // Posts appended before the failure stay in the lists and their fetches still
                    // run; only the posts after it are skipped.
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the world lists stay unchanged and no media or author fetch
                // starts, so this path gives WorldFragment no adapter.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Adding the request to the queue is what sends it. loadWorldFeed returns at once, and the
        // lists fill later inside the listener.
        worldRequestQueue.add(worldRequest);
    }

    /**
     * Same flow as loadWorldFeed for another category, filling the india* lists.
     */
    public void loadIndiaFeed(){

        // Each call makes a new, already started queue. Later loaders overwrite this field, but
        // the request added below is still sent.
        requestQueue = Volley.newRequestQueue(this);

        // Uses the same URL pattern as the world feed with postsCategory5Page. The listener
        // follows loadWorldFeed's except that it builds no adapter at the end.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory5Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not a JSON array throws at once and adds nothing to the india
                    // lists.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Date first, then guid, title and content, each appended as it is read.
                        indiaDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        indiaGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        indiaTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        indiaContents.add(contentObject.getString("rendered"));

                        // A post missing "_links" throws and stops parsing of all remaining posts;
                        // a missing link array is read as empty.
                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = indiaTitles.size() - 1;
                        indiaSourceUrls.add("");
                        indiaAuthorNames.add("");

                        // A post with no featured-media link starts no fetch and keeps "" in
                        // indiaSourceUrls.
                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // A post with two media links adds two entries here, and both fetches
                            // target the same source URL slot; whichever reply is handled last
                            // stays.
                            indiaMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // indiaSourceUrls is filled by slot, in the order of
                                        // indiaTitles.
                                        if (index < indiaSourceUrls.size()) indiaSourceUrls.set(index, sourceUrl);
                                        if (indiaSourceUrls.size() == 10) {
                                            if (indiaAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            mediaFetchTask.execute(mediaUrl);
                        }

                        // One author fetch per author link; a post with none keeps "" as its name.
                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            indiaAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String authorName = jsonObject.getString("name");
                                        // indiaAuthorNames is filled by slot too.
                                        if (index < indiaAuthorNames.size()) indiaAuthorNames.set(index, authorName);

                                        if (indiaSourceUrls.size() == 10 && indiaAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Author replies here only fill slots; nothing in loadIndiaFeed builds
                            // or refreshes an adapter.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    // Every loader logs the same message text, so the entry alone does not name
                    // the category.
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the india lists unchanged and starts no per-post fetch.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Sends the india request; its listener runs later with the body.
        requestQueue.add(feedRequest);
    }

    /**
     * Loads page 1 of postsCategory10Page into the politics lists by the same steps as
     * loadIndiaFeed, and likewise builds no adapter.
     */
    public void loadPoliticsFeed(){

        // Replaces requestQueue with a new, started queue; the india request already added to the
        // previous queue is not affected.
        requestQueue = Volley.newRequestQueue(this);

        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory10Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Parse failures keep the posts already appended; the catch at the end only
                    // logs.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        politicsDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        politicsGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        politicsTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        politicsContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = politicsTitles.size() - 1;
                        // Placeholders are added even for posts with no links. After a complete
                        // parse, politicsSourceUrls and politicsAuthorNames therefore match
                        // politicsTitles in length.
                        politicsSourceUrls.add("");
                        politicsAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Each media URL is recorded just before its fetch is started.
                            politicsMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // Each source URL goes to its post's slot.
                                        if (index < politicsSourceUrls.size()) politicsSourceUrls.set(index, sourceUrl);
                                        if (politicsSourceUrls.size() == 10) {
                                            if (indiaAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // The reply goes to the media callback above, which writes only the
                            // politics slot at index.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // One author URL is recorded per author link.
                            politicsAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // The author reply must carry "name"; without it the catch
                                        // below runs and the slot keeps "".
                                        String authorName = jsonObject.getString("name");
                                        // Each author name goes to its post's slot.
                                        if (index < politicsAuthorNames.size()) politicsAuthorNames.set(index, authorName);

                                        if (politicsSourceUrls.size() == 10 && politicsAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch for this post's link.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Logged with the shared message text.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the politics lists keep whatever they held before this call.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the politics request.
        requestQueue.add(feedRequest);
    }

    /**
     * Loads page 1 of postsCategory11Page into the sports lists by loadIndiaFeed's steps. The
     * results are not passed to SportsFragment here.
     */
    public void loadSportsFeed(){

        requestQueue = Volley.newRequestQueue(this);

        // Only page 1 is requested; no other page of this category is fetched anywhere in this
        // class.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory11Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The array's length sets how many posts are appended; an empty array adds
                    // nothing and starts no fetch.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // sportsDates gets the post's "date" string exactly as the server sent it,
                        // with no parsing.
                        sportsDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        sportsGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        sportsTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        sportsContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = sportsTitles.size() - 1;
                        // Example: if the page holds 10 posts, sportsTitles, sportsSourceUrls and
                        // sportsAuthorNames each reach size 10, and the callbacks capture indices
                        // 0 to 9.
                        sportsSourceUrls.add("");
                        sportsAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Appended per link, so with N posts of one link each, sportsMediaUrls
                            // ends with N entries.
                            sportsMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // Each source URL goes to its post's slot.
                                        if (index < sportsSourceUrls.size()) sportsSourceUrls.set(index, sourceUrl);
                                        if (sportsSourceUrls.size() == 10) {
                                            if (sportsAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch for this link.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // One author URL is recorded per author link.
                            sportsAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // Missing "name" throws and leaves the sports name slot
                                        // empty.
                                        String authorName = jsonObject.getString("name");
                                        // Each author name goes to its post's slot.
                                        if (index < sportsAuthorNames.size()) sportsAuthorNames.set(index, authorName);

                                        if (sportsSourceUrls.size() == 10 && sportsAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch for this link.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Logged under logTag; earlier sports posts are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The sports lists stay unchanged when the request fails.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the sports request.
        requestQueue.add(feedRequest);
    }

    /**
     * Fills the entertainment* lists from another category.
     */
    public void loadEntertainmentFeed(){

        // A fresh queue for the entertainment request; requestQueue now points here until the next
        // loader runs.
        requestQueue = Volley.newRequestQueue(this);

        // postsCategory4Page with page 1.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory4Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not an array aborts before any entertainment entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Per post, the date is stored first, then guid, title and content.
                        entertainmentDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        entertainmentGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        entertainmentTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        entertainmentContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = entertainmentTitles.size() - 1;
                        // Placeholders keep entertainmentSourceUrls and entertainmentAuthorNames
                        // aligned with entertainmentTitles, position for position.
                        entertainmentSourceUrls.add("");
                        entertainmentAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link, in the order the fetches start.
                            entertainmentMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply lacking "source_url" leaves the slot at "".
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // Each source URL goes to its post's slot.
                                        if (index < entertainmentSourceUrls.size()) entertainmentSourceUrls.set(index, sourceUrl);
                                        if (entertainmentSourceUrls.size() == 10) {
                                            if (entertainmentAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            entertainmentAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply lacking "name" leaves the slot at "".
                                        String authorName = jsonObject.getString("name");
                                        // Each author name goes to its post's slot.
                                        if (index < entertainmentAuthorNames.size()) entertainmentAuthorNames.set(index, authorName);

                                        if (entertainmentSourceUrls.size() == 10 && entertainmentAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Posts parsed before the error stay in the entertainment lists.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the entertainment lists unchanged.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the entertainment request.
        requestQueue.add(feedRequest);
    }

    /**
     * Builds the UI, empties every static list, queues all eleven feed loads, then tries device
     * registration. Each load returns at once and fills its lists later from its listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_main);

        // Stored in a field because onNavigationItemSelected closes the drawer later.
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // This activity receives drawer item taps through onNavigationItemSelected(MenuItem).
        navigationView.setNavigationItemSelectedListener(this);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar is made the action bar before the drawer toggle is built with it.
        setSupportActionBar(toolbar);

        // Passing the toolbar puts the drawer toggle's icon on it. The two string resources are
        // the accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle has to receive drawer events to animate its icon, so it is registered as the
        // drawer's listener.
        drawerLayout.setDrawerListener(toggle);
        // syncState() is called after the listener is set, so the toggle starts in step with the
        // drawer state.
        toggle.syncState();

        // Stored in a field so drawer taps can change its page.
        viewPager = findViewById(R.id.viewpager);

        // 13 pages, matching cases 0 to 12 in getItem and getPageTitle. A larger count would make
        // getItem return null for the extra positions.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 13);
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout = findViewById(R.id.tabsStrip);
        // The tab strip takes its titles from TabPagerAdapter.getPageTitle(int), so tab labels and drawer
        // indices come from the same order.
        tabLayout.setupWithViewPager(viewPager);


        // Swiping between pages starts no request; each category's data comes only from the loads
        // queued later in onCreate.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The lifestyle dates list is cleared here, separately from the rest of the lifestyle
        // group further down.
        lifestyleDates.clear();

        // The placeholder lists are cleared together with the titles, so all three start at size
        // 0. A reply still pending from an earlier instance then carries an index at or beyond the
        // size, and the size check in its callback drops it. An adapter built earlier holds these
        // same list objects, so it is emptied too.
        worldSourceUrls.clear();
        worldAuthorNames.clear();
        // The clears must run before loadWorldFeed, since replies from the loads append to these
        // same lists.
        worldTitles.clear();

        worldAuthorUrls.clear();
        worldMediaUrls.clear();

        worldContents.clear();
        worldGuids.clear();
        worldDates.clear();

        // India lists cleared before loadIndiaFeed appends page 1.
        indiaGuids.clear();
        indiaDates.clear();
        indiaContents.clear();


        indiaSourceUrls.clear();
        indiaAuthorNames.clear();
        indiaTitles.clear();

        indiaAuthorUrls.clear();
        indiaMediaUrls.clear();

        // Politics lists cleared before loadPoliticsFeed appends.
        politicsGuids.clear();
        politicsDates.clear();
        politicsContents.clear();


        politicsSourceUrls.clear();
        politicsAuthorNames.clear();
        politicsTitles.clear();

        politicsAuthorUrls.clear();
        politicsMediaUrls.clear();

        // Sports lists cleared before loadSportsFeed appends.
        sportsGuids.clear();
        sportsDates.clear();
        sportsContents.clear();

        sportsSourceUrls.clear();
        sportsAuthorNames.clear();
        sportsTitles.clear();

        sportsAuthorUrls.clear();
        sportsMediaUrls.clear();
        //Entertainment
        entertainmentGuids.clear();
        // Remaining entertainment lists cleared, so all eight start empty.
        entertainmentDates.clear();
        entertainmentContents.clear();

        entertainmentSourceUrls.clear();
        entertainmentAuthorNames.clear();
        entertainmentTitles.clear();

        entertainmentAuthorUrls.clear();
        entertainmentMediaUrls.clear();
        //End Entertainment

        //Tech
        techGuids.clear();
        // Tech lists cleared before loadTechFeed appends.
        techDates.clear();
        techContents.clear();

        techSourceUrls.clear();
        techAuthorNames.clear();
        techTitles.clear();

        techAuthorUrls.clear();
        techMediaUrls.clear();
        //End Tech
        //Fake Buster
        fakeBusterGuids.clear();
        // Fake Buster lists cleared before loadFakeBusterFeed appends.
        fakeBusterDates.clear();
        fakeBusterContents.clear();

        fakeBusterSourceUrls.clear();
        fakeBusterAuthorNames.clear();
        fakeBusterTitles.clear();

        fakeBusterAuthorUrls.clear();
        fakeBusterMediaUrls.clear();
        //End Fake Buster
        //Youth
        youthGuids.clear();
        // Youth lists cleared before loadYouthFeed appends.
        youthDates.clear();
        youthContents.clear();

        youthSourceUrls.clear();
        youthAuthorNames.clear();
        youthTitles.clear();

        youthAuthorUrls.clear();
        youthMediaUrls.clear();
        //End Youth
        //Special
        specialGuids.clear();
        // Special lists cleared before loadSpecialFeed appends.
        specialDates.clear();
        specialContents.clear();

        specialSourceUrls.clear();
        specialAuthorNames.clear();
        specialTitles.clear();

        specialAuthorUrls.clear();
        specialMediaUrls.clear();
        //End Special

        //Hindi
        hindiGuids.clear();
        // Hindi lists cleared before loadHindiFeed appends.
        hindiDates.clear();
        hindiContents.clear();

        hindiSourceUrls.clear();
        hindiAuthorNames.clear();
        hindiTitles.clear();

        hindiAuthorUrls.clear();
        hindiMediaUrls.clear();
        //End Hindi

        //Lifestyle And Fashion
        lifestyleGuids.clear();
        // Lifestyle lists cleared; lifestyleDates was already cleared at the top of this block.
        lifestyleContents.clear();

        lifestyleSourceUrls.clear();
        lifestyleAuthorNames.clear();
        lifestyleTitles.clear();

        lifestyleAuthorUrls.clear();
        lifestyleMediaUrls.clear();
        //End Lifestyle And Fashion

        loadWorldFeed();
        // The call order only decides the order in which requests are queued. Each loader uses its
        // own queue, so replies can arrive in any order.
        loadIndiaFeed();
        loadPoliticsFeed();
        loadSportsFeed();
        loadEntertainmentFeed();
        loadTechFeed();
        loadYouthFeed();
        loadSpecialFeed();
        loadFakeBusterFeed();
        loadLifestyleFeed();
        // loadHindiFeed runs last, so requestQueue and feedRequest hold its queue and request
        // until registerDevice replaces requestQueue.
        loadHindiFeed();

        // Auto-init is turned on before the token is read.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        try {
            // getToken() may return null, for example before a token has been issued; that case throws
            // NullPointerException on the next check and is caught below, so registration is
            // skipped.
            fcmToken = FirebaseInstanceId.getInstance().getToken();
            // ANDROID_ID becomes the local part of the user_email_id parameter in registerDevice.
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Under the Object.equals contract, equals(null) is false for any non-null String, so
            // this condition is true whenever a token exists.
            if(!fcmToken.equals(null)){
                // Runs only after both fields are set, since registerDevice reads them directly.
                registerDevice();
            }
        }
        catch (Exception e) {
            // Any exception from reading the token or the id lands here; registration is skipped
            // and the feeds already queued are not affected.
            Log.e("ErrorinrefreshedToken",String.valueOf(e));
        }
    }

    /**
     * Loads page 1 of postsCategory18Page into the tech lists by the same steps as loadIndiaFeed.
     */
    public void loadTechFeed(){

        // Replaces requestQueue; the queues made by earlier loaders keep running.
        requestQueue = Volley.newRequestQueue(this);

        // postsCategory18Page with page 1.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory18Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A non-array body aborts before any tech entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // The tech lists gain date, guid, title and content per post, in that
                        // order.
                        techDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        techGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        techTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        techContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = techTitles.size() - 1;
                        // Placeholders keep the tech slot lists aligned with techTitles.
                        techSourceUrls.add("");
                        techAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link.
                            techMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "source_url" leaves this tech slot at
                                        // "".
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // Each source URL goes to its post's slot.
                                        if (index < techSourceUrls.size()) techSourceUrls.set(index, sourceUrl);
                                        if (techSourceUrls.size() == 10) {
                                            if (techAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            techAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "name" leaves this tech slot at "".
                                        String authorName = jsonObject.getString("name");
                                        // Each author name goes to its post's slot.
                                        if (index < techAuthorNames.size()) techAuthorNames.set(index, authorName);

                                        if (techSourceUrls.size() == 10 && techAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Tech posts parsed before the error are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the tech lists keep their prior contents.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the tech request.
        requestQueue.add(feedRequest);
    }

    /**
     * Fills the special* lists from another category.
     */
    public void loadSpecialFeed(){

        // A fresh queue for the special request.
        requestQueue = Volley.newRequestQueue(this);

        // postsCategory724Page with page 1.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory724Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A non-array body aborts before any special entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Date, guid, title and content are appended in that order for each
                        // special post.
                        specialDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        specialGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        specialTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        specialContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = specialTitles.size() - 1;
                        // Placeholders keep the special slot lists aligned with specialTitles.
                        specialSourceUrls.add("");
                        specialAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link.
                            specialMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "source_url" leaves this slot at "".
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // Each source URL goes to its post's slot.
                                        if (index < specialSourceUrls.size()) specialSourceUrls.set(index, sourceUrl);
                                        if (specialSourceUrls.size() == 10) {
                                            if (specialAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            specialAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "name" leaves this slot at "".
                                        String authorName = jsonObject.getString("name");
                                        // Each author name goes to its post's slot.
                                        if (index < specialAuthorNames.size()) specialAuthorNames.set(index, authorName);

                                        if (specialSourceUrls.size() == 10 && specialAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Special posts parsed before the error are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the special lists keep their prior contents.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the special request.
        requestQueue.add(feedRequest);
    }

    /**
     * Fills the fakeBuster* lists from another category.
     */
    public void loadFakeBusterFeed(){

        // A fresh queue for the Fake Buster request.
        requestQueue = Volley.newRequestQueue(this);

        // postsCategory7Page with page 1.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory7Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A non-array body aborts before any Fake Buster entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Date, guid, title and content are appended in that order for each post.
                        fakeBusterDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        fakeBusterGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        fakeBusterTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        fakeBusterContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = fakeBusterTitles.size() - 1;
                        // Placeholders keep the Fake Buster slot lists aligned with
                        // fakeBusterTitles.
                        fakeBusterSourceUrls.add("");
                        fakeBusterAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link.
                            fakeBusterMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "source_url" leaves this slot at "".
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // Each source URL goes to its post's slot.
                                        if (index < fakeBusterSourceUrls.size()) fakeBusterSourceUrls.set(index, sourceUrl);
                                        if (fakeBusterSourceUrls.size() == 10) {
                                            if (fakeBusterAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            fakeBusterAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        // A reply without "name" leaves this slot at "".
                                        String authorName = jsonObject.getString("name");
                                        // Each author name goes to its post's slot.
                                        if (index < fakeBusterAuthorNames.size()) fakeBusterAuthorNames.set(index, authorName);

                                        if (fakeBusterSourceUrls.size() == 10 && fakeBusterAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Posts parsed before the error are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the Fake Buster lists keep their prior contents.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the Fake Buster request.
        requestQueue.add(feedRequest);
    }

    /**
     * Loads page 1 of postsCategory8Page into the lifestyle lists by the same steps as
     * loadIndiaFeed.
     */
    public void loadLifestyleFeed(){

        // A fresh queue for the lifestyle request.
        requestQueue = Volley.newRequestQueue(this);

        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory8Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A non-array body aborts before any lifestyle entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // lifestyleDates is cleared in onCreate before this append, like the other
                        // lifestyle lists.
                        lifestyleDates.add(jsonObject.getString("date"));

                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        lifestyleGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        lifestyleTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        lifestyleContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = lifestyleTitles.size() - 1;
                        // Placeholders keep the lifestyle slot lists aligned with lifestyleTitles.
                        lifestyleSourceUrls.add("");
                        lifestyleAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link.
                            lifestyleMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // ArrayList.set throws IndexOutOfBoundsException when
                                        // index is not below the size. The check lets a reply that
                                        // arrives after onCreate has cleared the lists again be
                                        // dropped instead.
                                        if (index < lifestyleSourceUrls.size()) lifestyleSourceUrls.set(index, sourceUrl);
                                        if (lifestyleSourceUrls.size() == 10) {
                                            if (lifestyleAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            lifestyleAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String authorName = jsonObject.getString("name");
                                        // The same size check guards the name slot against lists
                                        // cleared after the fetch began.
                                        if (index < lifestyleAuthorNames.size()) lifestyleAuthorNames.set(index, authorName);

                                        if (lifestyleSourceUrls.size() == 10 && lifestyleAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Lifestyle posts parsed before the error are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the lifestyle lists keep their prior contents.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the lifestyle request.
        requestQueue.add(feedRequest);
    }

    /**
     * Requests page 1 of the category named by postsCategory1361Page; the lists written below are
     * the youth* ones.
     */
    public void loadYouthFeed(){

        // A fresh queue for the youth request.
        requestQueue = Volley.newRequestQueue(this);

        // postsCategory1361Page with page 1.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory1361Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A non-array body aborts before any youth entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // The youth* lists receive these posts, and onCreate clears them before
                        // this loader runs.
                        youthDates.add(jsonObject.getString("date"));

                        // The guid, title and content objects each give their "rendered" string.
                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        youthGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        youthTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        youthContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = youthTitles.size() - 1;
                        // Placeholders keep the youth slot lists aligned with youthTitles.
                        youthSourceUrls.add("");
                        youthAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link.
                            youthMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // A slot beyond the current size, after the lists were
                                        // cleared again, is skipped rather than written.
                                        if (index < youthSourceUrls.size()) youthSourceUrls.set(index, sourceUrl);
                                        if (youthSourceUrls.size() == 10) {
                                            if (youthAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            youthAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String authorName = jsonObject.getString("name");
                                        // The size check keeps a late author reply from throwing
                                        // on cleared lists.
                                        if (index < youthAuthorNames.size()) youthAuthorNames.set(index, authorName);

                                        if (youthSourceUrls.size() == 10 && youthAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Youth posts parsed before the error are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the youth lists keep their prior contents.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the youth request.
        requestQueue.add(feedRequest);
    }

    /**
     * Requests page 1 of the category named by postsCategory17Page; the lists written below are
     * the hindi* ones.
     */
    public void loadHindiFeed(){

        // A fresh queue for the hindi request; this is the last queue a loader stores in
        // requestQueue.
        requestQueue = Volley.newRequestQueue(this);

        // postsCategory17Page with page 1.
        feedRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory17Page+"=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A non-array body aborts before any hindi entry is added.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // The hindi* lists receive these posts, and onCreate clears them
                        // before this loader runs.
                        hindiDates.add(jsonObject.getString("date"));

                        // The guid, title and content objects each give their "rendered" string.
                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        hindiGuids.add(guidObject.getString("rendered"));

                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        hindiTitles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        hindiContents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = jsonObject.getJSONObject("_links");
                        JSONArray mediaLinks = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorLinks = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = hindiTitles.size() - 1;
                        // Placeholders keep the hindi slot lists aligned with hindiTitles.
                        hindiSourceUrls.add("");
                        hindiAuthorNames.add("");

                        for (int k = 0; k < mediaLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject mediaLinkObject = mediaLinks.getJSONObject(k);
                            String mediaUrl = mediaLinkObject.getString("href");
                            // Recorded per media link.
                            hindiMediaUrls.add(mediaUrl);

                            JsonFetchTask mediaFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        // A slot beyond the current size, after the lists were
                                        // cleared again, is skipped rather than written.
                                        if (index < hindiSourceUrls.size()) hindiSourceUrls.set(index, sourceUrl);
                                        if (hindiSourceUrls.size() == 10) {
                                            if (hindiAuthorNames.size() == 10) {
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, params);
                            // Starts the media fetch.
                            mediaFetchTask.execute(mediaUrl);
                        }

                        for (int k = 0; k < authorLinks.length(); k++) {
                            HashMap<String, String> params = new HashMap<String, String>();

                            JSONObject authorLinkObject = authorLinks.getJSONObject(k);
                            String authorUrl = authorLinkObject.getString("href");
                            // Recorded per author link.
                            hindiAuthorUrls.add(authorUrl);


                            JsonFetchTask authorFetchTask = new JsonFetchTask(MainActivity.this, new MessageCallback() {
                                @Override
                                public void onMessage(String message) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(message);
                                        String authorName = jsonObject.getString("name");
                                        // The size check keeps a late author reply from throwing
                                        // on cleared lists.
                                        if (index < hindiAuthorNames.size()) hindiAuthorNames.set(index, authorName);

                                        if (hindiSourceUrls.size() == 10 && hindiAuthorNames.size() == 10) {
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, params);
                            // Starts the author fetch.
                            authorFetchTask.execute(authorUrl);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hindi posts parsed before the error are kept.
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the hindi lists keep their prior contents.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the hindi request, which leaves feedRequest holding it.
        requestQueue.add(feedRequest);
    }

    /**
     * Sends a GET to registerDeviceUrl with the device data in the query string. It reads fcmToken
     * and androidId directly, so they must be set first, as onCreate does.
     */
    public void registerDevice(){

        // This reuses requestQueue and worldRequest; the World request was queued earlier in
        // onCreate, so reassigning the field here does not cancel it.
        requestQueue = Volley.newRequestQueue(this);
        String pushNotificationUrl = ApiEndpoints.registerDeviceUrl + "?os_type=android&user_email_id="+androidId+"@user.com&device_token="+fcmToken;

        worldRequest = new StringRequest(Request.Method.GET, pushNotificationUrl, new Response.Listener<String>() {
            // The response body is ignored, so a successful registration leaves no trace in the
            // app's state.
            @Override
            public void onResponse(String response) {
                // the registration response is not used
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed registration is only logged and is not retried.
                Log.e(logTag,"Error_in_web_service :" + error.toString());
            }
        });

        // Queues the registration on the new queue.
        requestQueue.add(worldRequest);
    }

    /**
     * Supplies one fragment and one tab title per page; the page order here is the order the
     * drawer indices in onNavigationItemSelected(MenuItem) rely on.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The value returned by getCount; onCreate passes 13.
         */
        int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
         * FragmentManager, and then keeps the fragment it returns. A new instance is therefore
         * built once per position, not on every swipe.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return new HomeFragment();
                case 1:
                    return new WorldFragment();
                case 2:
                    // The page titled India holds IndiaFragment2.
                    return new IndiaFragment2();
                case 3:
                    return new PoliticsFragment();
                case 4:
                    return new SportsFragment();
                case 5:
                    return new EntertainmentFragment();
                case 6:
                    return new TechFragment();
                case 7:
                    // Page 7 is titled "Youth" in getPageTitle(int) and is the page the job-alerts and exams
                    // drawer items open.
                    return new WorldFragment2();
                case 8:
                    return new VideosFragment();
                case 9:
                    // The page titled Newsato Special holds FeedFragment.
                    return new FeedFragment();
                case 10:
                    return new FakeBusterFragment();
                case 11:
                    return new LifestyleFragment();
                case 12:
                    // The page titled हिन्दी holds IndiaFragment.
                    return new IndiaFragment();
            }
            // Positions outside 0 to 12 get null, so pageCount must not exceed 13.
            return null;
        }

        @Override
        public int getCount() {
            // Returns the count given to the constructor rather than the number of cases, so the
            // two must be kept in step.
            return pageCount;
        }

        /**
         * TabLayout reads these titles through setupWithViewPager. Position n here must be the
         * same page as position n in getItem.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Home";
                case 1:
                    return "World";
                case 2:
                    return "India";
                case 3:
                    return "Politics";
                case 4:
                    return "Sports";
                case 5:
                    return "Entertainment";
                case 6:
                    return "Tech";
                case 7:
                    return "Youth";
                case 8:
                    return "Videos";
                case 9:
                    return "Newsato Special";
                case 10:
                    return "Fake Buster";
                case 11:
                    return "Lifestyle And Fashion";
                case 12:
                    return "हिन्दी";
            }
            // Positions outside 0 to 12 get no title.
            return null;
        }
    }
}
