/*
 * Shows a feed of posts as an auto-advancing slider of the first five items above a vertical list.
 * More pages load when the user scrolls to the bottom, and a swipe-to-refresh reloads page 1. Each
 * response is a JSON array of posts: each post's date, guid, title and content strings are
 * appended to parallel static lists, and empty image and author slots are appended too, then
 * filled by one JsonFetchTask per media or author href. loadNextPage appends to the lists and
 * notifies the adapter as each fetch answers. reloadFeed clears every list first and rebuilds the
 * list adapter and slider only once its count of pending fetches falls to zero. After onCreateView
 * most of the lists are the same objects MainActivity holds, and the adapters read them directly,
 * so the lists must stay the same length for one index to name one post.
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

public class FakeBusterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    LinearLayoutManager layoutManager;
    /**
     * The last page number asked for. The scroll listener raises it before asking, an error lowers
     * it again, and reloadFeed sets it back to 1, so the next scroll after a refresh asks for page
     * 2.
     */
    int pageNumber = 1;
    private boolean loadingMore = false;
    private boolean loadingFlag = false;
    private String logTag = "Splash=";
    /**
     * Built on first use by loadNextPage or reloadFeed and then reused for every later request.
     */
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Holds only the most recent request; each call replaces it before adding it to the queue.
     */
    private com.android.volley.toolbox.StringRequest feedRequest;
    private AdView adView;
    private AdView secondAdView;
    private SwipeRefreshLayout swipeRefresh;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;
    View rootView;
    /**
     * Copies of the first five image URLs and titles, handed to the slider. They keep the strings
     * as they were when copied, so a later image reply for one of those posts reaches the slider
     * only when it is rebuilt.
     */
    private static ArrayList<String> sliderImages = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();

    /**
     * Parallel lists with one entry per post at the same index. sourceUrls holds the image URL and
     * authorNames the author name, and both are empty strings until their fetch answers.
     */
    public static ArrayList<String> sourceUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authorNames = new ArrayList<>();
    /**
     * authorLinks and mediaLinks record every author and media href seen, in request order. A post
     * with no href adds nothing and one with two adds two, so these two lists are not aligned with
     * the post lists.
     */
    public static ArrayList<String> authorLinks = new ArrayList<>();
    public static ArrayList<String> mediaLinks = new ArrayList<>();

    private CircleIndicator pageIndicator;
    ViewPager sliderPager;
    /**
     * currentPage is the slider item the runnable moves from; pageCount is read from the slider
     * adapter whenever one is set, and the runnable wraps at it.
     */
    int currentPage, pageCount;
    /**
     * Created with no looper argument, so it runs sliderRunnable on the looper of the thread that
     * built the fragment.
     */
    final Handler handler = new Handler();
    ProgressBar progressBar;
    /**
     * Moves the slider one item forward and wraps to the first after the last; for example, with
     * pageCount 5 it goes 3, 4, 0, 1. It then posts itself again, so once started it repeats every
     * 6000 ms until it is removed from the handler.
     */
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentPage== pageCount-1) {
                currentPage=0;
            } else {
                currentPage++;
            }
            sliderPager.setCurrentItem(currentPage,true);
            handler.postDelayed(sliderRunnable, 6000);
        }
    };
    NestedScrollView scrollView;
    SliderAdapter sliderAdapter;
    /**
     * Static, so each new view replaces both, and any code that reaches them through the class
     * gets the list view and adapter of the most recent view.
     */
    public static RecyclerView recyclerView;
    public static NewsAdapter newsAdapter;
    boolean loading;

    /**
     * Finds the views, loads both banner ads, binds the lists to MainActivity's and builds the
     * slider and list adapters from whatever posts those lists already hold. The slider is built
     * only when there are more than five image entries, so with five or fewer the pager has no
     * adapter until a refresh rebuilds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_fake_buster, container, false);

        sliderPager = rootView.findViewById(R.id.subviewpager);
        recyclerView=rootView.findViewById(R.id.recylerView);
        progressBar=rootView.findViewById(R.id.main_progress);
        scrollView=rootView.findViewById(R.id.nestedscroll);
        pageIndicator=rootView.findViewById(R.id.indicator);
        swipeRefresh = rootView.findViewById(R.id.refresh);
        // Registering this fragment as the listener makes a pull-down call onRefresh.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.RED,Color.RED,Color.RED);
        adView=rootView.findViewById(R.id.ad_view);
        secondAdView=rootView.findViewById(R.id.ad_view1);
        // One request object is built and given to both banners.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        secondAdView.loadAd(adRequest);

        // These static lists now point at the same list objects as MainActivity's fakeBuster lists, so
        // every add or clear here also changes those lists. mediaLinks and authorLinks are not
        // shared this way.
        sourceUrls= MainActivity.fakeBusterSourceUrls;
        authorNames= MainActivity.fakeBusterAuthorNames;
        dates= MainActivity.fakeBusterDates;
        titles= MainActivity.fakeBusterTitles;
        contents= MainActivity.fakeBusterContents;
        links= MainActivity.fakeBusterGuids;


        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        pageIndicator.setViewPager(sliderPager);

        // More than five means at least six entries; for example, with 10 posts, indexes 0 to 4
        // are copied. An entry added by this class is still an empty string if its image fetch has
        // not answered.
        if (sourceUrls.size() > 5) {
            sliderImages.clear();
            sliderTitles.clear();

            // the first five images and titles go to the slider
            for (int i = 0; i < 5; i++) {
                sliderImages.add(sourceUrls.get(i));
                sliderTitles.add(titles.get(i));
            }

            // The slider adapter gets the five-item copies for images and titles but the full
            // shared lists for contents, links, dates and authors.
            sliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles,contents,links,dates,authorNames);
            sliderPager.setAdapter(sliderAdapter);

            pageIndicator.setViewPager(sliderPager);
            currentPage = sliderPager.getCurrentItem();
            // The post-increment hands the current item to setCurrentItem and leaves currentPage
            // one ahead of it.
            sliderPager.setCurrentItem(currentPage++, true);
            pageCount = sliderPager.getAdapter().getCount();

            // Removing any pending run first keeps a single slider loop alive when this code runs
            // again; the first move comes after 1000 ms and the rest every 6000 ms.
            handler.removeCallbacks(sliderRunnable);
            handler.postDelayed(sliderRunnable, 1000);

            sliderAdapter.notifyDataSetChanged();
        }

        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView, which
        // is why paging listens to that view's scroll and not to the list's.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the same list objects, so later adds and sets show after a notify
        // without a new adapter.
        newsAdapter=new NewsAdapter(getActivity(),sourceUrls, titles,contents,links,dates,authorNames);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        // loads the next page when scrolled down to the bottom
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int childCount=v.getChildCount();

                // This is true once the view is scrolled to the bottom of its last child. For
                // example, with a child 3000 px tall in an 800 px view it fires for scrollY of
                // 2200 or more. The null check covers a view with no children, where childCount - 1
                // is -1.
                if(v.getChildAt(childCount-1)!=null && scrollY>=v.getChildAt(childCount-1).getMeasuredHeight()-v.getMeasuredHeight())
                {
                    // Only a downward move counts, so sitting at the bottom while scrolling up
                    // asks for nothing.
                    if (scrollY > oldScrollY) {

                        int visibleItemCount=layoutManager.getChildCount();
                        int totalItemCount=layoutManager.getItemCount();
                        int pastVisibleItem=layoutManager.findFirstVisibleItemPosition();

                        // loadingMore is set when a page is asked for, so no second page is
                        // asked for until that one has answered.
                        if(!loadingMore)
                        {
                            // This holds when the last item is on screen; for example, 10 items
                            // with the first visible at 0 and 10 laid out give 10 >= 10. An empty
                            // list gives findFirstVisibleItemPosition -1, so 0 + -1 >= 0 fails and
                            // no page is asked for.
                            if ((visibleItemCount + pastVisibleItem) >= totalItemCount ) {
                                loadingMore=true;
                                // The page number is raised before the request so loadNextPage
                                // puts the new value in the URL.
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
     * Asks for page pageNumber and appends its posts after those already in the shared lists, so
     * the new posts take the next indexes. Each media and author reply sets its post's slot and
     * notifies the list adapter at once, and the slider is never touched here. Callers set
     * loadingMore before calling, and this request clears it.
     */
    public void loadNextPage() {
        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        // The page number follows the '=' at the end of the category endpoint; for example, page 3
        // ends the URL with =3.
        feedRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory7Page+"="+pageNumber, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                try {


                    // A body that is not a JSON array throws here before any list changes; a
                    // missing field in a later post throws partway, after the earlier posts of the
                    // page were appended.
                    JSONArray jsonArray = new JSONArray(response);
                    // The spinner stops as soon as the body parses as an array, before the posts
                    // are read.
                    swipeRefresh.setRefreshing(false);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject postObject = jsonArray.getJSONObject(i);
                        dates.add(postObject.getString("date"));

                        JSONObject guid = postObject.getJSONObject("guid");
                        links.add(guid.getString("rendered"));

                        JSONObject title = postObject.getJSONObject("title");
                        titles.add(title.getString("rendered"));

                        JSONObject content = postObject.getJSONObject("content");
                        contents.add(content.getString("rendered"));

                        JSONObject jsonLinks = postObject.getJSONObject("_links");

                        // A post with no featured media or no author link gets an empty array, so
                        // its slot stays empty instead of the parse failing.
                        JSONArray mediaArray = jsonLinks.has("wp:featuredmedia") ? jsonLinks.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = jsonLinks.has("author") ? jsonLinks.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // One empty string per post keeps sourceUrls and authorNames as long as
                        // titles, even for a post that has no media or author href.
                        sourceUrls.add("");
                        authorNames.add("");

                        // sourceUrls are filled later in the fetch callbacks, one per media href.
                        for (int j = 0; j < mediaArray.length(); j++) {
                            HashMap<String, String> headerParams = new HashMap();
                            JSONObject mediaObject = mediaArray.getJSONObject(j);
                            String media = mediaObject.getString("href");
                            mediaLinks.add(media);
                            // When a post has more than one media href, every reply writes the
                            // same slot and the last to answer wins.
                            MessageCallback messageCallback = new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    parseSourceUrl(message);
                                }

                                private void parseSourceUrl(String message) {
                                    try {
                                        JSONObject mediaReply = new JSONObject(message);
                                        // A reply without source_url throws here, and the slot
                                        // keeps its empty string.
                                        String sourceUrl = mediaReply.getString("source_url");
                                        if (index < sourceUrls.size()) sourceUrls.set(index, sourceUrl);
                                        // Each reply redraws the list so the filled image shows;
                                        // the slider keeps its own copies.
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            };

                            // A fresh header map is passed for each fetch, and nothing is put in
                            // it.
                            JsonFetchTask sourceUrlTask = new JsonFetchTask(getActivity(), messageCallback,headerParams);
                            sourceUrlTask.execute(media);

                        }

                        // authorNames are filled asynchronously in the same way, one per author
                        // href.
                        for (int m = 0; m < authorArray.length(); m++) {
                            HashMap<String, String> headerParams = new HashMap();
                            JSONObject authorObject = authorArray.getJSONObject(m);
                            String author = authorObject.getString("href");
                            authorLinks.add(author);

                            MessageCallback authorCallback = new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    parseAuthorName(message);
                                }

                                private void parseAuthorName(String message) {
                                    try {
                                        JSONObject authorReply = new JSONObject(message);
                                        // A reply without name throws here and the slot stays
                                        // empty; reloadFeed uses optString instead.
                                        String name = authorReply.getString("name");
                                        if (index < authorNames.size()) authorNames.set(index, name);
                                        newsAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            };

                            JsonFetchTask authorNameTask = new JsonFetchTask(getActivity(), authorCallback,headerParams);
                            authorNameTask.execute(author);
                        }
                    }
                    // This is reset once the whole page parses, or on a network error. A JSON
                    // error leaves it true.
                    loadingMore=false;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // The same page is asked for again on the next scroll to the end.
                pageNumber--;
                loadingMore=false;
            }
        });
        requestQueue.add(feedRequest);
    }
    /**
     * Empties every list, including MainActivity's shared ones and the slider copies, and redraws
     * both views so nothing stale shows; it then asks for page 1 and refills the lists from it.
     * Unlike loadNextPage, it counts its image and author fetches in pendingFetches and rebuilds
     * the list adapter and the slider when that count is back at zero.
     */
    public void reloadFeed(){
        links.clear();
        titles.clear();
        sourceUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorLinks.clear();
        mediaLinks.clear();
        sliderImages.clear();
        sliderTitles.clear();
        newsAdapter.notifyDataSetChanged();
        // The slider has no adapter yet if onCreateView found five or fewer posts.
        if (sliderPager.getAdapter() != null) sliderPager.getAdapter().notifyDataSetChanged();


        if (requestQueue == null) requestQueue= com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        // The feed is always reloaded from page 1, and paging restarts after it.
        pageNumber = 1;
        feedRequest=new com.android.volley.toolbox.StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory7Page+"=1", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    Log.d("value of receivebill", "no value coming from server");
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // The spinner stops here once the body parses; the catch below and the error
                    // listener stop it on the other paths.
                    swipeRefresh.setRefreshing(false);

                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject postObject=jsonArray.getJSONObject(i);
                        dates.add(postObject.getString("date"));

                        JSONObject guid=postObject.getJSONObject("guid");
                        links.add(guid.getString("rendered"));

                        JSONObject title=postObject.getJSONObject("title");
                        titles.add(title.getString("rendered"));

                        JSONObject content=postObject.getJSONObject("content");
                        contents.add(content.getString("rendered"));

                        JSONObject jsonLinks=postObject.getJSONObject("_links");

                        JSONArray mediaArray=jsonLinks.has("wp:featuredmedia") ? jsonLinks.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray=jsonLinks.has("author") ? jsonLinks.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        sourceUrls.add("");
                        authorNames.add("");

                        for(int j=0;j<mediaArray.length();j++){
                            HashMap<String, String> headerParams = new HashMap();
                            JSONObject mediaObject=mediaArray.getJSONObject(j);
                            String media=mediaObject.getString("href");
                            mediaLinks.add(media);
                            MessageCallback messageCallback = new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    // The count drops before parsing, so a reply that fails to
                                    // parse still counts as answered.
                                    pendingFetches--;
                                    parseSourceUrl(message);
                                }

                                private void parseSourceUrl(String message) {
                                    try {
                                        JSONObject mediaReply = new JSONObject(message);
                                        String sourceUrl = mediaReply.getString("source_url");
                                        if (index < sourceUrls.size()) sourceUrls.set(index, sourceUrl);
                                        // Only the author callback rebuilds the views. Fetches run
                                        // one at a time in the order they were started, so a
                                        // post's author answers after its image.
                                        if (pendingFetches == 0) {
                                            loading = false;

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            };

                            JsonFetchTask sourceUrlTask = new JsonFetchTask(getActivity(), messageCallback,headerParams);
                            // The count rises before execute, so it is not zero while a started
                            // fetch has not answered. It is not reset by a refresh, so fetches
                            // left over from an earlier refresh must also answer before this one
                            // rebuilds the views.
                            pendingFetches++;
                            sourceUrlTask.execute(media);

                        }

                        for(int m=0;m<authorArray.length();m++){
                            HashMap<String, String> headerParams = new HashMap();
                            JSONObject authorObject=authorArray.getJSONObject(m);
                            String author=authorObject.getString("href");
                            authorLinks.add(author);

                            MessageCallback authorCallback = new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    pendingFetches--;
                                    parseAuthorName(message);
                                }

                                private void parseAuthorName(String message) {
                                    try {
                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject authorReply = new JSONObject(message.isEmpty() ? "{}" : message);
                                        // optString gives an empty string for a missing name, so
                                        // the slot is set to empty instead of throwing.
                                        String name = authorReply.optString("name");
                                        if (index < authorNames.size()) authorNames.set(index, name);
                                        // rebuilds the list and the slider once the first page has fully arrived
                                        if (pendingFetches == 0) {
                                            loading = false;
                                            // A new adapter over the same lists makes the list
                                            // draw the images that the media callbacks set without
                                            // a notify.
                                            newsAdapter=new NewsAdapter(getActivity(), sourceUrls,titles, contents, links,dates, authorNames);
                                            recyclerView.setAdapter(newsAdapter);
                                            //addingSlider
                                            if (sourceUrls.size() > 5) {
                                                sliderImages.clear();
                                                sliderTitles.clear();

                                                // the first five images and titles go to the slider
                                                for (int i = 0; i < 5; i++) {
                                                    sliderImages.add(sourceUrls.get(i));
                                                    sliderTitles.add(titles.get(i));
                                                }

                                                SliderAdapter newSliderAdapter = new SliderAdapter(getActivity(), sliderImages, sliderTitles, contents, links, dates, authorNames);
                                                sliderPager.setAdapter(newSliderAdapter);

                                                pageIndicator.setViewPager(sliderPager);
                                                currentPage = sliderPager.getCurrentItem();
                                                // As in onCreateView, currentPage ends one ahead of
                                                // the item that is set.
                                                sliderPager.setCurrentItem(currentPage++, true);
                                                pageCount = sliderPager.getAdapter().getCount();

                                                // The old loop is removed before the new one is
                                                // posted, so repeated refreshes keep a single slider
                                                // loop.
                                                handler.removeCallbacks(sliderRunnable);
                                                handler.postDelayed(sliderRunnable, 1000);

                                            }
                                            //addingSlider
                                            newsAdapter.notifyDataSetChanged();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            };

                            JsonFetchTask authorNameTask = new JsonFetchTask(getActivity(), authorCallback,headerParams);
                            pendingFetches++;
                            authorNameTask.execute(author);
                        }
                    }


                } catch (JSONException e) {
                    // After the clear at the start, a body that is not an array leaves every list
                    // empty.
                    e.printStackTrace();
                    Log.e(logTag, "Error_in_json_handling1" + e);
                    swipeRefresh.setRefreshing(false);
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                swipeRefresh.setRefreshing(false);
            }
        });
        requestQueue.add(feedRequest);
            }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        handler.removeCallbacks(sliderRunnable);
    }

    /**
     * Called by the SwipeRefreshLayout when the user pulls down, since onCreateView registers this
     * fragment as its listener.
     */
    @Override
    public void onRefresh() {
        // The spinner is turned on here and turned off once reloadFeed has a response or an error.
        swipeRefresh.setRefreshing(true);
        reloadFeed();
    }
}
