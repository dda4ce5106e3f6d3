/*
 * Shows tech posts as a vertical card list with an auto-advancing image slider of the first five,
 * and pages further posts in as the user scrolls to the end. It starts from the post lists
 * MainActivity already holds, appends later pages with loadMore, and clears and refetches page 1
 * with reloadNews on pull-to-refresh. Posts live in static lists that are aligned by index and
 * handed to NewsCardAdapter and SliderAdapter. Each post then needs two follow-up JsonFetchTask
 * calls, one for its image URL and one for its author name, which write into placeholder slots at
 * that post's index. onCreateView must run first, since both loaders use the views, adapter and
 * handler it sets up.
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
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ApiEndpoints;
import com.dordatra.newsato.MainActivity;
import com.dordatra.newsato.R;
import com.dordatra.newsato.c.NewsCardAdapter;
import com.dordatra.newsato.c.SliderAdapter;
import com.dordatra.newsato.callback.MessageCallback;
import com.dordatra.newsato.tasks.JsonFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so the adapter built by onCreateView stays reachable from the fetch callbacks, which
     * call notifyDataSetChanged on it.
     */
    public static RecyclerView recyclerView;
    public static NewsCardAdapter newsAdapter;
    /**
     * imageUrls, titles, contents, links, dates and authors hold one entry per post at the same
     * index; both loaders add to each of them once per post, with "" standing in for the image and
     * author until their fetches answer.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Hold copies of the first five images and titles for the slider, cleared and refilled each
     * time a slider adapter is built.
     */
    private static ArrayList<String> sliderImages = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authors = new ArrayList<>();
    public static ArrayList<String> authorLinks = new ArrayList<>();
    /**
     * Collect every image and author href requested; only reloadNews clears them.
     */
    public static ArrayList<String> mediaLinks = new ArrayList<>();
    LinearLayoutManager layoutManager;
    SliderAdapter sliderAdapter;
    private com.android.volley.toolbox.StringRequest newsRequest;
    private com.android.volley.RequestQueue requestQueue;
    View rootView;
    /**
     * Slider position and page total, read and advanced by sliderRunnable.
     */
    int currentPage, pageCount;
    ViewPager viewPager;
    private CircleIndicator indicator;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    boolean isLoading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;
    private AdView topAdView, bottomAdView;
    /**
     * The last page number requested; reset to 1 by a refresh.
     */
    int pageNumber = 1;
    /**
     * True while a loadMore request is in flight, so more scroll events at the bottom start no
     * second request.
     */
    private boolean loadingMore = false;
    private boolean pendingRefresh = false;
    private String logTag = "Splash=";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tech, container, false);
        viewPager = rootView.findViewById(R.id.subviewpager);// displays the slider
        recyclerView = rootView.findViewById(R.id.recylerView);// displays news
        progressBar = rootView.findViewById(R.id.main_progress);
        scrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);

        topAdView = rootView.findViewById(R.id.ad_view);
        bottomAdView = rootView.findViewById(R.id.ad_view1);
        // One request object is used to load both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);

        // Reuses the post lists loaded by MainActivity
        imageUrls = MainActivity.techSourceUrls;
        // These assign references, not copies, so every later add or clear here also changes
        // MainActivity's lists; authorLinks and mediaLinks stay this class's own.
        authors = MainActivity.techAuthorNames;
        dates = MainActivity.techDates;
        titles = MainActivity.techTitles;
        contents = MainActivity.techContents;
        links = MainActivity.techGuids;

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that content changes will not alter its size.
        recyclerView.setHasFixedSize(true);

        indicator.setViewPager(viewPager);

        // The slider needs at least six posts: with five it is skipped, with six it takes indices
        // 0 to 4.
        if (imageUrls.size() > 5) {
            sliderImages.clear();// clears previous refresh
            sliderTitles.clear();// clears previous refresh
            // the slider shows the first five posts
            for (int i = 0; i < 5; i++) {
                sliderImages.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }

            // instance of the image slider adapter
            sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, links, dates, authors);
            viewPager.setAdapter(sliderAdapter);// adds adapter to viewpager
            indicator.setViewPager(viewPager);// sets the indicator dots for slider

            currentPage = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPage++, true);// sets the current position of the viewpager as the current page
            // The adapter's count bounds the wrap-around in sliderRunnable.
            pageCount = viewPager.getAdapter().getCount();// sets a total of size of the data to the page count

            // The handler belongs to the fragment and outlives the view, so the old loop is
            // removed first and a re-created view does not end up with two loops advancing the
            // pager.
            sliderHandler.removeCallbacks(sliderRunnable);// clears previous slider Runnable callbacks
            // The first advance comes one second after setup; sliderRunnable then reposts itself
            // every six seconds.
            sliderHandler.postDelayed(sliderRunnable, 1000);
            sliderAdapter.notifyDataSetChanged();
        }

        // The enclosing NestedScrollView does the scrolling, which is why the end-of-list check
        // below listens on it rather than on the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        newsAdapter = new NewsCardAdapter(getActivity(), imageUrls, titles, contents, links, dates, authors);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards against an empty scroll view before its last child is measured.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // bottom of nested scroll
                    if (scrollY >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() -
                            nestedScrollView.getMeasuredHeight() && scrollY > oldScrollY) {

                        int visibleItemcount = layoutManager.getChildCount();
                        int totalItemcount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if (!loadingMore) {
                            // With 10 items, the first visible at 6 and 4 visible, 4 + 6 >= 10, so
                            // the last card is on screen.
                            if ((visibleItemcount + firstVisibleItem) >= totalItemcount) {
                                loadingMore = true;
                                // network call to load more data
                                pageNumber += 1;
                                loadMore();
                            }
                        }
                    }
                }
            }
        });
        return rootView;
    }

    public void loadMore() {
        // The queue is created lazily on first use and shared with reloadNews.
        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        // The page number is appended after "=", so page 2 ends the URL with "=2".
        String url = ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory18Page + "=" + pageNumber;
        newsRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    if (result == null) {// handles null response
                        Log.d("value of receivebill", "no value coming from server");
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                }).show();
                    }
                    // A body that is not a JSON array throws here and lands in the catch at the
                    // end, with no post added.
                    JSONArray root = new JSONArray(result);
                    for (int i = 0; i < root.length(); i++) {
                        JSONObject current = root.getJSONObject(i);
                        // Each post supplies date, guid.rendered, title.rendered and
                        // content.rendered; a missing key throws and ends the loop, keeping the
                        // posts already added.
                        dates.add(current.getString("date"));
                        JSONObject object = current.getJSONObject("guid");
                        links.add(object.getString("rendered"));
                        object = current.getJSONObject("title");
                        titles.add(object.getString("rendered"));
                        object = current.getJSONObject("content");
                        contents.add(object.getString("rendered"));
                        object = current.getJSONObject("_links");
                        // Without the link array the loop below does not run, and the post's image
                        // or author stays "".
                        JSONArray mediaArray = object.has("wp:featuredmedia") ? object.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = object.has("author") ? object.getJSONArray("author") : new JSONArray();
                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        imageUrls.add("");
                        authors.add("");
                        // Each media entry starts its own fetch; with several entries every reply
                        // writes the same slot, and the last to answer wins.
                        for (int x = 0; x < mediaArray.length(); x++) {
                            HashMap<String, String> headers = new HashMap<>();
                            object = mediaArray.getJSONObject(x);
                            String href = object.getString("href");
                            mediaLinks.add(href);

                            new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String result) {
                                    parseResponse(result);
                                }

                                //method that takes care of the json parsing
                                private void parseResponse(String result) {
                                    try {
                                        JSONObject mediaObject = new JSONObject(result);
                                        String imageUrl = mediaObject.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, imageUrl);
                                        // Each reply redraws the list so the row picks up its
                                        // image as soon as it arrives.
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers).execute(href);

                        }// loop to get media links end

                        // Same pattern as the media loop, filling the post's author slot.
                        for (int x = 0; x < authorArray.length(); x++) {
                            HashMap<String, String> headers = new HashMap<>();
                            object = authorArray.getJSONObject(x);
                            String href = object.getString("href");
                            authorLinks.add(href);

                            new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String result) {
                                    parseResponse(result);
                                }

                                //method that takes care of the json parsing
                                private void parseResponse(String result) {
                                    try {
                                        JSONObject authorObject = new JSONObject(result);
                                        String name = authorObject.getString("name");
                                        if (index < authors.size()) authors.set(index, name);
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers).execute(href);
                        }// loop to get media author end
                    }// loop to get posts end
                    // Only here is paging allowed again; the image and author fetches may still be
                    // running.
                    loadingMore = false;
                } catch (JSONException ex) {// handles json exceptions
                    ex.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + ex);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            //Request listener to listen for errors from the server
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // The same page is asked for again on the next scroll to the end.
                pageNumber -= 1;
                // Allows the next scroll to the end to retry.
                loadingMore = false;
            }
        });
        requestQueue.add(newsRequest);
    }// method to load more

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        reloadNews();
    }

    public void reloadNews() {
        // These are the same list objects MainActivity and both adapters hold, so they are emptied
        // everywhere at once.
        links.clear();// clears previous refresh
        titles.clear();// clears previous refresh
        imageUrls.clear();// clears previous refresh
        contents.clear();// clears previous refresh
        dates.clear();// clears previous refresh
        authors.clear();// clears previous refresh
        authorLinks.clear();// clears previous refresh
        mediaLinks.clear();// clears previous refresh
        sliderImages.clear();// clears previous refresh
        sliderTitles.clear();// clears previous refresh
        // Redraws at once so no view binds a position from the lists just emptied.
        newsAdapter.notifyDataSetChanged();
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
        // A refresh restarts from page 1, and so does the paging after it.
        pageNumber = 1;

        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        String url = ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory18Page + "=" + 1;
        newsRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    if (result == null) {// handles null response
                        Log.d("value of receivebill", "no value coming from server");
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                }).show();
                    }
                    JSONArray root = new JSONArray(result);
                    // The refresh spinner stops as soon as the page parses, before any image or
                    // author fetch has answered.
                    refreshLayout.setRefreshing(false);
                    for (int i = 0; i < root.length(); i++) {
                        JSONObject current = root.getJSONObject(i);
                        dates.add(current.getString("date"));
                        JSONObject object = current.getJSONObject("guid");
                        links.add(object.getString("rendered"));
                        object = current.getJSONObject("title");
                        titles.add(object.getString("rendered"));
                        object = current.getJSONObject("content");
                        contents.add(object.getString("rendered"));
                        object = current.getJSONObject("_links");
                        JSONArray mediaArray = object.has("wp:featuredmedia") ? object.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = object.has("author") ? object.getJSONArray("author") : new JSONArray();
                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        imageUrls.add("");
                        authors.add("");
                        for (int x = 0; x < mediaArray.length(); x++) {
                            HashMap<String, String> headers = new HashMap<>();
                            object = mediaArray.getJSONObject(x);
                            String href = object.getString("href");
                            mediaLinks.add(href);

                            // Counted before the fetch starts, so the count covers it before any
                            // reply can come back.
                            pendingFetches++;
                            new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String result) {
                                    // Counted down before parsing, so a reply that fails to parse
                                    // still counts as answered.
                                    pendingFetches--;
                                    parseResponse(result);
                                }

                                //method that takes care of the json parsing
                                private void parseResponse(String result) {
                                    try {
                                        JSONObject mediaObject = new JSONObject(result);
                                        String imageUrl = mediaObject.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, imageUrl);

                                        // Media replies only clear isLoading; rebuilding the list
                                        // and slider happens only in the author branch below.
                                        if (pendingFetches == 0) {
                                            isLoading = false;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers).execute(href);

                        }// loop to get media links end

                        for (int x = 0; x < authorArray.length(); x++) {
                            HashMap<String, String> headers = new HashMap<>();
                            object = authorArray.getJSONObject(x);
                            String href = object.getString("href");
                            authorLinks.add(href);

                            pendingFetches++;
                            new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String result) {
                                    pendingFetches--;
                                    parseResponse(result);
                                }

                                //method that takes care of the json parsing
                                private void parseResponse(String result) {
                                    try {
                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject authorObject = new JSONObject(result.isEmpty() ? "{}" : result);
                                        String name = authorObject.optString("name");
                                        if (index < authors.size()) authors.set(index, name);
                                        // rebuilds the list and slider once all image and author fetches of the first page have answered
                                        if (pendingFetches == 0) {
                                            // Reached once the last outstanding fetch of the
                                            // refresh has answered with an author reply.
                                            isLoading = false;

                                            // A fresh adapter over the same lists replaces the old
                                            // one, so the list shows the refilled data from the
                                            // start.
                                            newsAdapter = new NewsCardAdapter(getActivity(), imageUrls, titles, contents, links, dates, authors);
                                            recyclerView.setAdapter(newsAdapter);

                                            // The same six-post rule as in onCreateView applies to
                                            // the rebuilt slider.
                                            if (imageUrls.size() > 5) {
                                                    sliderImages.clear();
                                                    sliderTitles.clear();
                                                    // the slider shows the first five posts
                                                    for (int i = 0; i < 5; i++) {
                                                        sliderImages.add(imageUrls.get(i));
                                                        sliderTitles.add(titles.get(i));
                                                    }

                                                    // instance of the image slider adapter
                                                    SliderAdapter adapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, links, dates, authors);
                                                    viewPager.setAdapter(adapter);// adds adapter to viewpager
                                                    indicator.setViewPager(viewPager);// sets the indicator dots for slider

                                                    currentPage = viewPager.getCurrentItem();
                                                    viewPager.setCurrentItem(currentPage++, true);// sets the current position of the viewpager as the current page
                                                    pageCount = viewPager.getAdapter().getCount();// sets a total of size of the data to the page count

                                                    // Removed before reposting, so a rebuild does not
                                                    // stack a second loop on the one already running.
                                                    sliderHandler.removeCallbacks(sliderRunnable);// clears previous slider Runnable callbacks
                                                    sliderHandler.postDelayed(sliderRunnable, 1000);
                                                }


                                            newsAdapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers).execute(href);
                        }// loop to get media author end
                    }// loop to get posts end
                } catch (JSONException ex) {// handles json exceptions
                    ex.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + ex);
                    // A bad body ends the refresh here, as the spinner was not yet stopped.
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            //Request listener to listen for errors from the server
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // On a network or server error the lists stay empty and only the spinner stops.
                refreshLayout.setRefreshing(false);
            }
        });
        requestQueue.add(newsRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so sliderRunnable runs there
     * and can move the pager.
     */
    final Handler sliderHandler = new Handler();
    /**
     * Moves the slider forward one page and reschedules itself, so it keeps running until
     * onDestroyView removes it.
     */
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // With pageCount 5, the page after 4 is 0 and the slider wraps back to the first post.
            if (currentPage == pageCount - 1)
                currentPage = 0;
            else
                currentPage++;

            viewPager.setCurrentItem(currentPage, true);
            // Every later advance comes six seconds after the one before.
            sliderHandler.postDelayed(sliderRunnable, 6000);// sets the time delay to the next slide
        }
    };
}
