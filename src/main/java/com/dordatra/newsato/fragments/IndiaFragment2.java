/*
 * Shows a news feed with a five-slide image slider that advances by itself, two banner ads,
 * pull-to-refresh and loading of further pages on scroll. onCreateView takes its post lists from
 * MainActivity and binds them to the list and slider adapters. loadMore then appends one page
 * fetched with Volley, and refreshFeed empties everything and reloads page 1. For every post, each
 * featured-media and author link starts its own JsonFetchTask, whose callback writes the image URL
 * or author name into that post's index. A refresh counts these fetches and rebuilds the list and
 * slider once the count drops back to zero. onCreateView must run before loadMore, refreshFeed or
 * onRefresh, because they use its views, its adapter and the shared list references.
 */
package com.dordatra.newsato.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.dordatra.newsato.c.NewsAdapter3;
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
 * Implements OnRefreshListener so that a swipe on the refresh layout calls onRefresh, which
 * reloads the feed from the first page.
 */
public class IndiaFragment2 extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    ViewPager viewPager;

    /**
     * Static, so every instance of this fragment shares one field; onCreateView assigns it, and
     * the refresh rebuild replaces the adapter held in newsAdapter.
     */
    public static RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    public static NewsAdapter3 newsAdapter;
    SliderAdapter pagerAdapter;
    /**
     * The first five image URLs and titles copied out for the slider; they are static, so all
     * instances of the fragment share them.
     */
    private static ArrayList<String> sliderImages = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();

    /**
     * Parallel lists: one index across imageUrls, titles, contents, guids, dates and authorNames
     * describes one post; mediaLinks and authorLinks only collect every link fetched, in start
     * order, and are not indexed by post.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> guids = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authorNames = new ArrayList<>();
    public static ArrayList<String> authorLinks = new ArrayList<>();
    public static ArrayList<String> mediaLinks = new ArrayList<>();

    /* News Request Variables..*/
    private RequestQueue requestQueue;
    private StringRequest newsRequest;
    /**
     * Last page requested, starting at 1; raised before loadMore, lowered again on a network
     * error, and reset to 1 by refreshFeed.
     */
    int page =1;
    private AdView adViewTop, adViewBottom;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    /**
     * Slide count read from the slider adapter; slideRunnable wraps back to slide 0 after index
     * pageCount - 1.
     */
    int pageCount;

    /**
     * Cleared once every image and author fetch of a refresh has answered.
     */
    boolean isLoading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;

    private CircleIndicator indicator; // slider image indicator.
    private SwipeRefreshLayout refreshLayout; // swipe refresher layout.

    /**
     * Guards paging so a new page is only requested when the previous request has finished.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;

    private String logTag = "Splash="; // tag for showing logs...

    /* for image slide show*/
    final Handler handler = new Handler();
    /**
     * Slide index shared by onCreateView, the refresh rebuild and slideRunnable, which advances it
     * on each tick.
     */
    int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_india, container, false);
        viewPager = rootView.findViewById(R.id.subviewpager);
        recyclerView = rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);
        scrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);
        adViewTop = rootView.findViewById(R.id.ad_view);
        adViewBottom = rootView.findViewById(R.id.ad_view1);

        // One default AdRequest is built and reused for both the top and bottom banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewTop.loadAd(adRequest);
        adViewBottom.loadAd(adRequest);

        // Plain reference assignment, not a copy: these six lists become the same objects as
        // MainActivity's, so loadMore appends to them and refreshFeed clears them for both
        // classes.
        imageUrls = MainActivity.indiaSourceUrls;
        authorNames = MainActivity.indiaAuthorNames;
        dates = MainActivity.indiaDates;
        titles = MainActivity.indiaTitles;
        contents = MainActivity.indiaContents;
        guids = MainActivity.indiaGuids;

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        indicator.setViewPager(viewPager); // for slider image.

        // The slider needs at least six posts and shows the first five; for example, 10 posts give
        // slides 0 to 4, while 3 posts leave the pager without an adapter and no slide loop is
        // started.
        if (imageUrls.size() > 5) {
            sliderImages.clear();
            sliderTitles.clear();

            // Reads titles.get(i) by the same index, so titles must hold at least five entries
            // whenever imageUrls holds more than five.
            for( int i = 0; i < 5; i++ ){
                sliderImages.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }

            pagerAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, guids, dates, authorNames);
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager); // for slider image indicator.

            // setCurrentItem gets the value before the increment: with the pager at item 0 it
            // stays on 0 while currentPage becomes 1, so the first tick of slideRunnable computes
            // 2.
            currentPage = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPage++, true);
            pageCount = viewPager.getAdapter().getCount();
            // Any pending tick is removed before a new one is posted, so repeated calls never run
            // two slide loops at once.
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, 1000);
            pagerAdapter.notifyDataSetChanged();
        }

        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // paging watches that view's scroll position rather than the list's.
        recyclerView.setNestedScrollingEnabled(false);
        newsAdapter = new NewsAdapter3(getActivity(), imageUrls, titles, contents, guids, dates, authorNames);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();

        /* @recycler view pagination..*/
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view's last child is its content, and the bottom is reached when
                // scrollY is at least the content height minus the viewport height; for example,
                // 3000 minus 1200 means scrollY of 1800 or more, and only while moving down.
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null && scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight())
                        && scrollY > oldScrollY) {
                    // Second check on the list itself: the visible count plus the first visible
                    // position must reach the item count; for example, 5 visible items from
                    // position 15 out of 20 gives 20, which reaches 20 and loads.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Only one page is asked for at a time: isLoadingMore is cleared once it
                    // has parsed or failed.
                    if ( !isLoadingMore &&  (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        isLoadingMore = true;
                        // The page number is raised before the request is sent; the error listener
                        // lowers it again so the same page can be retried.
                        page = page + 1;
                        loadMore(); // calling function for pagination.
                    }
                }
            }
        });

        return rootView;
    }

    // loads the next page of news when the list is scrolled to the end.
    public void loadMore(){
        // One request queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The URL is the base, then postsCategory5Page, then "=" and the page number; for page 3
        // it ends in "=3".
        newsRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl +
                ApiEndpoints.postsCategory5Page + "=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The alert only informs the user; its OK button does nothing but dismiss it.
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                }
                try {
                    // The body must be a JSON array of posts. Each post needs date, guid.rendered,
                    // title.rendered, content.rendered and _links (arrays optional). A missing key
                    // throws JSONException, which stops the remaining posts; items already parsed
                    // stay in the lists.
                    JSONArray posts = new JSONArray(response);
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject postObject = posts.getJSONObject(i);
                        dates.add(postObject.getString("date"));
                        JSONObject guidObject = postObject.getJSONObject("guid");
                        guids.add(guidObject.getString("rendered"));
                        JSONObject titleObject = postObject.getJSONObject("title");
                        titles.add(titleObject.getString("rendered"));
                        JSONObject contentObject = postObject.getJSONObject("content");
                        contents.add(contentObject.getString("rendered"));
                        JSONObject linksObject = postObject.getJSONObject("_links");
                        // A missing link array is replaced by an empty one, so a post without
                        // media or author starts no fetch and keeps an empty string in that slot.
                        JSONArray mediaArray = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // The placeholders keep imageUrls and authorNames as long as titles; for
                        // example, with 10 titles before this post, titles grows to 11, index is
                        // 10 and both placeholders land at index 10.
                        imageUrls.add("");
                        authorNames.add("");

                        // Each featured-media link is fetched in its own task. The image URL is
                        // set only when that task's callback runs, separately from the outer
                        // post loop.
                        for (int j = 0; j < mediaArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            JSONObject linkObject = mediaArray.getJSONObject(j);
                            String link = linkObject.getString("href");
                            // A post with two media links starts two fetches that both write the
                            // same index, so the reply that arrives last decides the image.
                            mediaLinks.add(link);
                            JsonFetchTask task = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, sourceUrl);
                                        // The whole list is redrawn on each reply, so images
                                        // appear one by one as their fetches answer.
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            task.execute(link);
                        }

                        // Author names are resolved the same way. Each author link costs one extra
                        // fetch, and the name is set when its callback runs.
                        for (int j = 0; j < authorArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            JSONObject linkObject = authorArray.getJSONObject(j);
                            String link = linkObject.getString("href");
                            authorLinks.add(link);
                            JsonFetchTask task = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        String name = jsonObject.getString("name");
                                        if (index < authorNames.size()) authorNames.set(index, name);
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            task.execute(link);
                        }
                    }
                    // Reached only when every post of the page has parsed; the image and author
                    // fetches it started may still be answering after this.
                    isLoadingMore = false;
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
                page--;
                isLoadingMore = false;
            }
        });
        // Volley delivers onResponse and onErrorResponse on the main thread, so these listeners
        // can change views and adapters directly.
        requestQueue.add(newsRequest);
    }

    /* function to refresh all the news feed.*/
    public void refreshFeed(){
        // Clearing these lists also empties MainActivity's lists, since both hold the same
        // objects.
        guids.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorLinks.clear();
        mediaLinks.clear();
        sliderImages.clear();
        sliderTitles.clear();
        // The adapters are told right away so the list and slider show empty instead of keeping
        // positions for posts that were just removed.
        newsAdapter.notifyDataSetChanged();
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();

        // Created lazily and shared with loadMore, so both loads use one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // A refresh restarts from page 1, and so does the paging after it.
        page = 1;
        // Always asks for page 1, whatever page paging had reached.
        newsRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl +
                ApiEndpoints.postsCategory5Page + "=" + 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                }
                try {
                    JSONArray posts = new JSONArray(response);
                    // The spinner stops as soon as the array parses, before any image or author
                    // fetch has answered.
                    refreshLayout.setRefreshing(false);
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject postObject = posts.getJSONObject(i);
                        dates.add(postObject.getString("date"));
                        JSONObject guidObject = postObject.getJSONObject("guid");
                        guids.add(guidObject.getString("rendered"));
                        JSONObject titleObject = postObject.getJSONObject("title");
                        titles.add(titleObject.getString("rendered"));
                        JSONObject contentObject = postObject.getJSONObject("content");
                        contents.add(contentObject.getString("rendered"));
                        JSONObject linksObject = postObject.getJSONObject("_links");
                        JSONArray mediaArray = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        imageUrls.add("");
                        authorNames.add("");

                        for (int j = 0; j < mediaArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            JSONObject linkObject = mediaArray.getJSONObject(j);
                            String link = linkObject.getString("href");
                            mediaLinks.add(link);
                            JsonFetchTask task = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // Decremented before parsing, so a reply that fails to parse
                                    // still counts as answered and cannot keep the rebuild from
                                    // running.
                                    pendingFetches--;
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        String sourceUrl = jsonObject.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, sourceUrl);
                                        // The image callback only sets the flag. The adapter and
                                        // slider are rebuilt only in the author callback below:
                                        // fetches run one at a time in the order started, so a
                                        // post's author answers after its image.
                                        if(pendingFetches == 0) {
                                            isLoading = false;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            // One count per started fetch; for example, 10 posts with one media
                            // link and one author link each give 20, and the rebuild runs when the
                            // twentieth reply brings it back to zero.
                            pendingFetches++;
                            task.execute(link);
                        }

                        for (int j = 0; j < authorArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            JSONObject linkObject = authorArray.getJSONObject(j);
                            String link = linkObject.getString("href");
                            authorLinks.add(link);
                            JsonFetchTask task = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    pendingFetches--;
                                    try {
                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject jsonObject = new JSONObject(message.isEmpty() ? "{}" : message);
                                        String name = jsonObject.optString("name");
                                        if (index < authorNames.size()) authorNames.set(index, name);
                                        // The rebuild happens once every image and author fetch
                                        // of the page has answered, whatever the number of posts.
                                        if(pendingFetches == 0) {
                                            isLoading = false;
                                            // A new adapter over the same lists replaces the old
                                            // one, and because newsAdapter is reassigned, later
                                            // loadMore callbacks notify this new adapter.
                                            newsAdapter = new NewsAdapter3(getActivity(), imageUrls, titles, contents, guids, dates, authorNames);
                                            recyclerView.setAdapter(newsAdapter);

                                            // Same rule as in onCreateView: more than five posts
                                            // are needed, and the slider is rebuilt from the first
                                            // five of the refreshed lists.
                                            if (imageUrls.size() > 5) {
                                                sliderImages.clear();
                                                sliderTitles.clear();

                                                for( int i = 0; i < 5; i++ ){
                                                    sliderImages.add(imageUrls.get(i));
                                                    sliderTitles.add(titles.get(i));
                                                }

                                                SliderAdapter sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles,
                                                        contents, guids, dates, authorNames);
                                                viewPager.setAdapter(sliderAdapter);
                                                indicator.setViewPager(viewPager); // for slider image indicator.

                                                currentPage = viewPager.getCurrentItem();
                                                // Same post-increment as in onCreateView: the pager
                                                // is set to the current item, and currentPage moves
                                                // one past it before the first tick.
                                                viewPager.setCurrentItem(currentPage++, true);
                                                pageCount = viewPager.getAdapter().getCount();
                                                // Any tick still pending from onCreateView or an
                                                // earlier refresh is dropped, so only one slide loop
                                                // runs after this.
                                                handler.removeCallbacks(slideRunnable);
                                                handler.postDelayed(slideRunnable, 1000);
                                            }
                                            // Runs even when there are too few posts for a slider,
                                            // so the list always redraws after the last fetch has
                                            // answered.
                                            newsAdapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            pendingFetches++;
                            task.execute(link);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                    // The spinner is also stopped when the page body is not valid JSON, since the
                    // stop on success was never reached.
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // On a network error the lists stay empty as refreshFeed left them, and only the
                // spinner is stopped.
                refreshLayout.setRefreshing(false);
            }
        });
        requestQueue.add(newsRequest);
    }

    /* @on swipe refresh layout refresh listner for response.*/
    @Override
    public void onRefresh() {
        // The spinner is shown here, and refreshFeed stops it on a parsed reply, a parse failure
        // or a network error.
        refreshLayout.setRefreshing(true);
        refreshFeed(); // function for getting refresh data on feed.
    }

    /* for image slide show for view pager.*/
    Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances one slide and wraps at the end; with pageCount 5, slide 4 goes to 0 and
            // slide 2 goes to 3.
            currentPage = (currentPage == pageCount -1)? 0: currentPage+1;
            viewPager.setCurrentItem(currentPage, true);
            // The runnable posts itself again every 6000 ms, so the loop continues until its
            // callbacks are removed.
            handler.postDelayed(slideRunnable, 6000);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        handler.removeCallbacks(slideRunnable);
    }
}
