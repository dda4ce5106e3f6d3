/*
 * Shows a feed of sports posts read as a JSON array from a paged endpoint, with a five-item slider
 * above a vertical list. onCreateView binds the list to the article lists MainActivity already
 * holds and starts the slider when more than five posts exist; scrolling the outer
 * NestedScrollView to its end calls loadNextPage with the next page number. Each post's text
 * fields come from the page reply, while its image URL and author name come from one further JSON
 * fetch per link, written into the slot reserved at the post's index. A pull-to-refresh runs
 * reloadData, which empties the lists, asks for page one and rebuilds both adapters once its
 * counted fetches have answered. A Handler loop advances the slider, and onDestroyView removes it.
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
import com.dordatra.newsato.c.NewsAdapter5;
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
 * Sports news tab: a five-item auto-advancing slider above a vertically paged list, with
 * swipe-to-refresh reloading page one. The article lists are static and, after onCreateView, are
 * the same list objects as MainActivity's sports lists, so every add or clear here also changes
 * what MainActivity holds.
 */
public class SportsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Within this class it is only ever assigned false, when a refresh's fetch count comes back to
     * zero.
     */
    boolean loading;
    View rootView;
    /**
     * currentPage is the slider item the auto-advance loop last moved to, and pageCount is the
     * slider adapter's item count; both are set again each time a slider adapter is attached.
     */
    int pageCount,currentPage;
    ProgressBar progressBar;
    /**
     * Static, so one value is shared by all instances; each onCreateView and each refresh rebuild
     * replaces the adapter.
     */
    public static RecyclerView recyclerView;
    public static NewsAdapter5 listAdapter;
    /**
     * Created on first use by either loader and reused after that.
     */
    private RequestQueue requestQueue;
private StringRequest stringRequest;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Static slider copies of the first five image URLs and titles; they are cleared before every
     * refill and by reloadData, so they never hold more than five entries.
     */
    private static ArrayList<String> sliderImageUrls = new ArrayList<>();

    private static ArrayList<String> sliderTitles = new ArrayList<>();
    private CircleIndicator indicator;
    ViewPager viewPager;
    SliderAdapter sliderAdapter;
    LinearLayoutManager layoutManager;
    NestedScrollView nestedScrollView;
    /**
     * These lists are parallel by index: titles, dates, guids and contents are filled at once,
     * while imageUrls and authorNames get an empty slot per post that separate fetch callbacks
     * fill in later.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> guids = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authorNames = new ArrayList<>();
    /**
     * authorLinks and mediaLinks are not rebound in onCreateView, so unlike the other lists they
     * stay this class's own; each gains one entry per link href found in a page reply.
     */
    public static ArrayList<String> authorLinks = new ArrayList<>();
    public static ArrayList<String> mediaLinks = new ArrayList<>();
    /**
     * Number of the last page asked for; page 1 is taken as already present, so the first scroll
     * to the end requests page 2.
     */
    int page = 1;

    private AdView adViewTop;
    private AdView adViewBottom;
    /**
     * True from the moment a scroll-triggered request is queued until its reply is fully read or
     * fails.
     */
    private boolean loadingMore = false;
    private boolean initialized = false;
    private String logTag = "Splash=";
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_sports,container,false);
        viewPager = rootView.findViewById(R.id.subviewpager);
        recyclerView = rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);
        nestedScrollView = rootView.findViewById(R.id.nestedscroll);
        indicator = rootView.findViewById(R.id.indicator);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // All three progress colors are the same red.
        refreshLayout.setColorSchemeColors(Color.RED,Color.RED,Color.RED);
        adViewTop = rootView.findViewById(R.id.ad_view);
        adViewBottom = rootView.findViewById(R.id.ad_view1);
        // One AdRequest is built and used for both banners.
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewTop.loadAd(adRequest);
        adViewBottom.loadAd(adRequest);
        // imageUrls is bound to MainActivity's source-URL list, so those URLs are what both
        // adapters show as images.
        imageUrls = MainActivity.sportsSourceUrls;
        authorNames = MainActivity.sportsAuthorNames;
        dates = MainActivity.sportsDates;
        titles = MainActivity.sportsTitles;
        contents = MainActivity.sportsContents;
        guids = MainActivity.sportsGuids;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // layout pass on updates.
        recyclerView.setHasFixedSize(true);
        indicator.setViewPager(viewPager);

        // The slider needs more than five posts, that is at least six; with five or fewer the
        // pager keeps no adapter, which reloadData's null check allows for.
        if(imageUrls.size()>5)
        {
            sliderImageUrls.clear();
            sliderTitles.clear();
            // Copies positions 0 to 4, which the size check guarantees exist in imageUrls; titles
            // must be at least as long.
            for (int i = 0; i < 5; i++) {
                sliderImageUrls.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }
            sliderAdapter = new SliderAdapter(getActivity(),sliderImageUrls,sliderTitles,contents,guids,dates,authorNames);
            viewPager.setAdapter(sliderAdapter);
            indicator.setViewPager(viewPager);
            // The post-increment hands setCurrentItem the item already showing, so the pager stays
            // put and currentPage ends one past it; from item 0 it holds 1.
            currentPage = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPage++, true);

            pageCount = viewPager.getAdapter().getCount();

            // Removing first keeps a single slide loop queued even if one from an earlier build is
            // still pending; the first step comes after one second.
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable,1000);
            sliderAdapter.notifyDataSetChanged();
        }
        // With nested scrolling off, the outer NestedScrollView scrolls the list together with the
        // slider and ads, which is why the end-of-list check sits on its listener.
        recyclerView.setNestedScrollingEnabled(false);
        listAdapter = new NewsAdapter5(getActivity(),imageUrls,titles,contents,guids,dates,authorNames);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override

            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scroll content; comparing its height with the viewport's
                // tells when the bottom is reached.
                View view = v.getChildAt(v.getChildCount() - 1);

                // Load the next page once scrolling down reaches the bottom of the content
                if (view != null && (scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight()))
                        && scrollY > oldScrollY) {

                    // Bottom example: content 3000px in a 1200px viewport counts as reached once
                    // scrollY is at least 1800, and scrollY > oldScrollY ignores upward moves.
                    // Item example: 20 items, first visible at 14 and 6 attached views give 20 >=
                    // 20, so a page is requested.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // loadingMore stays set while a page request is pending, so only one is sent.

                    if (!loadingMore&&(visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loadingMore = true;
                        // page is raised before the call because loadNextPage reads it to build
                        // the URL; the error listener lowers it again.
                        page++;

                        loadNextPage();

                    }

                }


            }

        });

        return rootView;
    }
    /**
     * Requests the current value of page and appends its posts to the shared lists. The text
     * fields are added at once, while image URLs and author names arrive later through one
     * JsonFetchTask per link and are set at their post's index. One RequestQueue serves every
     * call.
     */
    public void loadNextPage(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The URL is the base, the category-page path, "=" and the page number, so page 3 ends in
        // "=3"; the reply must parse as a JSON array of post objects.
        stringRequest = new StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory11Page+"="+page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    // Stops the spinner as soon as the body parses as an array, before any post is
                    // read.
                    refreshLayout.setRefreshing(false);
                    for (int i = 0; i <  jsonArray.length(); i++) {
                        JSONObject postObject = jsonArray.getJSONObject(i);
                        // getString and getJSONObject throw JSONException when a key is absent,
                        // which ends the loop and leaves the rest of the reply unread.
                        dates.add(postObject.getString("date"));

                        JSONObject objguid = postObject.getJSONObject("guid");
                        guids.add(objguid.getString("rendered"));

                        JSONObject objTitle = postObject.getJSONObject("title");
                        titles.add(objTitle.getString("rendered"));

                        JSONObject objcontent = postObject.getJSONObject("content");
                        contents.add(objcontent.getString("rendered"));

                        JSONObject objLinks = postObject.getJSONObject("_links");
                        // A post with no featured media or author link gets empty arrays, so the
                        // remaining posts in this response are still read.
                        JSONArray mediaArray = objLinks.has("wp:featuredmedia") ? objLinks.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = objLinks.has("author") ? objLinks.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        // The empty placeholders keep imageUrls and authorNames as long as titles,
                        // so the adapter can bind this post before its fetches answer.
                        imageUrls.add("");
                        authorNames.add("");
                        // A post with several media links fires one fetch per link; each reply
                        // writes the same slot, so the last one to answer wins.
                        for (int j = 0; j <mediaArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject mediaObj = mediaArray.getJSONObject(j);
                            String mediaUrl = mediaObj.getString("href");
                            mediaLinks.add(mediaUrl);
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback(){

                                @Override
                                public void onMessage(String message) {
                                    parseSourceUrl(message);
                                }
                                private void parseSourceUrl(String message) {
                                    try {
                                        JSONObject sourceObj = new JSONObject(message);
                                        String sourceUrl = sourceObj.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, sourceUrl);
                                        // Each answered fetch rebinds the whole list.
                                        listAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            jsonFetchTask.execute(mediaUrl);
                        }
                        for (int j = 0; j <authorArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject authorObj = authorArray.getJSONObject(j);
                            String authorUrl = authorObj.getString("href");
                            authorLinks.add(authorUrl);
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback(){

                                @Override
                                public void onMessage(String message) {
                                    parseAuthorName(message);
                                }
                                private void parseAuthorName(String message) {
                                    try {

                                        JSONObject authorObj =new JSONObject(message);
                                        String authorName = authorObj.getString("name");
                                        if (index < authorNames.size()) authorNames.set(index, authorName);
                                        listAdapter.notifyDataSetChanged();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            jsonFetchTask.execute(authorUrl);
                        }

                    }
                    // Cleared only after the whole array has been read, which lets the next scroll
                    // to the end trigger another page.
                    loadingMore = false;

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
                loadingMore = false;
            }

        });
        // Volley delivers both listeners on the main thread, so the list changes they make happen
        // on the same thread as the adapters' binding.
        requestQueue.add(stringRequest);
    }
    /**
     * Clears every list, including the ones shared with MainActivity, then fetches page one again.
     * The list and slider are rebuilt once every image and author fetch of the page has answered,
     * whatever the page's size. The page counter restarts from one here.
     */
    public void reloadData(){
        guids.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorLinks.clear();
        mediaLinks.clear();
        sliderImageUrls.clear();
        sliderTitles.clear();
        // Notifying right after clearing keeps the adapters from binding positions that no longer
        // exist.
        listAdapter.notifyDataSetChanged();
        // The pager has no adapter when no slider was ever built.
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        page = 1;
        // The URL always names page 1, whatever page held before.
        stringRequest = new StringRequest(Request.Method.GET,ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory11Page+"="+1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                if (response == null) {
                    Log.d("value of receivebill","no value coming from server");
                    // The dialog has a single OK button whose handler does nothing beyond closing
                    // it.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                try {
                    jsonArray = new JSONArray(response);
                    // Stops the spinner once the body parses; the error paths below stop it in
                    // their own way.
                    refreshLayout.setRefreshing(false);
                    for (int i = 0; i <  jsonArray.length(); i++) {
                        JSONObject postObject = jsonArray.getJSONObject(i);
                        dates.add(postObject.getString("date"));

                        JSONObject objguid = postObject.getJSONObject("guid");
                        guids.add(objguid.getString("rendered"));

                        JSONObject objTitle = postObject.getJSONObject("title");
                        titles.add(objTitle.getString("rendered"));

                        JSONObject objcontent = postObject.getJSONObject("content");
                        contents.add(objcontent.getString("rendered"));

                        JSONObject objLinks = postObject.getJSONObject("_links");
                        // Missing link keys give empty arrays, as in loadNextPage, so such a post
                        // adds nothing to pendingFetches.
                        JSONArray mediaArray = objLinks.has("wp:featuredmedia") ? objLinks.getJSONArray("wp:featuredmedia") : new JSONArray();
                        JSONArray authorArray = objLinks.has("author") ? objLinks.getJSONArray("author") : new JSONArray();

                        // The post's image and author keep its index; their fetches fill them in.
                        // A reply whose slot a refresh has emptied since is dropped.
                        final int index = titles.size() - 1;
                        imageUrls.add("");
                        authorNames.add("");
                        for (int j = 0; j <mediaArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject mediaObj = mediaArray.getJSONObject(j);
                            String mediaUrl = mediaObj.getString("href");
                            mediaLinks.add(mediaUrl);
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback(){

                                @Override
                                public void onMessage(String message) {
                                    // The count drops before parsing, so a reply that fails to
                                    // parse still counts as answered.
                                    pendingFetches--;
                                    parseSourceUrl(message);
                                }
                                private void parseSourceUrl(String message) {
                                    try {
                                        JSONObject sourceObj = new JSONObject(message);
                                        String sourceUrl = sourceObj.getString("source_url");
                                        if (index < imageUrls.size()) imageUrls.set(index, sourceUrl);
                                        // The image callback only clears loading; the author
                                        // callback rebuilds the views. Fetches run one at a time
                                        // in the order they were started, so a post's author
                                        // answers after its image.
                                        if(pendingFetches==0){
                                            loading = false;
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, headers);
                            // Each fetch is counted before execute, so its callback's decrement
                            // always has a matching increment; ten posts with one image and one
                            // author link each add twenty to the count.
                            pendingFetches++;
                            jsonFetchTask.execute(mediaUrl);
                        }
                        for (int j = 0; j <authorArray.length(); j++) {
                            HashMap<String, String> headers = new HashMap<>();
                            JSONObject authorObj = authorArray.getJSONObject(j);
                            String authorUrl = authorObj.getString("href");
                            authorLinks.add(authorUrl);
                            JsonFetchTask jsonFetchTask = new JsonFetchTask(getActivity(), new MessageCallback(){

                                @Override
                                public void onMessage(String message) {
                                    // As with images, the decrement comes first so a bad reply
                                    // still counts as answered.
                                    pendingFetches--;
                                    parseAuthorName(message);
                                }
                                private void parseAuthorName(String message) {
                                    try {

                                        // A failed fetch gives an empty reply and leaves the name empty.
                                        JSONObject authorObj =new JSONObject(message.isEmpty() ? "{}" : message);
                                        // optString returns an empty string when "name" is absent,
                                        // so the empty-reply case leaves the slot as "".
                                        String authorName = authorObj.optString("name");
                                        if (index < authorNames.size()) authorNames.set(index, authorName);
                                        // Once the first page is fully loaded, rebuild the list and the slider
                                        if(pendingFetches==0) {
                                            loading = false;
                                            // A new adapter over the same shared lists replaces
                                            // the one built in onCreateView.
                                            listAdapter = new NewsAdapter5(getActivity(), imageUrls, titles, contents, guids,dates,authorNames);
                                            recyclerView.setAdapter(listAdapter);
                                            // Same rule as onCreateView: at least six posts are
                                            // needed, and positions 0 to 4 are copied.
                                            if (imageUrls.size() > 5) {
                                                sliderImageUrls.clear();
                                                sliderTitles.clear();
                                                for (int i = 0; i < 5; i++) {
                                                    sliderImageUrls.add(imageUrls.get(i));
                                                    sliderTitles.add(titles.get(i));
                                                }
                                                SliderAdapter sliderAdapter = new SliderAdapter(getActivity(), sliderImageUrls, sliderTitles, contents, guids,dates,authorNames);
                                                viewPager.setAdapter(sliderAdapter);
                                                indicator.setViewPager(viewPager);
                                                currentPage = viewPager.getCurrentItem();
                                                // As in onCreateView, the post-increment keeps the
                                                // pager on its current item and leaves currentPage
                                                // one ahead.
                                                viewPager.setCurrentItem(currentPage++, true);
                                                pageCount = viewPager.getAdapter().getCount();
                                                // Removing before posting keeps repeated refreshes
                                                // from stacking extra slide loops, which would make
                                                // slides advance more often.
                                                handler.removeCallbacks(slideRunnable);
                                                handler.postDelayed(slideRunnable,1000);
                                            }
                                            listAdapter.notifyDataSetChanged();
                                        }

                                    } catch (JSONException e) {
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
                    // On a parse failure the success path's call to stop the spinner was never
                    // reached, so it is stopped here.
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Error_in_web_service :" + error.toString());
                // A failed request leaves the lists empty, since they were cleared before it was
                // sent.
                refreshLayout.setRefreshing(false);
            }

        });
        requestQueue.add(stringRequest);
    }
    /**
     * The Handler is created on the thread that builds the fragment, so slide steps run on that
     * thread's looper; the runnable is removed when the view goes away.
     */
    final Handler handler = new Handler();
    /**
     * Each run moves one item and posts itself again, so the loop continues until its callbacks
     * are removed.
     */
    Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last item: with pageCount 5, currentPage 4 becomes 0 and 2
            // becomes 3.
            currentPage = currentPage ==  pageCount - 1 ?  0 :  currentPage + 1;
            viewPager.setCurrentItem(currentPage, true);
            handler.postDelayed(slideRunnable, 6000); //every 6 seconds
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        handler.removeCallbacks(slideRunnable);
    }
    /**
     * SwipeRefreshLayout calls this after a pull gesture, through the listener set in
     * onCreateView.
     */
    @Override
    public void onRefresh() {
        // Keeps the spinner showing during the reload; it is turned off once a response body has
        // parsed, or on an error.
        refreshLayout.setRefreshing(true);
        reloadData();
    }

}
