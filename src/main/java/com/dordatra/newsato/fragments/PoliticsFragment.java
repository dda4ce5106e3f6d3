/*
 * Shows politics posts as an auto-advancing slider of the first five posts above a vertical list.
 * The list reads post data from lists it takes from MainActivity. Scrolling to the bottom fetches
 * the next page, and pull-to-refresh empties every list and fetches page 1 again. Each post's
 * title, content, link and date are appended to parallel lists at the same index, with an empty
 * image and author placeholder. Separate fetches later overwrite those placeholders by index. The
 * flag isLoadingMore and the page counter keep next-page requests one at a time, and
 * pendingFetches counts a refresh's outstanding image and author fetches.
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
import com.dordatra.newsato.c.NewsAdapter4;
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
 * Fragment that also handles its SwipeRefreshLayout's pull gesture through onRefresh.
 */
public class PoliticsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    View rootView;

    private CircleIndicator indicator;

    ViewPager sliderPager;
    /**
     * Slider page that the auto-slide runnable moves to next; it is set from the pager when the
     * slider is built.
     */
    int currentPage;
    final Handler sliderHandler = new Handler();
    /**
     * Number of slider pages, read from the pager's adapter when the slider is built, so the
     * runnable knows where to wrap around.
     */
    int pageCount;

    LinearLayoutManager layoutManager;
    /**
     * Static, so the list view outlives this instance and is replaced on each onCreateView.
     */
    public static RecyclerView newsList;
    /**
     * Slider data: copies of the first five image URLs and titles, refilled whenever the slider is
     * rebuilt.
     */
    private static ArrayList<String> sliderImageUrls = new ArrayList<>();

    private static ArrayList<String> sliderTitles = new ArrayList<>();
    /**
     * After onCreateView, imageUrls, titles, contents, links, dates and authors point at
     * MainActivity's lists. Appends and clears made here therefore change MainActivity's data as
     * well.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authors = new ArrayList<>();
    /**
     * These two collect every author and media href that has been requested; reloadNews empties
     * them.
     */
    public static ArrayList<String> authorUrls = new ArrayList<>();
    public static ArrayList<String> mediaUrls = new ArrayList<>();

    ProgressBar progressBar;


    NestedScrollView scrollView;

    /**
     * Last page number requested. It starts at 1 because the first page's posts come from
     * MainActivity's lists, so the first scroll to the end asks for page 2.
     */
    int page = 1;

    /**
     * Cleared once every image and author fetch of a refresh has answered.
     */
    boolean isLoading;
    /**
     * True while a next-page request is in flight. It blocks further scroll-triggered requests
     * until the request succeeds or fails.
     */
    private boolean isLoadingMore = false;
    boolean isRefreshing = false;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;

    /**
     * Static, so the fetch callbacks can notify whichever adapter is current; reloadNews replaces
     * it with a new one.
     */
    public static NewsAdapter4 newsAdapter;
    SliderAdapter sliderAdapter;

    private String logTag = "Splash=";
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Created on first use by loadNextPage or reloadNews, then reused.
     */
    private RequestQueue requestQueue;
    private StringRequest stringRequest;
    private AdView adViewTop, adViewBottom;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_politics, container, false);

        sliderPager = rootView.findViewById(R.id.subviewpager);
        newsList = rootView.findViewById(R.id.recylerView);
        progressBar =  rootView.findViewById(R.id.main_progress);
        scrollView = rootView.findViewById(R.id.nestedscroll);

        indicator = rootView.findViewById(R.id.indicator);
        swipeRefresh = rootView.findViewById(R.id.refresh);

        // This fragment's onRefresh runs when the user pulls down.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.RED, Color.RED);

        adViewTop = rootView.findViewById(R.id.ad_view);
        adViewBottom = rootView.findViewById(R.id.ad_view1);
        // One request object serves both banners.
        AdRequest adRequest = new AdRequest.Builder().build();

        adViewTop.loadAd(adRequest);
        adViewBottom.loadAd(adRequest);

        // These are reference assignments, not copies, so this fragment and MainActivity share the
        // same list objects from here on.
        imageUrls = MainActivity.politicsSourceUrls;
        authors = MainActivity.politicsAuthorNames;
        dates = MainActivity.politicsDates;
        titles = MainActivity.politicsTitles;
        contents = MainActivity.politicsContents;
        links = MainActivity.politicsGuids;

        // Adding adapter and setting layout managers
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        // Item changes do not resize the RecyclerView, so layout can skip re-measuring it.
        newsList.setHasFixedSize(true);

        // Displaying dots on hand_slider

       indicator.setViewPager(sliderPager);
       // The slider is built only when there are more than five posts. With ten posts, indices 0
       // to 4 feed the slider; with exactly five, no slider is set.
       if(imageUrls.size()>5)
       {
           sliderImageUrls.clear();
           sliderTitles.clear();
           for(int i = 0 ; i<5; i++)
           {
               sliderImageUrls.add(imageUrls.get(i));
               sliderTitles.add(titles.get(i));
           }
           // Auto slider of hand_slider images
           sliderAdapter  = new SliderAdapter(getActivity(), sliderImageUrls,sliderTitles,contents,links,dates,authors);
           sliderPager.setAdapter(sliderAdapter);
           indicator.setViewPager(sliderPager);
           // The post-increment passes the old value to setCurrentItem and leaves currentPage one
           // ahead. For example, on a fresh adapter the pager shows page 0 and the runnable's
           // first move goes to page 2.
           currentPage = sliderPager.getCurrentItem();
           sliderPager.setCurrentItem(currentPage++,true);
           // Read from the adapter rather than assumed to be five, so the wrap-around follows the
           // adapter's own count.
           pageCount = sliderPager.getAdapter().getCount();

           // Any pending tick is removed first, so a recreated view never runs two slide loops at
           // once.
           sliderHandler.removeCallbacks(sliderRunnable);
           // The first tick fires after one second, and the runnable reposts itself every six
           // seconds after that.
           sliderHandler.postDelayed(sliderRunnable, 1000);
           sliderAdapter.notifyDataSetChanged();
       }


        // With nested scrolling off, the list scrolls as part of the NestedScrollView, whose
        // scroll listener below drives paging.
        newsList.setNestedScrollingEnabled(false);

        // Setup adapter for showing data for news feeds
        newsAdapter = new NewsAdapter4(getActivity(), imageUrls,titles,contents,links,dates,authors);
        newsList.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();

        // Here we are implementing nested scroll for load more of data with increasing page number so that new data will load on scrollling!
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Here checking if we reach the end then only it will load the data or next page
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // This is true at the bottom while scrolling down. For example, with content
                    // 3000 px tall in a 1200 px viewport, it fires once scrollY reaches 1800 and
                    // is larger than oldScrollY.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {

                       // These counts come from the list's layout manager. The sum of visible
                       // items and the first visible position must reach the item count before a
                       // page is requested.
                       int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();





                        // here loading next page data if we have more data to load
                        // and no page request is still pending
                        if (!isLoadingMore && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // The flag is set before the request, so the many scroll events
                                // during one request trigger it only once.
                                isLoadingMore = true;
                                // The page number is raised first because loadNextPage builds its
                                // URL from the field. The error listener lowers it again.
                                page++;
                                loadNextPage();
                        }
                    }
                }
            }
        });
        return rootView;
    }


    /**
     * Moves one slide per tick and wraps from the last page to the first. With pageCount 5, page 3
     * goes to 4 and page 4 goes to 0. It keeps reposting itself until onDestroyView or a slider
     * rebuild removes it.
     */
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            if(currentPage == pageCount-1)
                currentPage = 0;
            else
                currentPage++;
            sliderPager.setCurrentItem(currentPage,true);
            sliderHandler.postDelayed(sliderRunnable,6000);
        }
    };



    /**
     * Requests the page held in the page field and appends its posts to the shared lists, after
     * what is already shown. It also starts one image fetch and one author fetch per link, each
     * writing into its post's slot when it answers.
     */
    public void loadNextPage()
    {
        // One Volley queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        // The URL is the base address, the category's page path and "=" plus the page number; page
        // 3 ends in "=3".
        stringRequest = new StringRequest(Request.Method.GET, (ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory10Page+"="+page), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is shown, but execution does not return here; it goes on to the parse
                // below.
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();

                }


                try
                {
                    JSONArray jsonarray = new JSONArray(response);
                    // The refresh spinner stops as soon as the body parses as a JSON array, before
                    // the posts are read.
                    swipeRefresh.setRefreshing(false);
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        // Date, link, title and content are appended in order, so titles.size() -
                        // 1 below is this post's index while the lists stay the same length.
                        dates.add(jsonobject.getString("date"));
                        JSONObject postGuid = jsonobject.getJSONObject("guid");
                        links.add(postGuid.getString("rendered"));

                        JSONObject postTitle = jsonobject.getJSONObject("title");
                        titles.add(postTitle.getString("rendered"));

                        JSONObject postContents = jsonobject.getJSONObject("content");
                        contents.add(postContents.getString("rendered"));

                        JSONObject _links = jsonobject.getJSONObject("_links");

                        // A post without these links gets an empty array, so its image or author
                        // stays an empty string.
                        JSONArray postsImages =  _links.has("wp:featuredmedia") ? _links.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray postsAuthors =  _links.has("author") ? _links.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // The placeholders keep imageUrls and authors the same length as titles,
                        // so the adapter can draw the row before any fetch answers.
                        imageUrls.add("");
                        authors.add("");
                        // If a post lists several media links, each reply writes the same slot,
                        // and the last one to answer wins.
                        for(int j = 0; j<postsImages.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject imageLink =  postsImages.getJSONObject(j);
                            final String postsImagesUrl = imageLink.getString("href");
                            mediaUrls.add(postsImagesUrl);


                            // Image URLs and author names are set at the post's own index when
                            // each async fetch completes.
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);

                                        String newsImageUrl = jsonObject.getString("source_url");
                                        // This is a size check only: the reply is kept if the list
                                        // is still at least index + 1 long.
                                        if (index < imageUrls.size()) imageUrls.set(index, newsImageUrl);
                                        // The list is redrawn after each image arrives.
                                        newsAdapter.notifyDataSetChanged();


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            // The fetch runs asynchronously; its callback does the write and the
                            // redraw.
                            jsonFetchTask.execute(postsImagesUrl);
                        }
                        for(int j = 0; j<postsAuthors.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject authorLink = postsAuthors.getJSONObject(j);
                            final String postsAuthorUrl = authorLink.getString("href");
                            authorUrls.add(postsAuthorUrl);

                            JsonFetchTask authorFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        String authorName = jsonObject.getString("name");
                                        // Same slot rule as the image: the reply is written only
                                        // while authors still reaches this index.
                                        if (index < authors.size()) authors.set(index, authorName);
                                        // The list redraws after each author name arrives.
                                        newsAdapter.notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            authorFetchTask.execute(postsAuthorUrl);
                        }


                    }
                    // This is reached when the whole array parsed without an exception; a network
                    // error clears the flag too.
                    isLoadingMore = false;

                }

                catch (JSONException e)
                {
                    // A body that is not a JSON array, or a post missing date, guid, title,
                    // content or _links, ends parsing here and is logged.
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" +e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // The same page is asked for again on the next scroll to the end.
                page--;
                // Clearing the flag lets the next scroll to the end try again.
                isLoadingMore = false;
            }
        });
        // Volley runs the request off the main thread and delivers onResponse or onErrorResponse
        // back on it.
        requestQueue.add(stringRequest);
    }


    /**
     * Empties every list, including MainActivity's shared ones, and fetches page 1. It fills the
     * lists again the same way loadNextPage does. Unlike loadNextPage, it counts the image and
     * author fetches in pendingFetches and builds a new list adapter and slider when that count
     * returns to zero.
     */
    public void reloadNews()
    {

        links.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authors.clear();
        authorUrls.clear();
        mediaUrls.clear();

        sliderImageUrls.clear();
        sliderTitles.clear();
        // The adapters are notified at once, so the views drop their rows while the lists are
        // empty and do not read past their end.
        newsAdapter.notifyDataSetChanged();
        // A null check is needed because the pager has no adapter when the slider was never built,
        // with five posts or fewer.
        if (sliderPager.getAdapter() != null) sliderPager.getAdapter().notifyDataSetChanged();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The page is fixed at "=1", and the paging after it restarts from page 1 too.
        page = 1;
        stringRequest = new StringRequest(Request.Method.GET, (ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory10Page+"=1"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // As in loadNextPage, the null case shows a dialog and still falls through to the
                // parse.
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();

                }


                try
                {
                    JSONArray jsonarray = new JSONArray(response);
                    // The spinner is cleared here once the body parses; the error and
                    // parse-failure paths below clear it too.
                    swipeRefresh.setRefreshing(false);
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        dates.add(jsonobject.getString("date"));
                        JSONObject postGuid = jsonobject.getJSONObject("guid");
                        links.add(postGuid.getString("rendered"));

                        JSONObject postTitle = jsonobject.getJSONObject("title");
                        titles.add(postTitle.getString("rendered"));

                        JSONObject postContents = jsonobject.getJSONObject("content");
                        contents.add(postContents.getString("rendered"));

                        JSONObject _links = jsonobject.getJSONObject("_links");

                        JSONArray postsImages =  _links.has("wp:featuredmedia") ? _links.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray postsAuthors =  _links.has("author") ? _links.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        imageUrls.add("");
                        authors.add("");
                        for(int j = 0; j<postsImages.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject imageLink =  postsImages.getJSONObject(j);
                            final String postsImagesUrl = imageLink.getString("href");
                            mediaUrls.add(postsImagesUrl);

                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // The count is lowered before the parse, so a reply that fails
                                    // to parse still counts as answered.
                                    pendingFetches--;
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);

                                        String newsImageUrl = jsonObject.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, newsImageUrl);
                                        // The image callback only clears isLoading. The list and
                                        // slider are rebuilt in the author callback. Fetches run
                                        // one at a time in the order they were started, so a
                                        // post's author answers after its image.
                                        if(pendingFetches==0)
                                        {
                                            isLoading = false;
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            // The count goes up for each fetch started. For example, ten posts
                            // with one image and one author link each leave 20 pending, and the
                            // rebuild waits for the reply that brings it back to zero.
                            pendingFetches++;
                            jsonFetchTask.execute(postsImagesUrl);
                        }
                        for(int j = 0; j<postsAuthors.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject authorLink = postsAuthors.getJSONObject(j);
                            final String postsAuthorUrl = authorLink.getString("href");
                            authorUrls.add(postsAuthorUrl);

                            JsonFetchTask authorFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    pendingFetches--;
                                    try {
                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject jsonObject = new JSONObject(message.isEmpty() ? "{}" : message);
                                        // optString returns an empty string when "name" is
                                        // missing, so such a reply leaves the slot empty instead
                                        // of throwing.
                                        String authorName = jsonObject.optString("name");
                                        // Same size check as the image slot: the name is written
                                        // only if the list still reaches this index.
                                        if (index < authors.size()) authors.set(index, authorName);

                                        // Rebuild the list and slider once every fetch of the first page has answered
                                        if(pendingFetches==0)
                                        {
                                            isLoading = false;
                                            // A new adapter is built over the same refilled lists
                                            // and set on the list view.
                                            newsAdapter = new NewsAdapter4(getActivity(), imageUrls,titles,contents,links,dates,authors);
                                            newsList.setAdapter(newsAdapter);
                                            // Setting the 1st data to setup the viewpager of hand_slider images
                                            if(imageUrls.size()>5)
                                            {
                                                sliderImageUrls.clear();
                                                sliderTitles.clear();
                                                for(int m = 0 ; m<5; m++)
                                                {
                                                    sliderImageUrls.add(imageUrls.get(m));
                                                    sliderTitles.add(titles.get(m));
                                                }
                                                // Auto slider of hand_slider images
                                                SliderAdapter newSliderAdapter  = new SliderAdapter(getActivity(), sliderImageUrls,sliderTitles,contents,links,dates,authors);
                                                sliderPager.setAdapter(newSliderAdapter);
                                                indicator.setViewPager(sliderPager);
                                                currentPage = sliderPager.getCurrentItem();
                                                // As in onCreateView, the post-increment leaves
                                                // currentPage one ahead of the page just shown.
                                                sliderPager.setCurrentItem(currentPage++,true);
                                                pageCount = sliderPager.getAdapter().getCount();

                                                // The old tick is removed before a new one is
                                                // posted, so the rebuilt slider has a single loop.
                                                sliderHandler.removeCallbacks(sliderRunnable);
                                                sliderHandler.postDelayed(sliderRunnable, 1000);
                                            }

                                            // This redraws the list from the refilled lists.
                                            newsAdapter.notifyDataSetChanged();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            pendingFetches++;
                            authorFetchTask.execute(postsAuthorUrl);
                        }

                    }

                }

                catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" +e);
                    // The spinner is cleared on a parse failure, so it does not spin forever.
                    swipeRefresh.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // A network error only logs and stops the spinner; the lists stay empty until the
                // next refresh.
                swipeRefresh.setRefreshing(false);
            }
        });
        // The request is queued on the same lazily created queue that loadNextPage uses.
        requestQueue.add(stringRequest);
    }

    /**
     * Stops the slide loop when the view goes; otherwise the handler would keep moving a pager
     * that is no longer shown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    /**
     * Runs on the user's pull gesture and restarts the whole feed through reloadNews.
     */
    @Override
    public void onRefresh() {
        // The spinner is set explicitly, and it is cleared once a page-1 response parses as a
        // JSON array, or on an error.
        swipeRefresh.setRefreshing(true);

        // reloadNews clears the shared lists at once, before page 1 comes back.
        reloadNews();
    }
}
