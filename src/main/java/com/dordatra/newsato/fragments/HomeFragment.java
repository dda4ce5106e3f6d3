/*
 * Shows a news feed as a five-item auto-advancing slider above a scrolling list, both fed from
 * parallel static lists of dates, links, titles, contents, image URLs and author names, with two
 * banner ads. onCreateView takes those lists from Splash, builds both adapters and starts the
 * slider loop on a Handler. Scrolling to the bottom calls loadNextPage, which appends the next
 * page of posts, while a swipe calls onRefresh, whose reloadFeed empties every list and fetches
 * page 1 again. Each post gets an empty image and author slot that JsonFetchTask replies fill in
 * by index, after which the adapters are notified or rebuilt.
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
import com.google.android.gms.ads.MobileAds;
import com.dordatra.newsato.ApiEndpoints;
import com.dordatra.newsato.R;
import com.dordatra.newsato.Splash;
import com.dordatra.newsato.c.NewsAdapter2;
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
 * The fragment is its own swipe listener; isLoadingPage guards paging, and pendingFetches counts
 * the open image and author fetches of a refresh.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These hold the first five image URLs and titles for the slider. Being static, they are
     * shared by every instance of the fragment and are refilled, not replaced, each time the
     * slider is built.
     */
    private static ArrayList<String> slider_images=new ArrayList<>();
    private static ArrayList<String> slider_titles=new ArrayList<>();
    /**
     * These are parallel lists, so entry i of each belongs to the same post. onCreateView points
     * them at the Splash lists, so appends and clears here act on those same list objects.
     */
    public static  ArrayList<String> featuredImageUrls=new ArrayList<>();
    public static  ArrayList<String> titles=new ArrayList<>();
    public static  ArrayList<String> contents=new ArrayList<>();
    public static  ArrayList<String> links=new ArrayList<>();
    public static  ArrayList<String> dates=new ArrayList<>();
    public static  ArrayList<String> authors=new ArrayList<>();
    /**
     * Hrefs of the author and media fetches, kept in the order the fetches start; reloadFeed
     * empties them.
     */
    public static  ArrayList<String> authorLinks=new ArrayList<>();
    public static  ArrayList<String> featuredMediaLinks=new ArrayList<>();
    /**
     * Views from fragment_home, looked up in onCreateView, so they belong to the current view of
     * the fragment.
     */
    View rootView;
    ViewPager viewPager;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    NewsAdapter2 newsAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Number of the last page asked for. Page 1 comes from Splash or a refresh, so the first
     * scroll to the end asks for page 2.
     */
    int currentPage = 1;
    private boolean isLoadingPage = false; // Flag to track if a page is already loading
    private boolean hasPendingRefresh = false;
    private String logTag = "Splash=";
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Handler() binds to the Looper of the thread that creates the fragment, and the slider loop
     * runs there.
     */
    final Handler sliderHandler = new Handler();
    /**
     * slideCount is the slider adapter's item count; slidePosition is the index the next run
     * advances from.
     */
    int slideCount;
    int slidePosition;
    /**
     * Set back to false by reloadFeed's fetch callbacks once pendingFetches reaches zero.
     */
    boolean isLoading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;

    /**
     * Created lazily by loadNextPage or reloadFeed and then reused; request holds whichever
     * request was queued last.
     */
    private RequestQueue requestQueue;
    private StringRequest request;
    /**
     * Each run moves one slide forward and wraps: with slideCount 5 the positions go 1, 2, 3, 4,
     * 0, 1 and so on. It reposts itself, so a single post keeps it running until removeCallbacks
     * is called.
     */
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            slidePosition = (slidePosition == slideCount - 1) ? 0 : slidePosition + 1;
            viewPager.setCurrentItem(slidePosition, true);
            sliderHandler.postDelayed(sliderRunnable, 6000); // Advance the slider every 6 seconds
        }
    };
    /**
     * Indicator dots and two banner ads, also bound in onCreateView.
     */
    private CircleIndicator pageIndicator;
    private AdView topAdView;
    private AdView bottomAdView;

    /**
     * Wires the views, refresh listener and ads, then shares the Splash data into the static lists
     * before any adapter is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        viewPager = rootView.findViewById(R.id.subviewpager);
        recyclerView=rootView.findViewById(R.id.recylerView);
        progressBar=rootView.findViewById(R.id.main_progress);
        scrollView =rootView.findViewById(R.id.nestedscroll);
        pageIndicator = rootView.findViewById(R.id.indicator);
        swipeRefresh=rootView.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(this);
        // Three colours are given, so the spinner cycles through the same red.
        swipeRefresh.setColorSchemeColors(Color.RED, Color.RED, Color.RED);
        topAdView = rootView.findViewById(R.id.ad_view);
        bottomAdView = rootView.findViewById(R.id.ad_view1);
        // One ad request is built and passed to both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);
        // These assignments share the Splash lists rather than copying them, so posts added by
        // paging also appear in Splash's lists. featuredMediaLinks and authorLinks keep their own
        // lists.
        featuredImageUrls= Splash.imageUrls;
        authors=Splash.authorNames;
        dates=Splash.dates;
        titles=Splash.titles;
        contents=Splash.contents;
        links=Splash.postLinks;
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // This tells RecyclerView that changes to its items don't change its own size.
        recyclerView.setHasFixedSize(true);
        // Bound here once with no adapter yet, and bound again after the slider adapter is set.
        pageIndicator.setViewPager(viewPager);

        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));

        // The slider is built only when more than five images are loaded. With exactly five or
        // fewer, the freshly inflated ViewPager keeps no adapter. With 10 posts, items 0 to 4 fill
        // the slider.
        if(featuredImageUrls.size()>5){
            // Cleared first because the static lists outlive any earlier view of this fragment.
            slider_images.clear();
            slider_titles.clear();
            for(int i=0;i<5;i++) {
                slider_images.add(featuredImageUrls.get(i));
                slider_titles.add(titles.get(i));
            }

            // Only images and titles are cut to five; contents, links, dates and authors are
            // passed whole.
            SliderAdapter sliderAdapter=new SliderAdapter(getActivity(),slider_images,slider_titles,contents,links,dates,authors);
            // Set the adapter for the ViewPager
            viewPager.setAdapter(sliderAdapter);
            // Set up the CircleIndicator with the ViewPager

            pageIndicator.setViewPager(viewPager);

            slidePosition = viewPager.getCurrentItem();
            // The post-increment passes the old value, so the pager stays on its current item
            // while slidePosition ends one higher. Starting at 0, it becomes 1, and the first run
            // 1000 ms later moves to 2.
            viewPager.setCurrentItem(slidePosition++, true);
            // Read from the adapter just set, so the wrap in sliderRunnable follows its count.
            slideCount = viewPager.getAdapter().getCount();
            sliderHandler.removeCallbacks(sliderRunnable); // Remove any previous callbacks
            // The first advance comes after 1 second and later ones follow the 6 second delay in
            // sliderRunnable. Removing old callbacks first keeps only one loop running.
            sliderHandler.postDelayed(sliderRunnable, 1000);

        }



        // The adapter holds the shared lists, so later appends show after each
        // notifyDataSetChanged.
        newsAdapter=new NewsAdapter2(getActivity(),featuredImageUrls,titles,contents,links,dates,authors);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        // Scrolling is done by the outer NestedScrollView, and the end of the list is detected
        // from its scroll listener below.
        recyclerView.setNestedScrollingEnabled(false);



        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scroll content; its height minus the viewport height is
                // the largest scrollY.
                View view = v.getChildAt(v.getChildCount() - 1);

                if (null != view) {
                    // This fires only at the bottom and while moving down. With content 3000 px
                    // tall and a viewport of 1000 px, scrollY must reach 2000 and be larger than
                    // oldScrollY.
                    if (scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight()) && (scrollY > oldScrollY)) {
                        // Assuming that you are using a LinearLayoutManager
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        // With 20 items, first visible position 15 and 5 visible, 5 + 15 >= 20, so
                        // a page load starts.
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // Check if the user has reached the last item, with no page loading yet
                        if (!isLoadingPage && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // Mark a page load as in progress
                            isLoadingPage = true;
                            // Increment the page number and load the next page
                            currentPage++;
                            // currentPage is raised before the request is built, so loadNextPage
                            // reads the new number.
                            loadNextPage();
                        }
                    }
                }
            }
        });


        return  rootView;
    }





    /**
     * Appends one page of posts to the shared lists. It relies on the scroll listener having
     * raised currentPage and set isLoadingPage already. The response listener clears the flag, and
     * the error listener also steps currentPage back.
     */
    public void loadNextPage() {
        // One request queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        // With currentPage 3, the URL is apiBaseUrl, then postsCategory9Page, then "=3".
        String apiUrl = ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory9Page + "="+currentPage;

        request = new StringRequest(Request.Method.GET, apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // A null response shows a dialog whose OK button only dismisses it, and the code
                // then goes on to the parse below.
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");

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
                    // Each post object needs date, guid.rendered, title.rendered, content.rendered
                    // and _links, or getString and getJSONObject throw and the rest of the page is
                    // skipped.
                    JSONArray jsonArray = new JSONArray(response);
                    // The spinner stops as soon as the body parses, before any image or author
                    // fetch answers.
                    swipeRefresh.setRefreshing(false);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Extracting "date" field
                        String date = jsonObject.getString("date");
                        // The four text fields are appended in the same order for each post,
                        // keeping the lists aligned by index.
                        dates.add(date);

                        // Extracting "guid" field inside "guid" object
                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        String guid = guidObject.getString("rendered");
                        links.add(guid);

                        // Extracting "title" field inside "title" object
                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        String title = titleObject.getString("rendered");
                        titles.add(title);

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        String content = contentObject.getString("rendered");
                        contents.add(content);

                        // Extracting "_links" field
                        JSONObject linksObject = jsonObject.getJSONObject("_links");

                        // Extracting "wp:featuredmedia" field inside "_links"
                        JSONArray wpFeaturedMediaArray = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();

                        // Extracting "author" field inside "_links"
                        JSONArray authorArray = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // The placeholders keep featuredImageUrls and authors the same length as
                        // titles. With 10 posts already loaded, the first post of the page gets
                        // index 10 and the third gets index 12. A post with no media or author
                        // link keeps its empty string.
                        featuredImageUrls.add("");
                        authors.add("");

                        // When a post has several media links, each reply writes the same slot, so
                        // the last reply to arrive wins.
                        for (int j = 0; j < wpFeaturedMediaArray.length(); j++) {
                            JSONObject wpFeaturedMediaObject = wpFeaturedMediaArray.getJSONObject(j);
                            // Each fetch is given an empty header map.
                            HashMap<String, String> headers = new HashMap<>();
                            String wpFeaturedMediaHref = wpFeaturedMediaObject.getString("href");
                            featuredMediaLinks.add(wpFeaturedMediaHref);

                            // Create a JsonFetchTask and execute it in the loop
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // Handle the fetched media JSON
                                    storeSourceUrl(message);
                                }

                                private void storeSourceUrl(String message) {
                                    try {
                                        JSONObject parsedResponse = new JSONObject(message);

                                        // Extract the value of "source_url" from the parsed JSON object
                                        String sourceUrl = parsedResponse.getString("source_url");
                                        if (index < featuredImageUrls.size()) featuredImageUrls.set(index, sourceUrl);
                                        // The adapter is notified after each image, so the list
                                        // redraws as images arrive rather than once per page.
                                        newsAdapter.notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        // A reply that is not JSON or has no source_url leaves the
                                        // slot empty.
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            jsonFetchTask.execute(wpFeaturedMediaHref);


                        }

                        // Each author link starts its own fetch; with several links, the last
                        // reply to arrive wins the slot.
                        for (int k = 0; k < authorArray.length(); k++) {
                            JSONObject authorObject = authorArray.getJSONObject(k);
                            HashMap<String, String> headers = new HashMap<>();
                            String authorLink = authorObject.getString("href");
                            authorLinks.add(authorLink);

                            // Create a JsonFetchTask and execute it in the loop
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // Handle the fetched author JSON
                                    storeAuthorName(message);
                                }

                                private void storeAuthorName(String message) {
                                    try {
                                        JSONObject parsedResponse = new JSONObject(message);
                                        // getString throws when the reply has no name, so the slot
                                        // then stays empty.
                                        String name = parsedResponse.getString("name");
                                        // The adapter is notified after each name arrives.
                                        if (index < authors.size()) authors.set(index, name);
                                        newsAdapter.notifyDataSetChanged();



                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, headers);
                            jsonFetchTask.execute(authorLink);

                        }



                    }

                    // The flag is cleared once the whole array parses, or on a network error.
                    // A JSONException leaves it set.
                    isLoadingPage = false;
                } catch (JSONException e) {
                    // This is only logged; posts appended before the failing one stay in the
                    // lists.
                    e.printStackTrace();

                    Log.e(logTag, "Error_in_json_handling1" + e);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and error statuses land here, and no post is appended.
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // The same page is asked for again on the next scroll to the end.
                currentPage--;
                isLoadingPage = false;
            }
        });

        // Volley runs the request off the main thread and delivers both listeners back on the main
        // thread, where they touch the views and lists.
        requestQueue.add(request);


    }

    /**
     * Empties all lists, including the Splash lists they share, redraws both adapters empty, then
     * requests page 1. Unlike loadNextPage, it counts each image and author fetch in
     * pendingFetches, and an author reply rebuilds both adapters once the count is zero.
     */
    public void reloadFeed(){
        titles.clear();
        contents.clear();
        featuredImageUrls.clear();
        links.clear();
        dates.clear();
        authors.clear();
        authorLinks.clear();
        featuredMediaLinks.clear();
        slider_images.clear();
        slider_titles.clear();
        // The list and slider are told about the emptied lists at once, so both show empty until
        // page 1 arrives.
        newsAdapter.notifyDataSetChanged();
        // The slider has no adapter when five or fewer images were loaded at creation.
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        // A refresh restarts from page 1, and so does the paging after it.
        currentPage = 1;
        // The page number is fixed to 1 here instead of being read from currentPage.
        String apiUrl = ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory9Page + "=1";

        request = new StringRequest(Request.Method.GET, apiUrl, new Response.Listener<String>() {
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
                            })
                            .show();
                }

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The spinner stops once the body parses; the list itself is only rebuilt when
                    // the fetch count falls to zero.
                    swipeRefresh.setRefreshing(false);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Extracting "date" field
                        String date = jsonObject.getString("date");
                        dates.add(date);

                        // Extracting "guid" field inside "guid" object
                        JSONObject guidObject = jsonObject.getJSONObject("guid");
                        String guid = guidObject.getString("rendered");
                        links.add(guid);

                        // Extracting "title" field inside "title" object
                        JSONObject titleObject = jsonObject.getJSONObject("title");
                        String title = titleObject.getString("rendered");
                        titles.add(title);

                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        String content = contentObject.getString("rendered");
                        contents.add(content);

                        // Extracting "_links" field
                        JSONObject linksObject = jsonObject.getJSONObject("_links");

                        // Extracting "wp:featuredmedia" field inside "_links"
                        JSONArray wpFeaturedMediaArray = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();

                        // Extracting "author" field inside "_links"
                        JSONArray authorArray = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // Same index scheme as loadNextPage: after the clear, the first post of
                        // page 1 gets index 0.
                        featuredImageUrls.add("");
                        authors.add("");

                        for (int j = 0; j < wpFeaturedMediaArray.length(); j++) {
                            JSONObject wpFeaturedMediaObject = wpFeaturedMediaArray.getJSONObject(j);
                            HashMap<String, String> headers = new HashMap<>();
                            String wpFeaturedMediaHref = wpFeaturedMediaObject.getString("href");
                            featuredMediaLinks.add(wpFeaturedMediaHref);

                            // Create a JsonFetchTask and execute it in the loop
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                // The count drops before parsing, so a reply that fails to parse
                                // still counts as answered.
                                @Override
                                public void onMessage(String message) {
                                    // Handle the fetched media JSON
                                    pendingFetches--;
                                    storeSourceUrl(message);
                                }

                                private void storeSourceUrl(String message) {
                                    try {
                                        JSONObject parsedResponse = new JSONObject(message);

                                        // Extract the value of "source_url" from the parsed JSON object
                                        String sourceUrl = parsedResponse.getString("source_url");
                                        if (index < featuredImageUrls.size()) featuredImageUrls.set(index, sourceUrl);
                                        // The image callback only clears isLoading. The adapter
                                        // and slider are rebuilt in the author callback. Fetches
                                        // run one at a time in the order they were started, so a
                                        // post's author answers after its image.
                                        if(pendingFetches==0){
                                            isLoading=false;
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            // The count goes up just before execute, so each started fetch is
                            // matched by one decrement in its callback. With 10 posts that each
                            // have one media and one author link, the count climbs to 20.
                            pendingFetches++;
                            jsonFetchTask.execute(wpFeaturedMediaHref);


                        }

                        for (int k = 0; k < authorArray.length(); k++) {
                            JSONObject authorObject = authorArray.getJSONObject(k);
                            HashMap<String, String> headers = new HashMap<>();
                            String authorLink = authorObject.getString("href");
                            authorLinks.add(authorLink);

                            // Create a JsonFetchTask and execute it in the loop
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                // This is counted down on every reply, including the empty one
                                // from a failed fetch.
                                @Override
                                public void onMessage(String message) {
                                    // Handle the fetched author JSON
                                    pendingFetches--;
                                    storeAuthorName(message);
                                }

                                private void storeAuthorName(String message) {
                                    try {
                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject parsedResponse = new JSONObject(message.isEmpty() ? "{}" : message);
                                        // optString returns an empty string when name is missing,
                                        // so no exception is thrown here, unlike the getString in
                                        // loadNextPage.
                                        String name = parsedResponse.optString("name");
                                        if (index < authors.size()) authors.set(index, name);
                                        // Every fetch of the page has answered, whatever the
                                        // number of posts and whether each fetch succeeded.
                                        if(pendingFetches==0){
                                        isLoading=false;
                                            // A new adapter on the same lists replaces the old
                                            // one, and the field is updated so later loadNextPage
                                            // callbacks notify this adapter.
                                            newsAdapter=new NewsAdapter2(getActivity(),featuredImageUrls,titles,contents,links,dates,authors);
                                            recyclerView.setAdapter(newsAdapter);

                                            // Same slider setup as in onCreateView, now on the
                                            // refreshed first five posts; removeCallbacks stops
                                            // the old loop before a new one is posted.
                                            if(featuredImageUrls.size()>5){
                                                slider_images.clear();
                                                slider_titles.clear();
                                                for(int i=0;i<5;i++) {
                                                    slider_images.add(featuredImageUrls.get(i));
                                                    slider_titles.add(titles.get(i));
                                                }

                                                SliderAdapter sliderAdapter=new SliderAdapter(getActivity(),slider_images,slider_titles,contents,links,dates,authors);
                                                // Set the adapter for the ViewPager
                                                viewPager.setAdapter(sliderAdapter);
                                                // Set up the CircleIndicator with the ViewPager

                                                pageIndicator.setViewPager(viewPager);

                                                slidePosition = viewPager.getCurrentItem();
                                                viewPager.setCurrentItem(slidePosition++, true);
                                                slideCount = viewPager.getAdapter().getCount();
                                                sliderHandler.removeCallbacks(sliderRunnable); // Remove any previous callbacks
                                                sliderHandler.postDelayed(sliderRunnable, 1000);

                                            }

                                            // This notifies the adapter just set, so the list
                                            // redraws once after all fetches rather than once per
                                            // reply.
                                            newsAdapter.notifyDataSetChanged();
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, headers);
                            pendingFetches++;
                            jsonFetchTask.execute(authorLink);

                        }



                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.e(logTag, "Error_in_json_handling1" + e);
                    // This is needed when the array itself fails to parse, because the earlier
                    // setRefreshing(false) was then skipped.
                    swipeRefresh.setRefreshing(false);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // The spinner stops, and the lists stay empty after a failed refresh.
                swipeRefresh.setRefreshing(false);
            }
        });

        requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    /**
     * SwipeRefreshLayout calls this on a pull-down gesture.
     */
    @Override
    public void onRefresh() {
        // The spinner is turned on here and turned off once reloadFeed has a response or an
        // error.
        swipeRefresh.setRefreshing(true);
        reloadFeed();
    }
}
