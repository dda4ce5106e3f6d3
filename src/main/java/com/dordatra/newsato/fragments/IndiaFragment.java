/*
 * Shows a paged list of posts, an auto-advancing slider of the first five and two banner ads, and
 * keeps each post's data in static parallel lists. Scrolling the outer NestedScrollView to the
 * bottom raises pageNumber and calls loadNextPage. That method appends one entry per post and then
 * starts separate fetches that fill the post's image and author slot by index. A swipe calls
 * onRefresh, which has reloadNews empty every list and fetch page 1 again. The refresh counts
 * outstanding image and author fetches in pendingFetches and rebuilds the list and slider once
 * that count is zero, while a Handler runnable moves the slider until onDestroyView removes it.
 */
package com.dordatra.newsato.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ApiEndpoints;
import com.dordatra.newsato.MainActivity;
import com.dordatra.newsato.R;
import com.dordatra.newsato.c.NewsListAdapter;
import com.dordatra.newsato.c.SliderAdapter;
import com.dordatra.newsato.callback.MessageCallback;
import com.dordatra.newsato.tasks.JsonFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener itself, so the swipe layout set up in onCreateView calls
 * onRefresh on this fragment.
 */
public class IndiaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    ProgressBar progressBar;
    /**
     * The posts page last asked for. The scroll listener raises it before each loadNextPage call,
     * so the first scroll load asks for page 2, and a failed load lowers it back.
     */
    int pageNumber = 1;

    private CircleIndicator indicator;

    LinearLayoutManager layoutManager;

    /**
     * Static, so one view and one adapter are shared by every instance of this class. onCreateView
     * and a finished refresh replace them.
     */
    public static RecyclerView newsRecyclerView;
    NestedScrollView nestedScrollView;
    public static NewsListAdapter newsAdapter;
    SliderAdapter sliderAdapter;
    ViewPager sliderPager;


    /**
     * Set by the scroll listener before a page load and cleared once the page's posts are parsed
     * or the request fails, so the bottom-of-scroll check starts one load at a time.
     */
    private boolean isLoading = false;


    /**
     * Created on the first load or refresh and reused by every later request of this fragment.
     */
    private com.android.volley.RequestQueue requestQueue;
    private StringRequest jsonRequest;

    private boolean loadFlag = false;
    private String logTag = "Splash" + "=";


    /**
     * Hold the first five images and titles, refilled each time the slider is built.
     */
    private static ArrayList<String> sliderImageUrls = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();

    /**
     * Parallel lists: entry i of each describes the same post, and the adapters read them by
     * position.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authorNames = new ArrayList<>();
    public static ArrayList<String> authorLinks = new ArrayList<>();
    public static ArrayList<String> mediaLinks = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private AdView topAdView;
    private AdView bottomAdView;
    /**
     * sliderCount is the slider adapter's page count and sliderPosition the page to move from;
     * sliderRunnable reads both.
     */
    int sliderPosition, sliderCount;
    boolean hasPendingLoad;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;


    /**
     * Runs sliderRunnable. Every postDelayed on it follows a removeCallbacks, so at most one run
     * is pending.
     */
    final Handler sliderHandler = new Handler();
    // Advances the slider every few seconds, wrapping back to the first page
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // With sliderCount 5, position 4 wraps to 0 and any smaller position moves up by one,
            // so pages cycle 0 to 4.
            sliderPosition = (sliderPosition == sliderCount - 1) ? 0 : sliderPosition + 1;
            sliderPager.setCurrentItem(sliderPosition, true);
            // Re-posts itself, so the loop keeps running every 6000 ms until its callbacks are
            // removed.
            sliderHandler.postDelayed(this, 6000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_india, container, false);

        sliderPager = rootView.findViewById(R.id.subviewpager);
        newsRecyclerView = rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);
        nestedScrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        swipeRefreshLayout = rootView.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);
        topAdView = rootView.findViewById(R.id.ad_view);
        bottomAdView = rootView.findViewById(R.id.ad_view1);
        // One AdRequest is built and used for both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);


        // These assignments copy references, not contents, so the fragment shows the lists
        // MainActivity filled, and later appends and clears reach MainActivity's lists too.
        // mediaLinks and authorLinks stay this class's own lists.
        imageUrls = MainActivity.hindiSourceUrls;
        authorNames = MainActivity.hindiAuthorNames;
        dates = MainActivity.hindiDates;
        titles = MainActivity.hindiTitles;
        contents = MainActivity.hindiContents;
        links = MainActivity.hindiGuids;


        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.setHasFixedSize(true);

        indicator.setViewPager(sliderPager);


        // The slider is built only with more than five posts. With six it shows posts 0 to 4, and
        // with five or fewer the pager gets no adapter and no loop starts.
        if (imageUrls.size() > 5) {
            sliderImageUrls.clear();
            sliderTitles.clear();
            for (int i = 0; i < 5; i++) {
                sliderImageUrls.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }

            Log.e("images_4_sub", String.valueOf(sliderImageUrls));
            Log.e("titel_4_sub", String.valueOf(sliderTitles));

            // The adapter gets the five-entry image and title lists but the full contents, links,
            // dates and authorNames, so slide i matches post i only because the five come from the
            // front.
            sliderAdapter = new SliderAdapter(getActivity(), sliderImageUrls, sliderTitles, contents, links, dates, authorNames);
            sliderPager.setAdapter(sliderAdapter);

            indicator.setViewPager(sliderPager);
            sliderPosition = sliderPager.getCurrentItem();
            sliderPager.setCurrentItem(sliderPosition++, true);
            // Read from the adapter after it is set; with five slides it is 5, the bound the
            // runnable wraps at.
            sliderCount = sliderPager.getAdapter().getCount();

            // Removing first means a repeated onCreateView does not start a second loop; the first
            // advance comes 1000 ms later.
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderHandler.postDelayed(sliderRunnable, 1000);
            sliderAdapter.notifyDataSetChanged();

        }


        // Nested scrolling is off so the outer NestedScrollView does the scrolling, and its
        // listener below drives paging.
        newsRecyclerView.setNestedScrollingEnabled(false);

        // The adapter holds the same list objects, so later appends appear after
        // notifyDataSetChanged without a new adapter.
        newsAdapter = new NewsListAdapter(getActivity(), imageUrls, titles, contents, links, dates, authorNames);
        newsRecyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();


        // Loads the next page when the user scrolls down to the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scroll content. scrollY at or past content height minus
                // view height means the bottom is reached, e.g. 3000 px of content in a 1000 px
                // view ends at scrollY 2000, and scrollY > oldScrollY limits this to downward
                // moves.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY) {
                        // The counts gate the load on the last item being laid out, e.g. 10
                        // visible from position 40 with 50 items gives 50 >= 50.
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();



                        Log.e("visibleItemCount_nested", String.valueOf(visibleItemCount));
                        Log.e("totalItemCount_nested>", String.valueOf(totalItemCount));
                        Log.e("pastVisibleItems_nested", String.valueOf(pastVisibleItems));
                        Log.e("isLoading_neste>=", String.valueOf(isLoading));


                        // Checked first, so while a page is in flight further scrolls to the
                        // bottom start nothing.
                        if (!isLoading) {
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // End has been reached
                                isLoading = true;
                                // Raised before the request so the URL built in loadNextPage names
                                // the next page.
                                pageNumber++;

                                loadNextPage();
                            }
                        }
                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Fetches the page given by pageNumber and appends each post's date, link, title and content
     * to the shared lists. It then starts one fetch per featured-media link and per author link,
     * whose results fill the post's own slot in imageUrls and authorNames.
     */
    public void loadNextPage() {

        // One request queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        // The URL ends in "=" and pageNumber, e.g. page 3 gives "=3". Volley calls one of the two
        // listeners for the request.
        jsonRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory17Page + "=" + pageNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog's OK button only dismisses it; parsing still runs after the dialog is
                // shown.
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                try {
                    // The response must be a top-level JSON array of post objects, or control
                    // jumps to the catch below.
                    JSONArray jsonArray = new JSONArray(response);

                    // Each post must contain date, guid.rendered, title.rendered, content.rendered
                    // and _links ("wp:featuredmedia" and "author" there are optional). If any is
                    // missing, a JSONException ends the loop, and posts already appended stay in
                    // the lists.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject postObject = jsonArray.getJSONObject(i);

                        // Lists are appended one at a time, so a post that fails partway leaves
                        // the lists appended before the failure one entry longer than the rest.
                        dates.add(postObject.getString("date"));

                        JSONObject guidObject = postObject.getJSONObject("guid");
                        links.add(guidObject.getString("rendered"));

                        JSONObject titleObject = postObject.getJSONObject("title");
                        titles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = postObject.getJSONObject("content");
                        contents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = postObject.getJSONObject("_links");
                        // A missing key gives an empty array, so the matching fetch loop below
                        // runs zero times.
                        JSONArray mediaObjectArray = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorObjectArray = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // The placeholders keep imageUrls and authorNames as long as titles, so
                        // index addresses all three. With 10 posts already listed, the new title
                        // lands at position 10, index is 10, and both placeholders land there too.
                        imageUrls.add("");
                        authorNames.add("");


                        // Each href gets its own fetch. When a post lists several, every reply
                        // writes the same slot, and the last to answer stays.
                        for (int j = 0; j < mediaObjectArray.length(); j++) {

                            JsonFetchTask jsonFetchTask;

                            HashMap<String, String> headers = new HashMap<>();

                            JSONObject mediaObject = mediaObjectArray.getJSONObject(j);
                            String url = mediaObject.getString("href");
                            // mediaLinks and authorLinks record every requested href, one per
                            // entry in the post's arrays. A post with no featured media adds
                            // nothing here and leaves its imageUrls slot empty.
                            mediaLinks.add(url);

                            // The callback captures the final index, so whenever it answers it
                            // writes its own post's slot.
                            jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    handleResponse(message);
                                }

                                private void handleResponse(String message) {

                                    try {
                                        JSONObject mediaObject = new JSONObject(message);
                                        String url = mediaObject.getString("source_url");
                                        // A reply without source_url throws and is only printed,
                                        // leaving the slot empty.
                                        if (index < imageUrls.size()) imageUrls.set(index, url);

                                        // The existing adapter holds the same lists, so notifying
                                        // it shows the new image without a rebuild.
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, headers);
                            jsonFetchTask.execute(url);

                        }
                        // Same pattern as the media loop; with several author links the last reply
                        // to arrive sets the name.
                        for (int k = 0; k < authorObjectArray.length(); k++) {

                            JsonFetchTask jsonFetchTask;

                            HashMap<String, String> headers = new HashMap<>();

                            JSONObject authorObject = authorObjectArray.getJSONObject(k);
                            String authorUrl = authorObject.getString("href");
                            authorLinks.add(authorUrl);

                            jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    handleResponse(message);
                                }

                                private void handleResponse(String message) {

                                    try {
                                        JSONObject authorObject = new JSONObject(message);
                                        // getString throws when name is absent or the reply does
                                        // not parse, so the error is printed and the slot stays
                                        // empty.
                                        String name = authorObject.getString("name");
                                        if (index < authorNames.size()) authorNames.set(index, name);
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, headers);
                            jsonFetchTask.execute(authorUrl);

                        }

                    }
                    // Cleared once every post is parsed and its fetches started, before those
                    // fetches answer.
                    isLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // The same page is asked for again on the next scroll to the end.
                pageNumber--;
                isLoading = false;
            }
        });
        // The request is sent only once it is added to the queue.
        requestQueue.add(jsonRequest);

    }

    /**
     * Empties every shared list and asks for page 1 again. Unlike loadNextPage it counts
     * outstanding image and author fetches and replaces the list adapter, and the slider, only
     * when the count returns to zero.
     */
    public void reloadNews() {
        // Clearing also empties MainActivity's lists, which these fields point to. Notifying at
        // once blanks the list and slider before the new page arrives.
        links.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorLinks.clear();
        mediaLinks.clear();
        sliderImageUrls.clear();
        sliderTitles.clear();
        newsAdapter.notifyDataSetChanged();
        // The pager has no adapter when the slider was never built, i.e. with five or fewer posts.
        if (sliderPager.getAdapter() != null) sliderPager.getAdapter().notifyDataSetChanged();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        // The page is always 1 here, and so is the paging after it.
        pageNumber = 1;
        // Built with a literal 1, the same value pageNumber was just set to.
        jsonRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory17Page + "=" + 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The refresh spinner stops once the response parses as a JSON array, or on a
                    // parse error or a network error.
                    swipeRefreshLayout.setRefreshing(false);

                    // Parses each post as loadNextPage does. The lists start empty here, so the
                    // first post's index is 0.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject postObject = jsonArray.getJSONObject(i);


                        dates.add(postObject.getString("date"));

                        JSONObject guidObject = postObject.getJSONObject("guid");
                        links.add(guidObject.getString("rendered"));

                        JSONObject titleObject = postObject.getJSONObject("title");
                        titles.add(titleObject.getString("rendered"));

                        JSONObject contentObject = postObject.getJSONObject("content");
                        contents.add(contentObject.getString("rendered"));

                        JSONObject linkObject = postObject.getJSONObject("_links");
                        JSONArray mediaObjectArray = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorObjectArray = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        imageUrls.add("");
                        authorNames.add("");


                        for (int j = 0; j < mediaObjectArray.length(); j++) {

                            JsonFetchTask jsonFetchTask;

                            HashMap<String, String> headers = new HashMap<>();

                            JSONObject mediaObject = mediaObjectArray.getJSONObject(j);
                            String url = mediaObject.getString("href");
                            mediaLinks.add(url);


                            jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // Lowered before parsing, so a reply that fails to parse still
                                    // counts as answered.
                                    pendingFetches--;
                                    handleResponse(message);
                                }

                                private void handleResponse(String message) {

                                    try {
                                        JSONObject mediaObject = new JSONObject(message);
                                        String url = mediaObject.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, url);

                                        // The image callback only clears the pending flag. The
                                        // views are rebuilt in the author callback: fetches run one
                                        // at a time in the order started, so a post's author
                                        // answers after its image.
                                        if (pendingFetches == 0) {
                                            hasPendingLoad = false;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, headers);
                            // Counted before execute, so the count covers this fetch before any
                            // reply can lower it.
                            pendingFetches++;
                            jsonFetchTask.execute(url);

                        }
                        for (int k = 0; k < authorObjectArray.length(); k++) {

                            JsonFetchTask jsonFetchTask;

                            HashMap<String, String> headers = new HashMap<>();

                            JSONObject authorObject = authorObjectArray.getJSONObject(k);
                            String authorUrl = authorObject.getString("href");
                            authorLinks.add(authorUrl);

                            jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // Lowered before parsing, like the image callback, so every
                                    // answered fetch is counted off whatever its content.
                                    pendingFetches--;
                                    handleResponse(message);
                                }

                                private void handleResponse(String message) {

                                    try {
                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject authorObject = new JSONObject(message.isEmpty() ? "{}" : message);
                                        // optString returns an empty string when name is absent,
                                        // so the slot is emptied instead of the callback throwing.
                                        String name = authorObject.optString("name");
                                        if (index < authorNames.size()) authorNames.set(index, name);

                                        // Rebuild the list and the slider once every image and author fetch of the page has answered
                                        if (pendingFetches == 0) {
                                            hasPendingLoad = false;
                                            // A new adapter over the same lists replaces the old
                                            // one, and the static field now points to it.
                                            newsAdapter = new NewsListAdapter(getActivity(), imageUrls, titles, contents, links, dates, authorNames);
                                            newsRecyclerView.setAdapter(newsAdapter);

                                            // True with more than five posts. The slider again
                                            // takes entries 0 to 4 of the images and titles.
                                            if (imageUrls.size() > 5) {
                                                sliderImageUrls.clear();
                                                sliderTitles.clear();
                                                for (int i = 0; i < 5; i++) {
                                                    sliderImageUrls.add(imageUrls.get(i));
                                                    sliderTitles.add(titles.get(i));
                                                }
                                                Log.e("images_4_sub", String.valueOf(sliderImageUrls));
                                                Log.e("titel_4_sub", String.valueOf(sliderTitles));


                                                // A fresh slider adapter is made on each refresh,
                                                // and sliderCount is read again from it below.
                                                SliderAdapter newSliderAdapter = new SliderAdapter(getActivity(), sliderImageUrls, sliderTitles, contents, links, dates, authorNames);
                                                sliderPager.setAdapter(newSliderAdapter);
                                                indicator.setViewPager(sliderPager);
                                                sliderPosition = sliderPager.getCurrentItem();
                                                sliderPager.setCurrentItem(sliderPosition++, true);
                                                sliderCount = sliderPager.getAdapter().getCount();

                                                // Removing first keeps a single loop running however
                                                // many refreshes finish.
                                                sliderHandler.removeCallbacks(sliderRunnable);
                                                sliderHandler.postDelayed(sliderRunnable, 1000);
                                            }

                                            newsAdapter.notifyDataSetChanged();
                                        }
                                    } catch (
                                            JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, headers);

                            pendingFetches++;
                            jsonFetchTask.execute(authorUrl);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                    // On a parse error the spinner stops, and the lists keep whatever posts were
                    // appended before the error.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // On a network error the lists stay empty after the clear above, since no page was
                // parsed.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        requestQueue.add(jsonRequest);


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    /**
     * Called by the SwipeRefreshLayout on a pull. The spinner is turned on here and turned off by
     * reloadNews's listeners.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        reloadNews();
    }
}
