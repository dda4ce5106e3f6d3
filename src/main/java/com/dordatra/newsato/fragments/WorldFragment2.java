/*
 * Shows a news feed in a vertical list, with a five-slide slider that advances by itself and two
 * banner ads, using post lists it shares with MainActivity. onCreateView binds the views, points
 * the fields at MainActivity's lists, builds the slider and list adapters, and adds a scroll
 * listener that asks for the next page when the bottom is reached. loadNextPage and reloadFeed
 * each send one Volley GET for a page of posts. For each post they append the date, link, title
 * and content, reserve an empty image and author slot at the post's index, and start one fetch per
 * media and author link to fill those slots. reloadFeed first empties every list and restarts from
 * page 1, counting its outstanding fetches in pendingFetches so that the reply which brings the
 * count to zero rebuilds the list and slider. onRefresh runs reloadFeed on the pull gesture, and
 * sliderRunnable moves the slider until onDestroyView removes it.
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

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Index of the slide shown last; sliderRunnable wraps it back to 0 after slideCount - 1.
     */
    int sliderPosition;
    /**
     * Page count of the slider adapter, read right after each slider adapter is set.
     */
    int slideCount;
    /**
     * Static, so any code can reach it through the class, and each onCreateView or refresh rebuild
     * replaces it for every instance. The fetch callbacks notify whichever adapter it holds when
     * they answer.
     */
    public static com.dordatra.newsato.c.NewsCardSharedAdAdapter newsAdapter;
    /**
     * Cleared by the refresh fetch callbacks once pendingFetches reaches zero.
     */
    boolean isLoading;
    /** Image and author fetches of a refresh that have not answered yet. */
    private int pendingFetches;
    View rootView;
    public static RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    ViewPager viewPager;
    com.dordatra.newsato.c.SliderAdapter sliderAdapter;
    /**
     * Hold copies of the first five image URLs and titles. They are cleared and refilled each time
     * a slider adapter is built, so slide i shows post i.
     */
    private static ArrayList<String> sliderImageUrls = new ArrayList<>();
    private static ArrayList<String> sliderTitles = new ArrayList<>();
    /**
     * The empty lists created here serve only until onCreateView points these fields at
     * MainActivity's lists.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> dates = new ArrayList<>();
    public static ArrayList<String> authorNames = new ArrayList<>();
    /**
     * Every author link fetched, in fetch order. This list is not aligned with the posts, because
     * a post may have zero or several links.
     */
    public static ArrayList<String> authorUrls = new ArrayList<>();
    /**
     * Every media link fetched, in fetch order. A post with two media links adds two entries here
     * but only one image slot.
     */
    public static ArrayList<String> mediaUrls = new ArrayList<>();

    NestedScrollView scrollView;
    private com.android.volley.RequestQueue requestQueue;
    private com.android.volley.toolbox.StringRequest jsonRequest;
    /**
     * Last page requested. The scroll listener raises it before loadNextPage runs, a failed
     * request lowers it again, and reloadFeed resets it to 1.
     */
    int pageNumber = 1;
    /**
     * Lets the scroll listener start only one next-page request at a time. It is cleared once that
     * page has parsed or the request has failed.
     */
    private boolean loadingMore = false;
    private boolean loadMoreFlag = false;
    private CircleIndicator indicator;
    private SwipeRefreshLayout swipeRefresh;

    private String logTag = "Splash=";
    /**
     * Schedules sliderRunnable. Each postDelayed is preceded by removeCallbacks, so only one
     * slider loop is scheduled at a time.
     */
    final android.os.Handler sliderHandler = new android.os.Handler();
    private com.google.android.gms.ads.AdView topAdView;
    private com.google.android.gms.ads.AdView bottomAdView;


    public WorldFragment2() {
        // Required empty public constructor

    }

    /**
     * Wires the views in a fixed order: ads first, then the shared lists, then the adapters that
     * wrap those lists, and last the scroll listener that pages more posts into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_world, container, false);

        viewPager = rootView.findViewById(R.id.subviewpager);
        recyclerView =rootView.findViewById(R.id.recylerView);
        progressBar = rootView.findViewById(R.id.main_progress);

        scrollView = rootView.findViewById(R.id.nestedscroll);

        indicator= rootView.findViewById(R.id.indicator);
        swipeRefresh = rootView.findViewById(R.id.refresh) ;
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.RED, Color.RED);


        // ads
        topAdView = rootView.findViewById(R.id.ad_view);
        bottomAdView = rootView.findViewById(R.id.ad_view1);

        // One request object serves both banners; each view loads its own ad from it.
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
        bottomAdView.loadAd(adRequest);
        // These are reference assignments, so the fragment's lists and MainActivity's youth
        // lists become the same objects. Anything appended here also shows up in MainActivity, and
        // the clears in reloadFeed empty MainActivity's lists as well.
        imageUrls = MainActivity.youthSourceUrls;
        authorNames = MainActivity.youthAuthorNames;
        dates = MainActivity.youthDates;
        titles = MainActivity.youthTitles;
        contents = MainActivity.youthContents;
        links = MainActivity.youthGuids;

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        indicator.setViewPager(viewPager);


        // The slider is built only when there are more than five entries. With six posts, slides 0
        // to 4 show posts 0 to 4, and with five or fewer the pager keeps no adapter.
        if(imageUrls.size()>5) {
            sliderImageUrls.clear();
            sliderTitles.clear();

            for(int i = 0;i<5;i++)
            {
                sliderImageUrls.add(imageUrls.get(i));
                sliderTitles.add(titles.get(i));
            }
            // Besides the five-item image and title lists, the adapter gets the full content,
            // link, date and author lists, which start with the same five posts, so slide i can
            // reach post i's other fields.
            sliderAdapter= new com.dordatra.newsato.c.SliderAdapter(getActivity(),sliderImageUrls,sliderTitles,contents,links,dates,authorNames);
            viewPager.setAdapter(sliderAdapter);

            indicator.setViewPager(viewPager);

            sliderPosition = viewPager.getCurrentItem();
            viewPager.setCurrentItem(sliderPosition++,true);
            // With the five slides built above this is 5, so the slider wraps after index 4.
            slideCount = viewPager.getAdapter().getCount();
            // Removing any pending run first keeps a re-created view from starting a second loop
            // next to the old one.
            sliderHandler.removeCallbacks(sliderRunnable);
            // The first advance comes after one second; from then on the runnable reposts itself
            // every six seconds.
            sliderHandler.postDelayed(sliderRunnable, 1000);
            sliderAdapter.notifyDataSetChanged();


        }


        // The list sits inside the NestedScrollView, so scrolling is left to the outer view and
        // the bottom check below reads the outer view's position.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the shared lists themselves, so posts appended later show up once it is
        // notified.
        newsAdapter = new com.dordatra.newsato.c.NewsCardSharedAdAdapter(getActivity(),imageUrls,titles,contents,links,dates,authorNames);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x,int y, int oldX, int oldY) {

                // Guards against a scroll view with no children before its last child's height is
                // read.
                if(nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // reached the bottom of the scroll content while scrolling down
                    if ((y >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) && y > oldY) {

                        // The listener fires when y reaches the content height minus the viewport
                        // height. For example, with 3000 pixels of content and a 1000-pixel
                        // viewport it fires once y is at least 2000 while scrolling down.
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();


                        if (!loadingMore) {
                            // The last item must be on screen. For example, with 10 items, the
                            // first visible at position 6 and 4 visible, 6 + 4 >= 10 starts a
                            // load.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Mark a page load as in progress.
                                loadingMore = true;
                                // The page number is raised before the request so that the URL
                                // carries the new page.
                                pageNumber = pageNumber + 1;
                                loadNextPage();
                            }
                        }
                    }
                }
            }
        });


        return rootView;
    }

    public void loadNextPage(){
        // Instantiate the RequestQueue.
        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());


        // Request a string response from the provided URL.
        jsonRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory1361Page + "="+ pageNumber,
                new com.android.volley.Response.Listener<String>() {
                    // Volley delivers this on the main thread, where it appends to the same lists
                    // the adapters display.
                    @Override
                    public void onResponse(String response) {
                        if ( response == null){

                            Log.d("value of receivebill", "no value coming from server");
                            // The dialog only tells the user the server did not answer; its OK
                            // button just closes it.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }

                        try{
                            // The reply must be a JSON array of post objects. A post missing date,
                            // guid, title, content or _links throws, and the catch stops parsing
                            // there, so the posts before it stay appended.
                            JSONArray jsonArray = new JSONArray(response);


                            // Date, link, title and content are appended in one pass in array
                            // order, so those four lists stay aligned by index. Image URLs and
                            // author names get an empty slot per post at the same index, which
                            // their asynchronous fetches fill in.
                            for(int i = 0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // The date string is stored as received, with no parsing.
                                dates.add(jsonObject.getString("date"));

                                JSONObject guidJsonObject = jsonObject.getJSONObject("guid");
                                links.add(guidJsonObject.getString("rendered"));



                                JSONObject titleJsonObject = jsonObject.getJSONObject("title");
                                titles.add(titleJsonObject.getString("rendered"));

                                JSONObject contentJsonObject = jsonObject.getJSONObject("content");
                                contents.add(contentJsonObject.getString("rendered"));

                                JSONObject linksJsonObject = jsonObject.getJSONObject("_links");

                                // A post with no featured media or author entry gets an empty
                                // array, so the rest of the page still parses.
                                JSONArray mediaJsonArray = linksJsonObject.has("wp:featuredmedia") ? linksJsonObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray AuthorJsonArray = linksJsonObject.has("author") ? linksJsonObject.getJSONArray("author") : new JSONArray();

                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                // The index is taken from titles after this post's title is added.
                                // For example, if the lists held 10 posts, the title list now has
                                // 11 and both slots are added at index 10. This holds only while
                                // imageUrls and authorNames are as long as titles before each
                                // post.
                                imageUrls.add("");
                                authorNames.add("");

                                // Each media link is fetched separately. Its source_url fills
                                // the post's slot in imageUrls when the fetch returns.
                                for(int j = 0;j<mediaJsonArray.length();j++){
                                    // An empty header map is passed to every fetch task.
                                    HashMap<String, String> headers = new HashMap<String, String>();
                                    // Each link entry's href is the URL fetched for that media
                                    // item.
                                    final String url = mediaJsonArray.getJSONObject(j).getString("href");
                                    mediaUrls.add(url);


                                    // The task is started with execute(url), and the fetched text
                                    // reaches onMessage.
                                    new com.dordatra.newsato.tasks.JsonFetchTask(getActivity(), new com.dordatra.newsato.callback.MessageCallback() {


                                        @Override
                                        public void onMessage(String message) {
                                            try {
                                                JSONObject mediaObject = new JSONObject(message);
                                                String imagesource = mediaObject.getString("source_url");
                                                // With several media links, each reply writes the
                                                // same slot, so the last one to arrive wins.
                                                if (index < imageUrls.size()) imageUrls.set(index, imagesource);

                                                // The whole list is redrawn after every image reply.
                                                newsAdapter.notifyDataSetChanged();

                                            }catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }, headers).execute(url);



                                }


                                // Each author link is fetched the same way. The returned name
                                // fills the post's slot in authorNames.
                                for(int j = 0;j<AuthorJsonArray.length();j++){
                                    HashMap<String, String> headers = new HashMap<String, String>();
                                    final String url = AuthorJsonArray.getJSONObject(j).getString("href");

                                    // Collected the same way as mediaUrls, one entry per author
                                    // link.
                                    authorUrls.add(url);

                                    new com.dordatra.newsato.tasks.JsonFetchTask(getActivity(), new com.dordatra.newsato.callback.MessageCallback() {


                                        @Override
                                        public void onMessage(String message) {
                                            try {
                                                JSONObject authorObject = new JSONObject(message);
                                                String authorname = authorObject.getString("name");


                                                // The same bounds check as for images. A reply whose
                                                // index is past the end, because a refresh has since
                                                // emptied the lists, is dropped.
                                                if (index < authorNames.size()) authorNames.set(index, authorname);

                                                newsAdapter.notifyDataSetChanged();

                                            }catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }, headers).execute(url);


                                }

                            }
                            // Cleared as soon as the page has parsed, while its image and author
                            // fetches may still be running, so another page can be requested
                            // before they answer.
                            loadingMore = false;

                        }catch (JSONException e){
                            e.printStackTrace();
                            Log.e(logTag,"Error_in_json_handling1"+e);
                        }



                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag,"Error_in_web_service :"+error.toString());
                // The same page is asked for again on the next scroll to the end.
                pageNumber--;
                // Clearing the flag lets the next scroll to the bottom try again.
                loadingMore = false;
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(jsonRequest);

    }



    /**
     * Empties all feed and slider lists, redraws the now empty list, and sends a request for page
     * 1 whose replies refill the lists and rebuild the list and slider.
     */
    public void reloadFeed() {

        // Clearing before the new request makes stale fetch replies fail the size check in their
        // callbacks rather than write into the new posts' slots while the lists are still empty.
        links.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorUrls.clear();
        mediaUrls.clear();
        sliderImageUrls.clear();
        sliderTitles.clear();
        // The list is redrawn empty while the request is out.
        newsAdapter.notifyDataSetChanged();
        // The pager has no adapter when onCreateView found five or fewer entries, hence the null
        // check.
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
        // A refresh restarts from page 1, and so does the paging after it.
        pageNumber = 1;
        // Instantiate the RequestQueue.

        if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());


        // Request a string response from the provided URL.
        jsonRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, ApiEndpoints.apiBaseUrl + ApiEndpoints.postsCategory1361Page + "=1",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if ( response == null){

                            Log.d("value of receivebill", "no value coming from server");
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getResources().getString(R.string.server_not_repond_message))
                                    .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }

                        try{
                            JSONArray jsonArray = new JSONArray(response);
                            // The spinner stops as soon as the reply parses as an array, before
                            // the posts are read or their images and authors arrive.
                            swipeRefresh.setRefreshing(false);

                            // Parses each post into the shared lists exactly as loadNextPage does,
                            // but also counts every fetch it starts.
                            for(int i = 0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                dates.add(jsonObject.getString("date"));


                                JSONObject guidJsonObject = jsonObject.getJSONObject("guid");
                                links.add(guidJsonObject.getString("rendered"));


                                JSONObject titleJsonObject = jsonObject.getJSONObject("title");
                                titles.add(titleJsonObject.getString("rendered"));

                                JSONObject contentJsonObject = jsonObject.getJSONObject("content");
                                contents.add(contentJsonObject.getString("rendered"));

                                JSONObject linksJsonObject = jsonObject.getJSONObject("_links");


                                JSONArray mediaJsonArray = linksJsonObject.has("wp:featuredmedia") ? linksJsonObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray AuthorJsonArray = linksJsonObject.has("author") ? linksJsonObject.getJSONArray("author") : new JSONArray();

                                // The post's image and author keep its index; their fetches fill them in.
                                // A reply whose slot a refresh has emptied since is dropped.
                                final int index = titles.size() - 1;
                                imageUrls.add("");
                                authorNames.add("");

                                for(int j = 0;j<mediaJsonArray.length();j++){
                                    HashMap<String, String> headers = new HashMap<String, String>();
                                    final String url = mediaJsonArray.getJSONObject(j).getString("href");
                                    mediaUrls.add(url);


                                    // Raised before the task starts, so the count covers every
                                    // started fetch. For example, 10 posts each with one media and
                                    // one author link bring it to 20. reloadFeed does not reset
                                    // it, so fetches still running from an earlier refresh count
                                    // too.
                                    pendingFetches++;
                                    new com.dordatra.newsato.tasks.JsonFetchTask(getActivity(), new com.dordatra.newsato.callback.MessageCallback() {


                                        @Override
                                        public void onMessage(String message) {
                                            // Lowered before parsing, so a reply that fails to
                                            // parse still counts as answered.
                                            pendingFetches--;
                                            try {

                                                JSONObject mediaObject = new JSONObject(message);

                                                String imagesource = mediaObject.getString("source_url");
                                                if (index < imageUrls.size()) imageUrls.set(index, imagesource);
                                                // This callback only clears isLoading. The list and
                                                // slider are rebuilt in the author callback. Fetches
                                                // run one at a time in the order they were started,
                                                // so a post's author answers after its image.
                                                if(pendingFetches==0){


                                                    isLoading = false;

                                                }

                                            }catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }, headers).execute(url);



                                }


                                for(int j = 0;j<AuthorJsonArray.length();j++){
                                    HashMap<String, String> headers = new HashMap<String, String>();
                                    final String url = AuthorJsonArray.getJSONObject(j).getString("href");
                                    authorUrls.add(url);
                                    pendingFetches++;
                                    new com.dordatra.newsato.tasks.JsonFetchTask(getActivity(), new com.dordatra.newsato.callback.MessageCallback() {


                                        @Override
                                        public void onMessage(String message) {
                                            // Lowered first for the same reason as in the image
                                            // callback.
                                            pendingFetches--;
                                            try {
                                                // A failed fetch gives an empty reply and leaves the name empty.
                                                JSONObject authorObject = new JSONObject(message.isEmpty() ? "{}" : message);

                                                // optString returns an empty string when the object
                                                // has no name, so no exception is thrown here.
                                                String authorname = authorObject.optString("name");


                                                if (index < authorNames.size()) authorNames.set(index, authorname);

                                                // rebuild the list and the slider once the first page is complete
                                                if(pendingFetches==0){
                                                    // The page is complete only when this reply is the
                                                    // last outstanding one, whether it answers an image
                                                    // or an author fetch.
                                                    isLoading = false;

                                                    // A new adapter over the same lists replaces the
                                                    // static newsAdapter, which loadNextPage's callbacks
                                                    // then notify.
                                                    newsAdapter = new com.dordatra.newsato.c.NewsCardSharedAdAdapter(getActivity(),imageUrls,titles,contents,links,dates,authorNames);
                                                    recyclerView.setAdapter(newsAdapter);

                                                    // imageUrls holds one entry per post of the page
                                                    // here, so the five-slide slider is rebuilt when the
                                                    // page has more than five posts.
                                                    if(imageUrls.size()>5) {
                                                        // The slider is rebuilt from the refreshed first
                                                        // five posts, as in onCreateView.
                                                        sliderImageUrls.clear();
                                                        sliderTitles.clear();
                                                        for(int i = 0;i<5;i++)
                                                        {
                                                            sliderImageUrls.add(imageUrls.get(i));
                                                            sliderTitles.add(titles.get(i));
                                                        }

                                                        // This adapter replaces the one onCreateView built,
                                                        // if any; it is not kept in sliderAdapter.
                                                        com.dordatra.newsato.c.SliderAdapter refreshedSliderAdapter= new com.dordatra.newsato.c.SliderAdapter(getActivity(),sliderImageUrls,sliderTitles,contents,links,dates,authorNames);
                                                        viewPager.setAdapter(refreshedSliderAdapter);

                                                        indicator.setViewPager(viewPager);

                                                        sliderPosition = viewPager.getCurrentItem();
                                                        viewPager.setCurrentItem(sliderPosition++,true);
                                                        // Read from the pager's new adapter, which is 5 with
                                                        // the five slides above.
                                                        slideCount = viewPager.getAdapter().getCount();
                                                        // The old slider loop is removed before the new one
                                                        // is scheduled, so only one loop runs.
                                                        sliderHandler.removeCallbacks(sliderRunnable);
                                                        sliderHandler.postDelayed(sliderRunnable, 1000);


                                                    }

                                                    // The list is redrawn after the rebuild, whether or
                                                    // not the slider was built.
                                                    newsAdapter.notifyDataSetChanged();

                                                }

                                            }catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }, headers).execute(url);


                                }

                            }


                        }catch (JSONException e){
                            e.printStackTrace();
                            Log.e(logTag,"Error_in_json_handling1"+e);
                            // A parse failure also stops the spinner; the lists stay as far as
                            // parsing got.
                            swipeRefresh.setRefreshing(false);
                        }



                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag,"Error_in_web_service :"+error.toString());
                // On a network error only the spinner stops; the lists that were cleared stay
                // empty until the next refresh.
                swipeRefresh.setRefreshing(false);
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(jsonRequest);




    }

    /**
     * Called by the SwipeRefreshLayout this fragment registered with in onCreateView.
     */
    @Override
    public void onRefresh() {
        // The spinner is set explicitly before reloading, and it is cleared again once the first
        // response parses or fails.
        swipeRefresh.setRefreshing(true);
        reloadFeed();
    }


    //SLIDER RUN
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps forward and wraps at the last page. With slideCount 5 the slides go 1, 2, 3,
            // 4, 0, 1 and so on.
            sliderPosition  = sliderPosition == slideCount-1 ? 0 : sliderPosition + 1;
            viewPager.setCurrentItem(sliderPosition,true);
            // The runnable reposts itself every six seconds, so the loop runs until its callbacks
            // are removed from sliderHandler.
            sliderHandler.postDelayed(sliderRunnable, 6000);
        }
    };

    @Override
    public void onDestroyView() {
        // Fetch and Volley callbacks already under way are not cancelled here; only the slider
        // loop stops.
        super.onDestroyView();
        // The slider loop stops with its view; onCreateView starts it again.
        sliderHandler.removeCallbacks(sliderRunnable);
    }
}
