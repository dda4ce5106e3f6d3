/*
 * Shows the category 4 posts in a RecyclerView beneath an auto-advancing slider of the first five
 * posts, with two banner ads, pull-to-refresh and further pages loaded on scrolling to the end.
 * onCreateView points the static lists at the matching lists held by MainActivity, so whatever is
 * appended or cleared here changes those same lists. loadArticles appends the next page and lets
 * each image or author reply redraw the list. refreshArticles clears the lists and reloads page 1;
 * when an author reply brings pendingFetches back to zero, it rebuilds the list, and the slider if
 * there are enough posts. sliderRunnable, posted on sliderHandler, steps the slider and reposts
 * itself until onDestroyView removes it.
 */
package com.dordatra.newsato.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ApiEndpoints;
import com.dordatra.newsato.MainActivity;
import com.dordatra.newsato.R;
import com.dordatra.newsato.c.ArticleAdapter;
import com.dordatra.newsato.c.SliderAdapter;
import com.dordatra.newsato.callback.MessageCallback;
import com.dordatra.newsato.tasks.JsonFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntertainmentFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so they outlive the fragment instance; onCreateView and the refresh path replace
     * them.
     */
    public static RecyclerView newsList;
    public static ArticleAdapter articleAdapter;
    /**
     * Copies of the first five image addresses and titles, taken when the slider is built. Later
     * changes to imageUrls or titles reach the slider only when it is rebuilt.
     */
    private static ArrayList<String> sliderImageUrls = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();
    /**
     * The six lists from imageUrls to authorNames share one index per post, and imageUrls and
     * authorNames get an empty placeholder per post that the fetch callbacks overwrite. authorUrls
     * and mediaUrls get one entry per link and are never pointed at MainActivity's lists.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> postLinks=new ArrayList<>();
    public static ArrayList<String> dates =new ArrayList<>();
    public static ArrayList<String> authorNames=new ArrayList<>();
    public static ArrayList<String> authorUrls=new ArrayList<>();
    public static ArrayList<String> mediaUrls=new ArrayList<>();
    View rootView;
    ViewPager sliderPager;
    SliderAdapter sliderAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Page number of the latest list request. The scroll listener raises it before loadArticles, a
     * failed request lowers it again, and refreshArticles resets it to 1.
     */
    int page = 1;
    /**
     * sliderPosition is the page the slider loop moves on from; sliderCount is the slider
     * adapter's page count.
     */
    int sliderPosition,sliderCount;
    boolean loading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    private CircleIndicator pageIndicator;
    private SwipeRefreshLayout refreshLayout;
    private com.android.volley.RequestQueue requestQueue;
    private com.android.volley.toolbox.StringRequest listRequest;
    private AdView topAdView;
    private AdView bottomAdView;
    /**
     * True from the moment a next page is requested until its response parses or fails.
     */
    private boolean loadingMore = false;
    private boolean refreshPending = false;
    private String logTag="Splash=";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_entertainment, container, false);
        sliderPager=rootView.findViewById(R.id.subviewpager);
        newsList =rootView.findViewById(R.id.recylerView);
        progressBar=rootView.findViewById(R.id.main_progress);
        scrollView =rootView.findViewById(R.id.nestedscroll);

        pageIndicator=rootView.findViewById(R.id.indicator);
        refreshLayout=rootView.findViewById(R.id.refresh);
        // This fragment is the refresh listener, so a pull-down calls onRefresh.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.RED,Color.RED,Color.RED);
        topAdView=rootView.findViewById(R.id.ad_view);
        bottomAdView=rootView.findViewById(R.id.ad_view1);
        // One AdRequest is built and used for both banners.
        AdRequest adRequest=new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);

        // These assignments replace the lists, so the adapters built below hold MainActivity's
        // list objects, and clear or add calls here change what MainActivity holds.
        imageUrls = MainActivity.entertainmentSourceUrls;
        authorNames = MainActivity.entertainmentAuthorNames;

        dates = MainActivity.entertainmentDates;

        titles = MainActivity.entertainmentTitles;


        contents = MainActivity.entertainmentContents;

        postLinks = MainActivity.entertainmentGuids;




        layoutManager = new LinearLayoutManager(getActivity ());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsList.setLayoutManager(layoutManager);
        // With a fixed size, changes to the items do not make the RecyclerView re-measure itself.
        newsList.setHasFixedSize(true);
        pageIndicator.setViewPager(sliderPager);
        // The slider is built only when there are at least six posts, and it takes positions 0 to
        // 4; with ten posts the slider shows the first five and the list still shows all ten.
        if(imageUrls.size()>5){
            // the first five posts feed the slider
            sliderImageUrls.clear();
            sliderTitles.clear();
            for(int i=0;i<5;i++){
                sliderImageUrls.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }
            // SliderAdapter gets the full contents, links, dates and author lists, whose first
            // five entries belong to the five slider pages.
            sliderAdapter=new SliderAdapter( getActivity (),sliderImageUrls,sliderTitles, contents, postLinks, dates, authorNames);
            sliderPager.setAdapter(sliderAdapter);
            pageIndicator.setViewPager(sliderPager);
            sliderPosition =sliderPager.getCurrentItem();
            // sliderPosition++ passes the current value and then increments it: from page 0 the
            // pager stays on 0 and sliderPosition becomes 1.
            sliderPager.setCurrentItem(sliderPosition++,true);
            // sliderCount is read after the adapter is set, so it is 5 here.
            sliderCount=sliderPager.getAdapter().getCount();
            // Removing any pending run first keeps a single loop alive if onCreateView runs again;
            // the first step comes one second later.
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderHandler.postDelayed(sliderRunnable,1000);
            sliderAdapter.notifyDataSetChanged();
        }

        // With nested scrolling off, the RecyclerView scrolls as part of the NestedScrollView,
        // which is why the end of the list is detected on the scroll view below.
        newsList.setNestedScrollingEnabled(false);
        // The adapter reads the shared lists directly, so appended posts appear after
        // notifyDataSetChanged.
        articleAdapter=new ArticleAdapter( getActivity (),imageUrls,titles,contents, postLinks, dates, authorNames);
        newsList.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom counts as reached when scrollY reaches the content height minus
                    // the visible height, and only while scrolling down. With content 3000 px tall
                    // in a 1000 px view, it fires from scrollY 2000.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        //code to fetch more data for endless scrolling
                        int visibleCount = layoutManager.getChildCount();
                        int totalItem = layoutManager.getItemCount();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        // The flag is set once a page is asked for, so repeated scroll events
                        // request one page at a time.
                        if(!loadingMore && visibleCount + firstVisible >= totalItem){
                            loadingMore = true;
                            page++;
                            loadArticles();
                        }

                    }
                }
            }
        });
        return rootView;
    }

    public void loadArticles(){
        // The queue is created once and reused by later pages and by refreshes.
        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue( getActivity ());
        // The URL ends in "=" plus page, so page 2 asks for posts?categories=4&page=2.
        listRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory4Page+"="+page,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing below is still attempted after this dialog.
                        if (response == null)
                        {
                            Log.d ("value of receivebill", "no value coming from server");
                            new android.support.v7.app.AlertDialog.Builder ( getActivity ())
                                    .setMessage (  getActivity ().getResources ().getString (R.string.server_not_repond_message))
                                    .setPositiveButton (android.R.string.ok,
                                            new DialogInterface.OnClickListener ()
                                            {
                                                public void onClick (DialogInterface dialog, int whichButton)
                                                {
                                                }
                                            }
                                    )
                                    .show ();
                        }
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);

                                // A missing key throws JSONException, which skips the rest of the
                                // page and also the loadingMore reset at the end.
                                String date=jsonObject.getString("date");
                                dates.add(date);


                                JSONObject guidJson=jsonObject.getJSONObject("guid");
                                String link=guidJson.getString("rendered");
                                postLinks.add(link);

                                JSONObject titleJson=jsonObject.getJSONObject("title");
                                String title=titleJson.getString("rendered");
                                titles.add(title);

                                JSONObject contentJson = jsonObject.getJSONObject("content");
                                String content = contentJson.getString("rendered");
                                contents.add(content);

                                JSONObject linksObject=jsonObject.getJSONObject("_links");

                                JSONArray wpFeaturedmedia=linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray author=linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();
                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                // The empty placeholders keep imageUrls and authorNames level with
                                // titles, so the callbacks' set(index, …) has a slot.
                                imageUrls.add("");
                                authorNames.add("");
                                for(int j=0;j<wpFeaturedmedia.length();j++){
                                    HashMap<String, String> headers = new HashMap<>();
                                    JSONObject jsonMedia=wpFeaturedmedia.getJSONObject(j);
                                    String mediaUrl = jsonMedia.getString("href");
                                    mediaUrls.add(mediaUrl);
                                    // Fetches for further pages are not counted in pendingFetches;
                                    // each reply just updates its slot and redraws.
                                    JsonFetchTask jsonFetchTask=new JsonFetchTask( getActivity (), new MessageCallback() {
                                        @Override
                                        public void onMessage(String response) {

                                            parseSourceUrl(response);

                                        }

                                        private void parseSourceUrl(String response) {
                                            try{
                                                // An empty reply or one without source_url throws
                                                // and leaves the empty placeholder.
                                                JSONObject jsonObject = new JSONObject(response);
                                                String source_url = jsonObject.getString("source_url");

                                                if (index < imageUrls.size()) imageUrls.set(index, source_url);
                                                // Each resolved image or author refreshes the whole
                                                // list, so its row shows it.
                                                articleAdapter.notifyDataSetChanged();

                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    },headers);
                                    jsonFetchTask.execute(mediaUrl);
                                }
                                for(int k=0;k<author.length();k++){
                                    HashMap<String, String> headers = new HashMap<>();
                                    JSONObject jsonAuthor=author.getJSONObject(k);
                                    String authorUrl = jsonAuthor.getString("href");
                                    authorUrls.add(authorUrl);

                                    JsonFetchTask jsonFetchTask=new JsonFetchTask( getActivity (), new MessageCallback() {
                                        @Override
                                        public void onMessage(String response) {

                                            parseAuthorName(response);

                                        }

                                        private void parseAuthorName(String response) {
                                            try{
                                                // Unlike the refresh path, an empty reply or a
                                                // missing name throws here and leaves the author
                                                // empty.
                                                JSONObject jsonObject = new JSONObject(response);
                                                String name = jsonObject.getString("name");

                                                if (index < authorNames.size()) authorNames.set(index, name);


                                                articleAdapter.notifyDataSetChanged();

                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    },headers);

                                    jsonFetchTask.execute(authorUrl);

                                }


                            }
                            // Reached only when the whole page has parsed, which lets the next
                            // scroll to the end request another page.
                            loadingMore = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e (logTag,"Error_in_json_handling1"+e);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The same page is asked for again on the next scroll to the end.
                        Log . e (logTag, "Error_in_web_service :"+volleyError.toString ());
                        // Example: a failed page 3 request sets page back to 2, and the next
                        // scroll raises it to 3 again.
                        page--;
                        loadingMore = false;
                    }
                });
        requestQueue.add(listRequest);
    }
    /**
     * Empties every shared list, MainActivity's included, and requests page 1 again. Unlike
     * loadArticles, it counts the image and author fetches in pendingFetches and rebuilds the
     * adapters when the count returns to zero.
     */
    public void refreshArticles(){
        // The slider copies are emptied along with the shared lists, and both adapters are told,
        // so the slider stays empty until every fetch of the page has answered.
        postLinks.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorUrls.clear();
        mediaUrls.clear();
        sliderImageUrls.clear();
        sliderTitles.clear();
        // Notifying right after clearing keeps the RecyclerView from showing rows whose entries
        // are gone while the request is in flight.
        articleAdapter.notifyDataSetChanged();
        if (sliderPager.getAdapter() != null) sliderPager.getAdapter().notifyDataSetChanged();
        // A refresh restarts from page 1, and so does the paging after it.
        page = 1;
        // The same lazily created queue that loadArticles uses.
        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
        // The page is fixed at "=1" here, whatever the page field held.
        listRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET,ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory4Page+"=1",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null)
                        {
                            Log.d ("value of receivebill", "no value coming from server");
                            new android.support.v7.app.AlertDialog.Builder (getActivity())
                                    .setMessage (getActivity ().getResources ().getString (R.string.server_not_repond_message))
                                    .setPositiveButton (android.R.string.ok,
                                            new DialogInterface.OnClickListener ()
                                            {
                                                public void onClick (DialogInterface dialog, int whichButton)
                                                {
                                                }
                                            }
                                    )
                                    .show ();
                        }
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            // The spinner stops once the reply parses as a JSON array, before any
                            // image or author has arrived.
                            refreshLayout.setRefreshing(false);
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);

                                String date=jsonObject.getString("date");
                                dates.add(date);


                                JSONObject guidJson=jsonObject.getJSONObject("guid");
                                String link=guidJson.getString("rendered");
                                postLinks.add(link);

                                JSONObject titleJson=jsonObject.getJSONObject("title");
                                String title=titleJson.getString("rendered");
                                titles.add(title);

                                JSONObject contentJson = jsonObject.getJSONObject("content");
                                String content = contentJson.getString("rendered");
                                contents.add(content);

                                JSONObject linksObject=jsonObject.getJSONObject("_links");

                                JSONArray wpFeaturedmedia=linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray author=linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();
                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                imageUrls.add("");
                                authorNames.add("");
                                for(int j=0;j<wpFeaturedmedia.length();j++){
                                    HashMap<String, String> headers = new HashMap<>();
                                    JSONObject jsonMedia=wpFeaturedmedia.getJSONObject(j);
                                    String mediaUrl = jsonMedia.getString("href");
                                    mediaUrls.add(mediaUrl);
                                    JsonFetchTask jsonFetchTask=new JsonFetchTask(getActivity(), new MessageCallback() {
                                        @Override
                                        public void onMessage(String response) {
                                            // Lowered before parsing, so a reply that fails to
                                            // parse still counts as answered.
                                            pendingFetches--;

                                            parseSourceUrl(response);

                                        }

                                        private void parseSourceUrl(String response) {
                                            try{
                                                JSONObject jsonObject = new JSONObject(response);
                                                String source_url = jsonObject.getString("source_url");

                                                if (index < imageUrls.size()) imageUrls.set(index, source_url);
                                                // Only the author callback rebuilds the list;
                                                // reaching zero here just clears loading.
                                                if(pendingFetches==0){
                                                    loading=false;

                                                }
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    },headers);
                                    // Raised before execute, once per started fetch, to match the
                                    // single decrement in its callback.
                                    pendingFetches++;
                                    jsonFetchTask.execute(mediaUrl);
                                }
                                for(int k=0;k<author.length();k++){
                                    HashMap<String, String> headers = new HashMap<>();
                                    JSONObject jsonAuthor=author.getJSONObject(k);
                                    String authorUrl = jsonAuthor.getString("href");
                                    authorUrls.add(authorUrl);

                                    JsonFetchTask jsonFetchTask=new JsonFetchTask( getActivity (), new MessageCallback() {
                                        @Override
                                        public void onMessage(String response) {
                                            pendingFetches--;

                                            parseAuthorName(response);

                                        }

                                        private void parseAuthorName(String response) {
                                            try{
                                                // A failed fetch gives an empty reply and leaves the name empty.
                                                JSONObject jsonObject = new JSONObject(response.isEmpty() ? "{}" : response);
                                                // optString gives an empty string when name is
                                                // absent, and nothing is thrown.
                                                String name = jsonObject.optString("name");

                                                if (index < authorNames.size()) authorNames.set(index, name);
                                                // rebuild the list and the slider once every fetch of the page has answered
                                                if(pendingFetches==0){
                                                    loading=false;
                                                    // A new ArticleAdapter over the same list objects
                                                    // replaces the old one, and the static field now
                                                    // points at it.
                                                    articleAdapter=new ArticleAdapter( getActivity (),imageUrls,titles,contents, postLinks, dates, authorNames);
                                                    newsList.setAdapter(articleAdapter);
                                                    // As in onCreateView, the slider is rebuilt only
                                                    // when there are at least six posts; with five or
                                                    // fewer, the slider emptied by the refresh stays
                                                    // empty.
                                                    if(imageUrls.size()>5) {
                                                        sliderImageUrls.clear();
                                                        sliderTitles.clear();
                                                        for (int i = 0; i < 5; i++) {
                                                            sliderImageUrls.add(imageUrls.get(i));
                                                            sliderTitles.add(titles.get(i));
                                                        }

                                                        // A new SliderAdapter is set, so the pager and the
                                                        // indicator start over on fresh copies of the first
                                                        // five entries.
                                                        SliderAdapter refreshedSliderAdapter = new SliderAdapter( getActivity (), sliderImageUrls, sliderTitles, contents, postLinks, dates, authorNames);
                                                        sliderPager.setAdapter(refreshedSliderAdapter);

                                                        pageIndicator.setViewPager(sliderPager);
                                                        sliderPosition = sliderPager.getCurrentItem();
                                                        // Post-increment again: the pager stays on its
                                                        // current page and the loop counts on from one past
                                                        // it.
                                                        sliderPager.setCurrentItem(sliderPosition++, true);

                                                        sliderCount = sliderPager.getAdapter().getCount();
                                                        // The old loop is removed before the new one is
                                                        // posted one second out, so two loops never run at
                                                        // once.
                                                        sliderHandler.removeCallbacks(sliderRunnable);
                                                        sliderHandler.postDelayed(sliderRunnable, 1000);
                                                    }
                                                    articleAdapter.notifyDataSetChanged();

                                                }
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    },headers);

                                    pendingFetches++;
                                    jsonFetchTask.execute(authorUrl);

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log .e (logTag,"Error_in_json_handling1"+e);
                            // The spinner also stops when the reply does not parse, leaving the
                            // lists filled as far as parsing got.
                            refreshLayout.setRefreshing(false);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log . e (logTag, "Error_in_web_service :"+volleyError.toString ());
                        // On a network error the spinner stops, and the lists stay empty until the
                        // next pull.
                        refreshLayout.setRefreshing(false);
                    }
                });
        requestQueue.add(listRequest);
    }

    /**
     * SwipeRefreshLayout calls this when the user pulls down, as registered in onCreateView.
     */
    @Override
    public void onRefresh() {
        // The spinner stays on until a refresh response parses or fails.
        refreshLayout.setRefreshing(true);
        refreshArticles();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, and it carries sliderRunnable
     * from one step to the next.
     */
    final Handler sliderHandler = new Handler();

    // advances the slider one page every few seconds, wrapping around at the end
    Runnable sliderRunnable= new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last one: with 5 pages, position 4 steps to 0 and
            // position 2 steps to 3.
            if (sliderPosition == sliderCount - 1) {
                sliderPosition = 0;
            } else {
                sliderPosition = sliderPosition + 1;
            }
            sliderPager.setCurrentItem(sliderPosition, true);
            // Each run posts the next one 6 seconds later, so the loop goes on until
            // removeCallbacks is called.
            sliderHandler.postDelayed(sliderRunnable, 6000);

        }
    };
}
