/*
 * Shows a lifestyle news feed as an auto-advancing image slider above a vertical list, both drawn
 * from static parallel string lists that onCreateView takes over from MainActivity. Scrolling the
 * outer scroll view to its bottom calls loadNextPage, which fetches the next page of posts with
 * Volley, appends each post's fields, and reserves an empty image and author slot that
 * JsonFetchTask callbacks later fill by index. Pull-to-refresh runs refreshFeed, which empties
 * every list, reloads page 1 and counts outstanding image and author fetches in pendingFetches.
 * When an author reply finds that count at zero, the list and slider adapters are rebuilt. The
 * isFetching flag blocks a new page load while one is in progress, and sliderRunnable reposts
 * itself through sliderHandler until onDestroyView removes it.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ApiEndpoints;
import com.dordatra.newsato.MainActivity;
import com.dordatra.newsato.R;
import com.dordatra.newsato.c.NewsAdapter;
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
 * Implements OnRefreshListener so that the SwipeRefreshLayout can call onRefresh on this fragment
 * when the user pulls down.
 */
public class LifestyleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Public and static, so they outlive a single view; onCreateView reassigns both, and
     * refreshFeed replaces newsAdapter again once its fetches finish.
     */
    public static RecyclerView recyclerView;
    public static NewsAdapter newsAdapter;
    /**
     * The first five image URLs and titles, copied out of the feed lists each time a slider
     * adapter is built; they are cleared before every refill.
     */
    private static ArrayList<String> sliderImages = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();
    /**
     * Parallel lists: index i in featuredImageUrls, titles, contents, links, dates and authors
     * describes the same post, so every append must add one entry to each of them.
     */
    public static ArrayList<String> featuredImageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authors = new ArrayList<>();
    /**
     * Every author and media href whose fetch has been started is appended here; refreshFeed
     * empties both lists.
     */
    public static ArrayList<String> authorUrls = new ArrayList<>();
    public static ArrayList<String> mediaUrls = new ArrayList<>();
    View rootView;
    /**
     * sliderCount is the slider adapter's page count, and sliderPosition is the page that
     * sliderRunnable moves on from.
     */
    int sliderCount;
    int sliderPosition;
    boolean isLoading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;
    ViewPager slideViewPager;
    private CircleIndicator indicator;
    ProgressBar progressBar;
    NestedScrollView nestedScrollView;
    /**
     * Starts at 1 because the first page comes from MainActivity's lists; the first scroll to the
     * end raises it to 2 before loadNextPage runs.
     */
    int pageNumber = 1;
    private RequestQueue requestQueue;
    private StringRequest jsonRequest;
    LinearLayoutManager layoutManager;
    SliderAdapter sliderAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the moment a page load is triggered until its response has been parsed or has
     * failed.
     */
    private boolean isFetching = false;
    private boolean hasPendingLoad = false;
    private String logTag = "Splash=";
    private AdView adView;
    private AdView secondAdView;
    /**
     * Posts sliderRunnable. The same handler is used to remove it, so a later start never leaves
     * two slider loops queued.
     */
    final Handler sliderHandler = new Handler();
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps the pager around: with five pages, positions run 0, 1, 2, 3, 4 and then return
            // to 0.
            if (sliderPosition == sliderCount - 1) {
                sliderPosition = 0;
            } else {
                sliderPosition = sliderPosition + 1;
            }
            slideViewPager.setCurrentItem(sliderPosition, true);
            // The runnable reposts itself, so a single post starts a loop that advances the slider
            // every six seconds.
            sliderHandler.postDelayed(sliderRunnable, 6000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // attaches it.
        rootView = inflater.inflate(R.layout.fragment_lifestyle_and_fashion, container, false);
        slideViewPager = rootView.findViewById(R.id.subviewpager);
        recyclerView = rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);
        nestedScrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        swipeRefreshLayout = rootView.findViewById(R.id.refresh);
        // Routes the pull gesture to onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        // All three colors are red, so the refresh spinner keeps a single color.
        swipeRefreshLayout.setColorSchemeColors(
                Color.RED,
                Color.RED,
                Color.RED
        );
        adView = rootView.findViewById(R.id.ad_view);
        secondAdView = rootView.findViewById(R.id.ad_view1);
        // A single AdRequest is built once and used for both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        secondAdView.loadAd(adRequest);
        // These assignments point the static lists at MainActivity's list objects, so the appends
        // and clears made here change MainActivity's data as well.
        featuredImageUrls = MainActivity.lifestyleSourceUrls;
        authors = MainActivity.lifestyleAuthorNames;
        dates = MainActivity.lifestyleDates;
        titles = MainActivity.lifestyleTitles;
        contents = MainActivity.lifestyleContents;
        links = MainActivity.lifestyleGuids;
        // Vertical layout for the feed list under the slider.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(android.support.v7.widget.LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        indicator.setViewPager(slideViewPager);
        // The slider is built only when there are more than five posts. With six posts it shows
        // items 0 to 4; with five or fewer, no slider adapter is set at all.
        if (featuredImageUrls.size() > 5) {
            sliderImages.clear();
            sliderTitles.clear();
            for (int k = 0; k < 5; k++) {
                sliderImages.add(featuredImageUrls.get(k));
                sliderTitles.add(titles.get(k));
            }
            sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, links, dates, authors);
            slideViewPager.setAdapter(sliderAdapter);
            indicator.setViewPager(slideViewPager);
            sliderPosition = slideViewPager.getCurrentItem();
            // Passes the old value and then increments it: the pager stays on page 0 while
            // sliderPosition becomes 1, so with five pages the runnable's first step moves to page
            // 2.
            slideViewPager.setCurrentItem(sliderPosition++, true);
            // Read from the adapter just set; the runnable wraps when it reaches sliderCount - 1.
            sliderCount = slideViewPager.getAdapter().getCount();
            sliderHandler.removeCallbacks(sliderRunnable);
            // The first step comes after one second and later steps every six; removeCallbacks
            // beforehand drops any queued loop.
            sliderHandler.postDelayed(sliderRunnable, 1000);
            sliderAdapter.notifyDataSetChanged();
        }
        // The list scrolls as part of the outer NestedScrollView, which is why the end of the feed
        // is detected on that view's scroll listener.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the same list objects, so entries appended later show up after
        // notifyDataSetChanged.
        newsAdapter = new NewsAdapter(getActivity(), featuredImageUrls, titles, contents, links, dates, authors);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // on scroll change we are checking when users scroll as bottom.
            if (v.getChildAt(v.getChildCount() - 1) != null) {

                // This fires only while scrolling down with the bottom reached. For example, with
                // 3000 px of content in a 1200 px view, it fires at scrollY 1800 or more.
                if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                        scrollY > oldScrollY) {
                    //code to fetch more data for endless scrolling
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Example: three rows visible starting at position 17 of 20 gives 3 + 17 = 20,
                    // which is at least 20, so the next page is requested unless a load is already
                    // running.
                    if (!isFetching && (visibleItemCount + pastVisibleItem) >= totalItemCount) {
                        // Mark a page load as in progress; no other is asked until it ends.
                        isFetching = true;
                        pageNumber++;
                        loadNextPage();
                    }
                }
            }
        });
        return rootView;

    }

    /**
     * The caller has already raised pageNumber and set isFetching; a successful response appends
     * the posts, and an error lowers pageNumber again.
     */
    public void loadNextPage() {
        // One request queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The page number is appended after "=", so postsCategory8Page is expected to end with the
        // name of the page query parameter.
        jsonRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory8Page + "=" + pageNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null response brings up a dialog whose OK button only closes it;
                        // parsing still goes ahead below.
                        if (response == null) {
                            Log.d("value of receivebill", "no value coming from server");
                            new android.support.v7.app.AlertDialog.Builder(LifestyleFragment.this.getActivity())
                                    .setMessage(LifestyleFragment.this.getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        }

                        try {
                            // The response is expected to be a JSON array of post objects, each
                            // holding date, guid.rendered, title.rendered, content.rendered and
                            // _links. A missing field throws, which stops the loop and leaves the
                            // posts before it appended.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int l = 0; l < jsonArray.length(); l++) {

                                JSONObject postObject = jsonArray.getJSONObject(l);
                                dates.add(postObject.getString("date"));
                                JSONObject guidObject = postObject.getJSONObject("guid");
                                links.add(guidObject.getString("rendered"));
                                JSONObject titleObject = postObject.getJSONObject("title");
                                titles.add(titleObject.getString("rendered"));
                                JSONObject contentObject = postObject.getJSONObject("content");
                                contents.add(contentObject.getString("rendered"));
                                JSONObject linkObject = postObject.getJSONObject("_links");
                                // A post with no featured media or no author link gets an empty
                                // array, so the rest of the page is still parsed.
                                JSONArray mediaArray = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray authorarray = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();
                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                // Empty placeholders keep featuredImageUrls and authors as long as
                                // titles before any fetch replies: with ten posts listed, the new
                                // post has index 10 and both lists grow to eleven entries.
                                featuredImageUrls.add("");
                                authors.add("");
                                // Each featured-media href starts its own fetch; if a post lists
                                // several, whichever reply arrives last holds the slot.
                                for (int o = 0; o < mediaArray.length(); o++) {
                                    // The fetch is given an empty header map, so it adds no extra
                                    // request headers.
                                    final HashMap<String, String> headers = new HashMap<>();
                                    JSONObject mediaObject = mediaArray.getJSONObject(o);
                                    String url = mediaObject.getString("href");
                                    mediaUrls.add(url);

                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        private void storeSourceUrl(String message) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(message);
                                                // The media reply must be an object with source_url;
                                                // without it the JSONException is only printed and
                                                // the slot stays empty.
                                                String imageUrl = jsonObject.getString("source_url");
                                                if (index < featuredImageUrls.size()) featuredImageUrls.set(index, imageUrl);
                                                // Redraws the whole list so the image appears in its
                                                // row.
                                                newsAdapter.notifyDataSetChanged();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onMessage(final String message) {
                                            storeSourceUrl(message);
                                        }
                                    }, headers).execute(url);

                                }
                                // Fills the author slot the same way, with one fetch for each
                                // author href.
                                for (int s = 0; s < authorarray.length(); s++) {
                                    final HashMap<String, String> headers = new HashMap<>();
                                    JSONObject authorObject = authorarray.getJSONObject(s);
                                    String url = authorObject.getString("href");
                                    authorUrls.add(url);

                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        private void storeAuthorName(String message) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(message);
                                                // A reply with no name throws, so the author slot
                                                // stays empty.
                                                String name = jsonObject.getString("name");
                                                if (index < authors.size()) authors.set(index, name);
                                                newsAdapter.notifyDataSetChanged();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onMessage(final String message) {
                                            storeAuthorName(message);

                                        }
                                    }, headers).execute(url);


                                }


                            }
                            // Cleared only after the whole page has been parsed, which lets the
                            // next scroll to the bottom request the following page.
                            isFetching = false;


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(logTag, "Error_in_json_handling1" + e);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e(logTag, "Error_in_web_service :" + error.toString());
                        // The same page is asked for again on the next scroll to the end.
                        pageNumber--;
                        isFetching = false;
                    }
                }
        );
        // Volley delivers the listener and error callbacks on the main thread, so they can update
        // views directly.
        requestQueue.add(jsonRequest);
    }

    /**
     * Clears every list first and notifies both adapters, so the list and slider show empty while
     * page 1 loads; because the lists are shared, MainActivity's copies are emptied too.
     */
    public void refreshFeed() {

        links.clear();
        titles.clear();
        featuredImageUrls.clear();
        contents.clear();
        dates.clear();
        authors.clear();
        authorUrls.clear();
        mediaUrls.clear();
        sliderImages.clear();
        sliderTitles.clear();
        newsAdapter.notifyDataSetChanged();
        // Checked for null because a slider adapter exists only when an earlier load had more than
        // five posts.
        if (slideViewPager.getAdapter() != null) slideViewPager.getAdapter().notifyDataSetChanged();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // A refresh restarts from page 1, and so does the paging after it.
        pageNumber = 1;
        jsonRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory8Page + "=1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            Log.d("value of receivebill", "no value coming from server");
                            new android.support.v7.app.AlertDialog.Builder(LifestyleFragment.this.getActivity())
                                    .setMessage(LifestyleFragment.this.getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        }

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The spinner stops as soon as the page parses into an array, before
                            // any image or author fetch has replied.
                            swipeRefreshLayout.setRefreshing(false);

                            for (int l = 0; l < jsonArray.length(); l++) {

                                JSONObject postObject = jsonArray.getJSONObject(l);
                                dates.add(postObject.getString("date"));
                                JSONObject guidObject = postObject.getJSONObject("guid");
                                links.add(guidObject.getString("rendered"));
                                JSONObject titleObject = postObject.getJSONObject("title");
                                titles.add(titleObject.getString("rendered"));
                                JSONObject contentObject = postObject.getJSONObject("content");
                                contents.add(contentObject.getString("rendered"));
                                JSONObject linkObject = postObject.getJSONObject("_links");
                                JSONArray mediaArray = linkObject.has("wp:featuredmedia") ? linkObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray authorarray = linkObject.has("author") ? linkObject.getJSONArray("author") : new JSONArray();
                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                featuredImageUrls.add("");
                                authors.add("");
                                for (int o = 0; o < mediaArray.length(); o++) {
                                    final HashMap<String, String> headers = new HashMap<>();
                                    JSONObject mediaObject = mediaArray.getJSONObject(o);
                                    String url = mediaObject.getString("href");
                                    mediaUrls.add(url);

                                    // Incremented before each fetch starts and decremented first
                                    // in its onMessage, so zero means every fetch started so far
                                    // has answered.
                                    pendingFetches++;
                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        private void storeSourceUrl(String message) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(message);
                                                String imageUrl = jsonObject.getString("source_url");
                                                if (index < featuredImageUrls.size()) featuredImageUrls.set(index, imageUrl);
                                                // The image callback only clears isLoading. The list
                                                // and slider are rebuilt in the author callback.
                                                // Fetches run one at a time in the order they were
                                                // started, so a post's author answers after its image.
                                                if (pendingFetches == 0) {
                                                    // Marks the refresh's fetches as done; the adapters
                                                    // are not touched here.
                                                    isLoading = false;

                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onMessage(final String message) {
                                            pendingFetches--;
                                            storeSourceUrl(message);
                                        }
                                    }, headers).execute(url);

                                }
                                for (int s = 0; s < authorarray.length(); s++) {
                                    final HashMap<String, String> headers = new HashMap<>();
                                    JSONObject authorObject = authorarray.getJSONObject(s);
                                    String url = authorObject.getString("href");
                                    authorUrls.add(url);

                                    pendingFetches++;
                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        private void storeAuthorName(String message) {
                                            try {
                                                // A failed fetch gives an empty reply and leaves the name empty.
                                                JSONObject jsonObject = new JSONObject(message.isEmpty() ? "{}" : message);
                                                // optString returns an empty string when name is
                                                // absent, so a missing name leaves the slot empty
                                                // instead of throwing.
                                                String name = jsonObject.optString("name");
                                                if (index < authors.size()) authors.set(index, name);
                                                // rebuild the list and slider once the first page's images and authors have all arrived
                                                if (pendingFetches == 0) {
                                                    isLoading = false;
                                                    // A new adapter over the same lists replaces the one
                                                    // that onCreateView created.
                                                    newsAdapter = new NewsAdapter(getActivity(), featuredImageUrls, titles, contents, links, dates, authors);
                                                    recyclerView.setAdapter(newsAdapter);
                                                    // Uses the same rule as onCreateView: a slider only
                                                    // when there are more than five posts.
                                                    if (featuredImageUrls.size() > 5) {
                                                        sliderImages.clear();
                                                        sliderTitles.clear();
                                                        for (int k = 0; k < 5; k++) {
                                                            sliderImages.add(featuredImageUrls.get(k));
                                                            sliderTitles.add(titles.get(k));
                                                        }
                                                        // This local variable is separate from the
                                                        // sliderAdapter field, which keeps the adapter made
                                                        // in onCreateView.
                                                        SliderAdapter sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, links, dates, authors);
                                                        slideViewPager.setAdapter(sliderAdapter);
                                                        indicator.setViewPager(slideViewPager);
                                                        sliderPosition = slideViewPager.getCurrentItem();
                                                        slideViewPager.setCurrentItem(sliderPosition++, true);
                                                        sliderCount = slideViewPager.getAdapter().getCount();
                                                        // Removing the queued runnable first keeps only one
                                                        // slider loop running after the rebuild.
                                                        sliderHandler.removeCallbacks(sliderRunnable);
                                                        sliderHandler.postDelayed(sliderRunnable, 1000);
                                                    }
                                                    newsAdapter.notifyDataSetChanged();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onMessage(final String message) {
                                            // Decremented before the slot is stored, so the zero
                                            // check inside storeAuthorName counts this reply.
                                            pendingFetches--;
                                            storeAuthorName(message);

                                        }
                                    }, headers).execute(url);
                                }

                            }

                        } catch (JSONException e) {
                            // A parse failure also stops the spinner; pageNumber stays at 1, so
                            // paging resumes from page 2.
                            e.printStackTrace();
                            Log.e(logTag, "Error_in_json_handling1" + e);
                            swipeRefreshLayout.setRefreshing(false);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e(logTag, "Error_in_web_service :" + error.toString());
                        // On a network error the spinner stops and the lists stay empty, because
                        // they were cleared before the request was sent.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        requestQueue.add(jsonRequest);
    }

    @Override
    public void onDestroyView() {
        // The base class handles its own view teardown first.
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    @Override
    public void onRefresh() {
        // The spinner is shown explicitly. It is turned off once refreshFeed has a response or
        // an error.
        swipeRefreshLayout.setRefreshing(true);
        // Clears the feed and starts the page-1 request.
        refreshFeed();

    }
}
