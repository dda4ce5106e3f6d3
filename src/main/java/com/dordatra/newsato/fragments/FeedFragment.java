/*
 * Shows a news feed: a list of articles, an auto-advancing image slider above it when more than
 * five articles are held, two banner ads, pull-to-refresh and page-by-page loading as the user
 * scrolls to the end. Article data lives in parallel static lists that are index-aligned per
 * article and that six of which share with MainActivity's special lists. onCreateView shows what
 * those lists already hold, loadNextPage appends the next page from the posts endpoint, and
 * reloadFeed empties them and fetches page 1 again. Each post's image URL and author name come
 * from a second round of JsonFetchTask fetches whose callbacks write into that article's slot and
 * refresh the list. A Handler loop moves the slider until the view is destroyed.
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
import com.dordatra.newsato.c.ArticleAdapter2;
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
 * Implements OnRefreshListener so that the swipe gesture on refreshLayout, registered in
 * onCreateView, calls onRefresh.
 */
public class FeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Adapter for the slider as built in onCreateView; reloadFeed sets a new adapter on the pager
     * without updating this field.
     */
    SliderAdapter sliderAdapter;
    /**
     * Parallel per-article lists: index i of titles, contents, guids, dates, imageUrls and
     * authorNames all describe the same article. Being static, they outlive any one fragment
     * instance, and onCreateView points six of them at MainActivity's lists.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> guids = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authorNames = new ArrayList<>();
    /**
     * Copies of the first five images and titles, refilled each time the slider is built.
     */
    private static ArrayList<String> sliderImages = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();
    /**
     * Every author and featured-media link seen, appended in request order; these have no
     * per-article index, since a post may have zero or several links.
     */
    public static ArrayList<String> authorUrls = new ArrayList<>();
    public static ArrayList<String> mediaUrls = new ArrayList<>();

    ViewPager pager;
    private AdView bottomAdView, topAdView;

    /**
     * Static, so this holds the list view of the most recently created fragment view.
     */
    public static RecyclerView newsList;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    NestedScrollView scrollView;

    boolean isLoading;
    public static ArticleAdapter2 articleAdapter;
    /**
     * Page last asked for from the posts endpoint; pages start at 1.
     */
    int pageNumber = 1;
    /**
     * Stops a second page load from starting while one is in flight; set by the scroll listener
     * and cleared by loadNextPage's handlers.
     */
    private boolean isFetching = false;
    private boolean isInitialized = false;

    private String logTag = "Splash=";
    private CircleIndicator indicator;
    /**
     * The request last built; each load replaces it before adding it to the queue.
     */
    private StringRequest request;
    private RequestQueue requestQueue;
    /**
     * Slider item that the auto-advance loop works from, and the number of slider pages;
     * slideRunnable reads both.
     */
    int currentPage;
    int pageCount;
    View rootView;
    private SwipeRefreshLayout refreshLayout;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_newsato_special, container, false);
        pager = rootView.findViewById(R.id.subviewpager);
        newsList = rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);

        scrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);

        // All three spinner colors are red, so the spinner does not cycle through colors.
        refreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);

        topAdView = rootView.findViewById(R.id.ad_view);
        bottomAdView = rootView.findViewById(R.id.ad_view1);

        // One AdRequest is built and loaded into both banners.
        AdRequest adRequest = new AdRequest.Builder().build();

        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);


        // These lines assign references, not copies. From here on, the fragment's lists and
        // MainActivity's special lists are the same objects, so later appends and clears change
        // both.
        imageUrls = MainActivity.specialSourceUrls;
        authorNames = MainActivity.specialAuthorNames;
        dates = MainActivity.specialDates;
        titles = MainActivity.specialTitles;
        contents = MainActivity.specialContents;
        guids = MainActivity.specialGuids;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        newsList.setLayoutManager(layoutManager);
        newsList.setHasFixedSize(true);
        indicator.setViewPager(pager);

        // The slider shows the first five articles
        if (imageUrls.size() > 5) {
            // With five or fewer articles, no slider adapter is set and the auto-advance loop is
            // not started. The clears are needed because these static lists survive earlier views;
            // without them each new view would push the slider past five items.
            sliderImages.clear();
            sliderTitles.clear();

            for (int i = 0; i < 5; i++) {
                sliderImages.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }

            Log.e("images_4_sub", String.valueOf(sliderImages));
            Log.e("titel_4_sub", String.valueOf(sliderTitles));

            // The slider gets only the first five images and titles but the full content, guid,
            // date and author lists; positions 0 to 4 line up with the first five articles.
            sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, guids, dates, authorNames);

            pager.setAdapter(sliderAdapter);
            indicator.setViewPager(pager);
            currentPage = pager.getCurrentItem();
            pager.setCurrentItem(currentPage++, true);
            // pageCount comes from the adapter, so the loop wraps at the slider's real length.
            pageCount = pager.getAdapter().getCount();

            // Any pending post is removed first, so recreating the view never leaves two loops
            // running. The first move comes one second later, and then every six seconds.
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, 1000);

            sliderAdapter.notifyDataSetChanged();
        }
        // The list scrolls as part of the NestedScrollView, which is why paging watches the scroll
        // view's position rather than the RecyclerView.
        newsList.setNestedScrollingEnabled(false);
        // This replaces any adapter from an earlier view; the static articleAdapter is the one the
        // fetch callbacks notify.
        articleAdapter = new ArticleAdapter2(getActivity(), imageUrls, titles, contents, guids, dates, authorNames);
        newsList.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();

        // Load the next page once the list is scrolled to the bottom
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The null check covers a scroll view that has no child yet; the last child's
                // measured height, minus the viewport height, is the largest scroll Y.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // scrollY is the new scroll Y and oldScrollY the old one, so this fires only while
                    // scrolling down at the bottom. For example, with content 3000 px tall and a
                    // 1000 px viewport, it fires once scroll Y reaches 2000.
                    if ((scrollY >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        // These layout-manager counts add a second end check on the list itself.
                        // For example, with 20 items, first visible at 12 and 8 visible, 12 + 8 =
                        // 20 reaches the end.
                        int visibleCount = layoutManager.getChildCount();
                        int totalCount = layoutManager.getItemCount();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();


                        // isFetching is set before the call, so scroll events that arrive while
                        // the page loads do not start it again. pageNumber moves first, so the
                        // request asks for the new page.
                        if (!isFetching && (visibleCount + firstVisiblePosition) >= totalCount) {
                            isFetching = true;
                            pageNumber++;
                            loadNextPage();
                        }
                    }
                }

            }
        });

        return rootView;
    }

    /**
     * Fetches page pageNumber of the posts endpoint, appends each post to the shared lists, then
     * starts the image and author fetches for each post. Callers set pageNumber and isFetching
     * first, as the scroll listener does.
     */
    public void loadNextPage() {
        // One request queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The URL is apiBaseUrl + postsCategory724Page + "=" + pageNumber, so page 2 ends in "=2".
        request = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory724Page + "=" + pageNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog only reports the problem; parsing still goes on below.
                        if (response == null) {
                            // null or not submitted
                            Log.d("value of receivebill", "" + "no value coming from server");
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        // The OK listener does nothing, so the button only closes
                                        // the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                        try {
                            // The body must be a JSON array of post objects; any other shape
                            // throws here and nothing is appended.
                            JSONArray jsonArray = new JSONArray(response);

                            // Per article, the date, guid, title and content are appended in the
                            // same order, so these four lists stay index-aligned. Image URLs and
                            // author names get a slot per article here, filled in later by
                            // separate fetch tasks.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each post must have date, guid.rendered, title.rendered,
                                // content.rendered and _links. A missing one throws JSONException
                                // and ends the loop, and the posts before it stay appended.
                                JSONObject postObject = jsonArray.getJSONObject(i);
                                dates.add(postObject.getString("date"));
                                JSONObject guidObject = postObject.getJSONObject("guid");
                                guids.add(guidObject.getString("rendered"));
                                JSONObject titleObject = postObject.getJSONObject("title");
                                titles.add(titleObject.getString("rendered"));

                                JSONObject contentObject = postObject.getJSONObject("content");
                                contents.add(contentObject.getString("rendered"));
                                JSONObject linksObject = postObject.getJSONObject("_links");
                                // Posts without featured-media or author links get an empty array,
                                // so their slots stay empty strings.
                                JSONArray mediaLinks = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray authorLinks = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();
                                // The article's image and author keep its index; their fetches
                                // fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                imageUrls.add("");
                                authorNames.add("");
                                // One fetch task is started per featured-media link. Its callback
                                // sets that media's source_url in imageUrls and refreshes the
                                // list.
                                for (int j = 0; j < mediaLinks.length(); j++) {
                                    HashMap<String, String> headers = new HashMap<>();
                                    String href = mediaLinks.getJSONObject(j).getString("href");

                                    mediaUrls.add(href);

                                    // Each task is built with an empty header map.
                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            parseSourceUrl(message);
                                        }

                                        private void parseSourceUrl(String message) {
                                            try {
                                                JSONObject mediaObject = new JSONObject(message);
                                                String source = mediaObject.getString("source_url");
                                                // With several media links, each answer writes the
                                                // same slot, so the answer that arrives last is
                                                // kept.
                                                if (index < imageUrls.size()) imageUrls.set(index, source);
                                                // Every answer refreshes the whole list.
                                                // articleAdapter is read when the answer arrives, so
                                                // it reaches whichever adapter is current at that
                                                // time.
                                                articleAdapter.notifyDataSetChanged();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, headers).execute(href);
                                }

                                // One fetch task is started per author link. Its callback sets the
                                // author's name in authorNames.
                                for (int k = 0; k < authorLinks.length(); k++) {
                                    HashMap<String, String> headers = new HashMap<>();
                                    String href = authorLinks.getJSONObject(k).getString("href");

                                    authorUrls.add(href);

                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            parseAuthorName(message);
                                        }

                                        private void parseAuthorName(String message) {
                                            try {
                                                JSONObject authorObject = new JSONObject(message);
                                                // getString throws when the reply has no name; the
                                                // catch then leaves the slot empty and skips the
                                                // refresh.
                                                String name = authorObject.getString("name");
                                                if (index < authorNames.size()) authorNames.set(index, name);
                                                articleAdapter.notifyDataSetChanged();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, headers).execute(href);
                                }
                            }
                            // This is cleared once every post has been read; the image and author
                            // fetches may still be running.
                            isFetching = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(logTag, "Error_in_json_handling1" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(logTag, "Error_in_web_service :" + volleyError.toString());
                        // The same page is asked for again on the next scroll to the end.
                        pageNumber--;
                        isFetching = false;
                    }
                });

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread.
        requestQueue.add(request);
    }

    /**
     * Starts the feed over: empties every shared list, shows the empty list and slider at once,
     * then fetches page 1. Once all of that page's image and author fetches answer, it rebuilds
     * the list adapter and the slider.
     */
    public void reloadFeed() {
        guids.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorUrls.clear();
        mediaUrls.clear();
        sliderImages.clear();
        sliderTitles.clear();
        // Notifying right after the clears makes the list and slider show empty at once, rather
        // than when the reply arrives.
        articleAdapter.notifyDataSetChanged();
        if (pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // A reload always asks for page 1, and so does the paging after it.
        pageNumber = 1;
        // The scroll listener increments before loading, so the first scroll load after a reload
        // asks for page 2.
        request = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory724Page + "=" + "1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null) {
                            // null or not submitted
                            Log.d("value of receivebill", "" + "no value coming from server");
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The refresh spinner is stopped once the body parses as a JSON
                            // array, or on an error below.
                            refreshLayout.setRefreshing(false);

                            // Same per-post parsing as loadNextPage; unlike there, each image and
                            // author fetch started here is counted in pendingFetches.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject postObject = jsonArray.getJSONObject(i);
                                dates.add(postObject.getString("date"));
                                JSONObject guidObject = postObject.getJSONObject("guid");
                                guids.add(guidObject.getString("rendered"));
                                JSONObject titleObject = postObject.getJSONObject("title");
                                titles.add(titleObject.getString("rendered"));

                                JSONObject contentObject = postObject.getJSONObject("content");
                                contents.add(contentObject.getString("rendered"));
                                JSONObject linksObject = postObject.getJSONObject("_links");
                                JSONArray mediaLinks = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray authorLinks = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();
                                // The article's image and author keep its index; their fetches
                                // fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                imageUrls.add("");
                                authorNames.add("");
                                for (int j = 0; j < mediaLinks.length(); j++) {
                                    HashMap<String, String> headers = new HashMap<>();
                                    String href = mediaLinks.getJSONObject(j).getString("href");

                                    mediaUrls.add(href);

                                    // Incremented before the task starts and decremented first
                                    // thing in its callback, so zero means every fetch started so
                                    // far has answered.
                                    pendingFetches++;
                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            pendingFetches--;
                                            parseSourceUrl(message);
                                        }

                                        private void parseSourceUrl(String message) {
                                            try {
                                                JSONObject mediaObject = new JSONObject(message);
                                                String source = mediaObject.getString("source_url");
                                                if (index < imageUrls.size()) imageUrls.set(index, source);
                                                // The page counts as loaded once every fetch has
                                                // answered. The list and slider are rebuilt in the
                                                // author callback: fetches run one at a time in the
                                                // order started, so an article's author answers
                                                // after its image.
                                                if (pendingFetches == 0) {
                                                    isLoading = false;

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, headers).execute(href);
                                }

                                for (int k = 0; k < authorLinks.length(); k++) {
                                    HashMap<String, String> headers = new HashMap<>();
                                    String href = authorLinks.getJSONObject(k).getString("href");

                                    authorUrls.add(href);

                                    pendingFetches++;
                                    new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            pendingFetches--;
                                            parseAuthorName(message);
                                        }

                                        private void parseAuthorName(String message) {
                                            try {
                                                // A failed fetch gives an empty reply and leaves the name empty.
                                                JSONObject authorObject = new JSONObject(message.isEmpty() ? "{}" : message);
                                                // optString returns an empty string when name is
                                                // missing, so unlike loadNextPage this path does not
                                                // throw over a missing name.
                                                String name = authorObject.optString("name");
                                                if (index < authorNames.size()) authorNames.set(index, name);
                                                // Rebuild the list and slider once the first page is complete
                                                if (pendingFetches == 0) {
                                                    isLoading = false;
                                                    // A new adapter over the same lists replaces the
                                                    // static one, so later callbacks from loadNextPage
                                                    // notify this adapter.
                                                    articleAdapter = new ArticleAdapter2(getActivity(), imageUrls, titles, contents, guids, dates, authorNames);
                                                    newsList.setAdapter(articleAdapter);

                                                    // The slider is rebuilt only when more than five
                                                    // articles are held; otherwise it is left as the
                                                    // clears made it.
                                                    if (imageUrls.size() > 5) {
                                                        sliderImages.clear();
                                                        sliderTitles.clear();

                                                        for (int n = 0; n < 5; n++) {
                                                            sliderImages.add(imageUrls.get(n));
                                                            sliderTitles.add(titles.get(n));
                                                        }

                                                        // This is the same five-item slider as in
                                                        // onCreateView, built over the refilled lists.
                                                        SliderAdapter newSliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, guids, dates, authorNames);

                                                        pager.setAdapter(newSliderAdapter);
                                                        indicator.setViewPager(pager);
                                                        currentPage = pager.getCurrentItem();
                                                        pager.setCurrentItem(currentPage++, true);
                                                        pageCount = pager.getAdapter().getCount();
                                                        // Removing first keeps a single loop running when a
                                                        // reload lands while the slider is already cycling.
                                                        handler.removeCallbacks(slideRunnable);
                                                        handler.postDelayed(slideRunnable, 1000);
                                                    }
                                                    articleAdapter.notifyDataSetChanged();

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, headers).execute(href);
                                }
                            }

                        } catch (JSONException e) {
                            // On a parse error the spinner is stopped here, since the stop after
                            // parsing was not reached.
                            e.printStackTrace();
                            Log.e(logTag, "Error_in_json_handling1" + e);
                            refreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(logTag, "Error_in_web_service :" + volleyError.toString());
                        // Network and HTTP errors also stop the spinner; pageNumber is already
                        // back at 1, and the lists stay empty.
                        refreshLayout.setRefreshing(false);
                    }
                });

        requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        handler.removeCallbacks(slideRunnable);
    }

    /**
     * Called by refreshLayout when the user pulls the feed down.
     */
    @Override
    public void onRefresh() {
        // The spinner is shown explicitly before the reload starts. It is hidden in
        // reloadFeed's response and error handlers.
        refreshLayout.setRefreshing(true);
        reloadFeed();
    }


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment, and slideRunnable changes the pager on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Advances the slider one item and wraps. With pageCount 5, item 4 goes back to 0, and any
     * other item moves to the next one.
     */
    Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentPage == pageCount - 1)
                currentPage = 0;
            else
                currentPage++;
            pager.setCurrentItem(currentPage, true);
            // Reposts itself, so the loop runs every six seconds until removeCallbacks stops it.
            handler.postDelayed(slideRunnable, 6000);
        }
    };

}
