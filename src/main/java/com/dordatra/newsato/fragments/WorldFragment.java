/*
 * Shows a news category as a card list under an auto-advancing image slider and two banner ads,
 * working on static story lists that onCreateView takes over from MainActivity. A page request
 * appends each post's date, link, title and content at once. It leaves the post's image and author
 * slots empty until separate fetches for that post fill them. Scrolling to the bottom of the
 * NestedScrollView calls loadNextPage for the next page, guarded by isLoadingMore. A pull to
 * refresh calls reloadNews, which empties the lists, asks for page 1 and rebuilds the list and
 * slider when pendingFetches falls to zero. A Handler loop advances the slider until onDestroyView
 * removes it.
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
import com.dordatra.newsato.c.NewsCardInlineAdAdapter;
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
 * The swipe layout calls onRefresh on a pull because the fragment registers itself as its
 * listener. Fields marked static hold one value shared by every instance of the fragment, and
 * other classes can read the public ones.
 */
public class WorldFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    public static RecyclerView recyclerView;
    View rootView;
    ViewPager viewPager;
    /**
     * A completed refresh replaces this adapter with a new one, so a reference taken earlier still
     * points to the old adapter.
     */
    public static NewsCardInlineAdAdapter newsAdapter;
    private RequestQueue requestQueue;
    /**
     * Holds the page last requested. reloadNews resets it to 1 and the scroll listener increments
     * it before loading, so the first load after either asks for page 2.
     */
    int pageNumber = 1;
    private StringRequest stringRequest;
    NestedScrollView scrollView;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * Holds the page count of the slider adapter; sliderRunnable wraps back to 0 after index
     * sliderSize - 1.
     */
    int sliderSize;
    /**
     * Stays true from the scroll trigger until loadNextPage's request is handled, so scroll events
     * in between start no second request.
     */
    private boolean isLoadingMore = false;
    SliderAdapter sliderAdapter;
    /**
     * These lists are static and cleared before each refill, so recreating the view or refreshing
     * does not append a second set of five.
     */
    private static ArrayList<String> sliderImages = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();
    /**
     * onCreateView reassigns six of these lists to MainActivity's list objects, so appends here
     * and clears in reloadNews change MainActivity's lists too. mediaUrls and authorUrls are not
     * reassigned and only grow until a refresh clears them.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authors = new ArrayList<>();
    public static ArrayList<String> authorUrls = new ArrayList<>();
    public static ArrayList<String> mediaUrls = new ArrayList<>();
    private CircleIndicator indicator;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set to false when a refresh's outstanding fetch count reaches zero.
     */
    boolean isInitialLoading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;
    private boolean isSliderPaused = false;
    private AdView topAdView;
    private AdView bottomAdView;
    private String logTag = "Splash=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_world, container, false);

        viewPager = rootView.findViewById(R.id.subviewpager);
        recyclerView = rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);
        scrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.RED, Color.RED, Color.RED);


        topAdView = rootView.findViewById(R.id.ad_view);
        bottomAdView = rootView.findViewById(R.id.ad_view1);
        // One request is built and loaded into both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);


        imageUrls = MainActivity.worldSourceUrls;
        authors = MainActivity.worldAuthorNames;
        dates  = MainActivity.worldDates;
        titles = MainActivity.worldTitles;
        contents = MainActivity.worldContents;
        links = MainActivity.worldGuids;



        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions.
        recyclerView.setHasFixedSize(true);

        // The indicator is bound here so it has a pager even when no slider adapter is set below.
        indicator.setViewPager(viewPager);


        // The slider is built only with more than five stories and takes the first five. For
        // example, 12 stories give slider items from indices 0 to 4, while five or fewer leave the
        // pager without an adapter.
        if (imageUrls.size() > 5 )
        {

            sliderImages.clear();
            sliderTitles.clear();
            for (int i = 0; i < 5; i++)
            {
                sliderImages.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }

            sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles,contents,links,dates,authors);
            viewPager.setAdapter(sliderAdapter);
            // The indicator is bound again after setAdapter so its dots follow the new adapter's
            // pages.
            indicator.setViewPager(viewPager);
            // The post-increment passes the current item unchanged to setCurrentItem and then
            // leaves sliderPosition one past it, so current item 0 leaves sliderPosition at 1.
            sliderPosition = viewPager.getCurrentItem();

            viewPager.setCurrentItem(sliderPosition ++, true);
            sliderSize =  viewPager.getAdapter().getCount();

            // Removing pending posts first keeps a single loop running when the view is created
            // again. The first tick comes after one second and later ones every six seconds.
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderHandler.postDelayed(sliderRunnable, 1000);

            sliderAdapter.notifyDataSetChanged();

        }

        // Scrolling is left to the enclosing NestedScrollView, whose listener below drives paging.
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter holds these same list objects, so later appends and slot fills show after
        // notifyDataSetChanged without a new adapter.
        newsAdapter = new NewsCardInlineAdAdapter(getActivity(),imageUrls, titles,contents,links,dates,authors);

        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();


        // Loads the next page once the user scrolls down to the end of the content
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getChildAt returns null when the scroll view has no children, so the bottom
                // check runs only with content.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // This holds at the bottom while moving down. For example, with child height
                    // 3000 and view height 1200 it holds for scrollY 1800 or more when scrolling
                    // down, never when scrolling up.
                    if ((scrollY >=(v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        int totalItemCount =  layoutManager.getItemCount();
                        int visibleItemCount = layoutManager.getChildCount();
                        if (!isLoadingMore) {
                            // This requires the last adapter item to fall within the attached
                            // children. For example, first visible 7 plus 3 visible children
                            // reaches 10 of 10 items.
                            if ((pastVisiblesItems + visibleItemCount) >= totalItemCount) {

                                    // Mark a page load as in progress
                                    isLoadingMore = true;
                                    // pageNumber is incremented before the call so loadNextPage
                                    // builds the URL for the new page, and the error listener
                                    // undoes it.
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
     * Fetches page pageNumber and appends its stories to the shared lists. Dates, links, titles
     * and contents get one entry per post, in response order. Image URLs and author names get an
     * empty slot per post at the same index, filled in when their fetches answer.
     */
    public void loadNextPage() {

        // One request queue serves every load of this fragment.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The URL is apiBaseUrl + postsCategory6Page + "=" + pageNumber, so page 3 ends in "=3".
        stringRequest = new StringRequest(Request.Method.GET,
                ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory6Page + "=" + pageNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The dialog shows the server-not-responding message with an OK button
                        // that only dismisses it.
                        if (response == null) {

                            Log.d("value of receivebill", "no value coming from server");

                            new AlertDialog
                                    .Builder(getActivity())
                                    .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })

                                    .show();
                        }

                        try {
                            // A body that is not a JSON array throws here and is only logged, so
                            // nothing is appended.
                            JSONArray jsonArrayNews = new JSONArray(response);

                            for (int i = 0; i < jsonArrayNews.length(); i++) {

                                // getJSONObject and getString throw on a missing key, which ends
                                // the loop and skips the rest of the page.
                                JSONObject post = jsonArrayNews.getJSONObject(i);

                                dates.add(post.getString("date"));
                                JSONObject guidObject = post.getJSONObject("guid");
                                links.add(guidObject.getString("rendered"));

                                JSONObject titleObject = post.getJSONObject("title");
                                titles.add(titleObject.getString("rendered"));

                                JSONObject contentObject = post.getJSONObject("content");
                                contents.add(contentObject.getString("rendered"));

                                JSONObject linksObject = post.getJSONObject("_links");

                                // A post without these links gets an empty array, so its slots
                                // stay empty strings and no fetch starts for it.
                                JSONArray mediaLinks = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();

                                JSONArray authorLinks = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();

                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                // Both placeholders keep imageUrls and authors as long as titles.
                                // For example, when titles grows from 9 to 10 entries, index is 9
                                // and both lists gain their tenth entry.
                                imageUrls.add("");
                                authors.add("");
                                // Each featured-media link triggers a second fetch. Its source_url
                                // fills the post's slot in imageUrls when that fetch returns.
                                for (int mediaCount = 0; mediaCount < mediaLinks.length(); mediaCount++) {

                                    // Each fetch is given its own empty header map.
                                    HashMap<String, String> headers = new HashMap<String, String>();


                                    JSONObject ImageObject = mediaLinks.getJSONObject(mediaCount);

                                    String mediaUrl = ImageObject.getString("href");
                                    // Every media URL is recorded, including several from one
                                    // post.
                                    mediaUrls.add(mediaUrl);

                                    // The callback captures index, so replies arriving in any
                                    // order still land on their own post.
                                    JsonFetchTask mediaJsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            handleResponse(message);
                                        }


                                        private void handleResponse(String response) {

                                            try {

                                                JSONObject mediaReply = new JSONObject(response);
                                                // A reply without source_url throws here and leaves
                                                // the slot empty. When a post has several media
                                                // links, the last reply to arrive sets the slot.
                                                String source = mediaReply.getString("source_url");

                                                if (index < imageUrls.size()) imageUrls.set(index, source);
                                                // Each arriving image notifies the whole adapter
                                                // rather than one item.
                                                newsAdapter.notifyDataSetChanged();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }

                                    },headers);
                                    mediaJsonFetchTask.execute(mediaUrl);

                                }



                                // Each author link is fetched separately. Its name fills the
                                // post's slot in authors when the reply arrives.
                                for (int authorCount = 0; authorCount < authorLinks.length(); authorCount++) {

                                    HashMap<String, String> headers = new HashMap<String, String>();


                                    JSONObject authorObject = authorLinks.getJSONObject(authorCount);

                                    String authorUrl = authorObject.getString("href");
                                    authorUrls.add(authorUrl);

                                    JsonFetchTask authorJsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            handleResponse(message);
                                        }


                                        private void handleResponse(String response) {

                                            try {


                                                JSONObject authorReply = new JSONObject(response);

                                                // getString throws when name is missing, which
                                                // leaves the author slot empty.
                                                String author = authorReply.getString("name");
                                                if (index < authors.size()) authors.set(index, author);

                                                newsAdapter.notifyDataSetChanged();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }

                                    },headers);
                                    authorJsonFetchTask.execute(authorUrl);

                                }

                            }
                            // The flag is cleared once every post of the page is appended, while
                            // the image and author fetches may still be running.
                            isLoadingMore = false;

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
                        isLoadingMore = false;
                    }
                });

        requestQueue.add(stringRequest);


    }



    /**
     * Empties every story list and requests page 1 again. Text fields are appended as they parse,
     * but the list and slider are rebuilt only when pendingFetches returns to zero.
     */
    public void reloadNews() {


        // Clearing these shared list objects also empties MainActivity's lists, and both adapters
        // are notified at once so no view indexes into emptied lists.
        links.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authors.clear();
        authorUrls.clear();
        mediaUrls.clear();
        sliderImages.clear();
        sliderTitles.clear();
        newsAdapter.notifyDataSetChanged();
        // getAdapter returns null when no slider was ever built, as with five or fewer stories.
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();

        // pageNumber is reset so the next scroll to the end asks for page 2.
        pageNumber = 1;

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        stringRequest = new StringRequest(Request.Method.GET,
                ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory6Page + "=1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response == null) {

                            Log.d("value of receivebill", "no value coming from server");

                            new AlertDialog
                                    .Builder(getActivity())
                                    .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })

                                    .show();
                        }

                        try {
                            JSONArray jsonArrayNews = new JSONArray(response);

                            // The refresh spinner stops once the body parses as a JSON array, or
                            // on a parse failure or a network error.
                            refreshLayout.setRefreshing(false);

                            for (int i = 0; i < jsonArrayNews.length(); i++) {

                                JSONObject post = jsonArrayNews.getJSONObject(i);

                                dates.add(post.getString("date"));
                                JSONObject guidObject = post.getJSONObject("guid");
                                links.add(guidObject.getString("rendered"));

                                JSONObject titleObject = post.getJSONObject("title");
                                titles.add(titleObject.getString("rendered"));

                                JSONObject contentObject = post.getJSONObject("content");
                                contents.add(contentObject.getString("rendered"));

                                JSONObject linksObject = post.getJSONObject("_links");

                                JSONArray mediaLinks = linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();

                                JSONArray authorLinks = linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();

                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                imageUrls.add("");
                                authors.add("");
                                for (int mediaCount = 0; mediaCount < mediaLinks.length(); mediaCount++) {

                                    HashMap<String, String> headers = new HashMap<String, String>();


                                    JSONObject ImageObject = mediaLinks.getJSONObject(mediaCount);

                                    String mediaUrl = ImageObject.getString("href");


                                    mediaUrls.add(mediaUrl);

                                    JsonFetchTask mediaJsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            // The counter drops before handling, so the zero check
                                            // inside sees this reply as done.
                                            pendingFetches--;
                                            handleResponse(message);
                                        }


                                        private void handleResponse(String response) {

                                            try {

                                                JSONObject mediaReply = new JSONObject(response);
                                                String source = mediaReply.getString("source_url");

                                                if (index < imageUrls.size()) imageUrls.set(index, source);


                                               // This only clears the flag; the rebuild is in the
                                               // author callback. Fetches run one at a time in the
                                               // order they were started, so a post's author
                                               // answers after its image.
                                               if (pendingFetches == 0) {

                                                    isInitialLoading = false;


                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }

                                    },headers);
                                    // The fetch is counted before it starts, so the count includes
                                    // it from the moment it can answer.
                                    pendingFetches++;
                                    mediaJsonFetchTask.execute(mediaUrl);

                                }



                                for (int authorCount = 0; authorCount < authorLinks.length(); authorCount++) {

                                    HashMap<String, String> headers = new HashMap<String, String>();


                                    JSONObject authorObject = authorLinks.getJSONObject(authorCount);

                                    String authorUrl = authorObject.getString("href");
                                    authorUrls.add(authorUrl);

                                    JsonFetchTask authorJsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                            // The counter drops before handling, so the rebuild
                                            // check below sees this reply as done.
                                            pendingFetches--;
                                            handleResponse(message);
                                        }


                                        private void handleResponse(String response) {

                                            try {


                                                // A failed fetch gives an empty reply and leaves the name empty.
                                                JSONObject authorReply = new JSONObject(response.isEmpty() ? "{}" : response);

                                                // optString returns an empty string when name is
                                                // absent, so such a reply writes an empty name
                                                // instead of throwing.
                                                String author = authorReply.optString("name");
                                                if (index < authors.size()) authors.set(index, author);


                                                // Rebuild the list and the slider once the first page's images and authors have all arrived
                                                if (pendingFetches == 0) {



                                                    // For example, 10 posts each with one media link and
                                                    // one author link raise pendingFetches to 20, and
                                                    // the reply that brings it back to 0 runs this
                                                    // block.
                                                    isInitialLoading = false;
                                                    // A new adapter over the same lists resets the card
                                                    // list, and replacing the static field makes later
                                                    // page loads notify this adapter.
                                                    newsAdapter = new NewsCardInlineAdAdapter(getActivity(),imageUrls, titles,contents,links,dates,authors);
                                                    recyclerView.setAdapter(newsAdapter);

                                                    // The same rule as in onCreateView applies: the
                                                    // first five stories, only when there are more than
                                                    // five.
                                                    if (imageUrls.size() > 5 )
                                                    {

                                                        sliderImages.clear();
                                                        sliderTitles.clear();
                                                        for (int i = 0; i < 5; i++)
                                                        {
                                                            sliderImages.add(imageUrls.get(i));
                                                            sliderTitles.add(titles.get(i));
                                                        }

                                                        // This local adapter is not stored in the
                                                        // sliderAdapter field, and the next refresh reaches
                                                        // it through viewPager.getAdapter().
                                                        SliderAdapter sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles,contents,links,dates,authors);
                                                        viewPager.setAdapter(sliderAdapter);
                                                        indicator.setViewPager(viewPager);
                                                        sliderPosition = viewPager.getCurrentItem();
                                                        viewPager.setCurrentItem(sliderPosition ++, true);
                                                        sliderSize =  viewPager.getAdapter().getCount();
                                                        sliderHandler.removeCallbacks(sliderRunnable);
                                                        sliderHandler.postDelayed(sliderRunnable, 1000);
                                                    }

                                                    newsAdapter.notifyDataSetChanged();


                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }

                                    },headers);
                                    // Each author fetch is counted before it starts, like the
                                    // media fetches.
                                    pendingFetches++;
                                    authorJsonFetchTask.execute(authorUrl);

                                }



                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                            Log.e(logTag, "Error_in_json_handling1" + e);
                            refreshLayout.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e(logTag, "Error_in_web_service :" + error.toString());
                        refreshLayout.setRefreshing(false);
                    }
                });

        requestQueue.add(stringRequest);


    }



    /**
     * Holds the slider page last chosen by the loop, set from getCurrentItem whenever a slider is
     * built.
     */
    int sliderPosition;

    /**
     * A Handler made with no arguments is bound to the looper of the thread constructing the
     * fragment, so the runnable's pager updates run on that thread.
     */
    final Handler sliderHandler = new Handler();


    // Advances the slider every 6 seconds, wrapping back to the first page
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // With sliderSize 5, position 4 goes back to 0 and any other position moves up by one.
            if (sliderPosition == sliderSize - 1) {
                sliderPosition = 0;
            }
            else {
                sliderPosition =  sliderPosition + 1;
            }
            viewPager.setCurrentItem(sliderPosition, true);
            // The runnable reposts itself, so the loop runs until its callbacks are removed.
            sliderHandler.postDelayed(sliderRunnable, 6000);

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }


    @Override
    public void onRefresh()  {
        // The spinner is turned on explicitly before reloading. It is cleared in reloadNews once
        // the response parses or fails.
        refreshLayout.setRefreshing(true);
        reloadNews();


    }

}
