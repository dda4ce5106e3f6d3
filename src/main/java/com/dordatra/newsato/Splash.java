/*
 * Loads the first page of category 9 posts from the site's REST API through Volley while the
 * splash layout is shown, then opens MainActivity. onCreate empties the static lists and calls
 * loadPosts. The list response appends each post's fields to those lists and starts one
 * JsonFetchTask per featured-media link and per author link. Each started fetch raises
 * pendingFetches and each reply lowers it while writing its result into the post's slot, and an
 * author reply that brings the count to zero moves on to MainActivity. A network error instead
 * shows a dialog whose OK button closes the splash.
 */
package com.dordatra.newsato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dordatra.newsato.callback.MessageCallback;
import com.dordatra.newsato.tasks.JsonFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the shared static lists with the first page of posts and opens the main screen once every
 * author and image lookup has come back.
 */
public class Splash extends AppCompatActivity {
    /**
     * titles, contents, postLinks, dates, imageUrls and authorNames get exactly one entry per
     * post, so position i in each of them is the same post. authorUrls and mediaUrls get one entry
     * per link instead, so they drift from that index when a post has no link or has several.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> contents = new ArrayList<>();
    public static ArrayList<String> postLinks=new ArrayList<>();
    public static ArrayList<String> dates =new ArrayList<>();
    public static ArrayList<String> authorNames=new ArrayList<>();
    public static ArrayList<String> authorUrls=new ArrayList<>();
    public static ArrayList<String> mediaUrls=new ArrayList<>();
    /**
     * Set in onCreate and cleared once pendingFetches reaches zero; the delayed timeout check in
     * onCreate reads it.
     */
    boolean loading;
    /** Image and author fetches that have not answered yet. */
    private int pendingFetches;
    private StringRequest listRequest;
    private RequestQueue requestQueue;

    private String logTag="Splash=";

    public void loadPosts(){
        // A new queue is built on each call. The GET path is the category path with "=1" appended,
        // which gives page 1.
        requestQueue = Volley.newRequestQueue(this);
        listRequest = new StringRequest(Request.Method.GET,ApiEndpoints.apiBaseUrl+ApiEndpoints.postsCategory9Page+"=1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing below is still attempted after this dialog.
                        if (response == null)
                        {
                            Log.d ("value of receivebill", "no value coming from server");
                            new android.support.v7.app.AlertDialog.Builder (Splash.this)
                                    .setMessage (getResources ().getString (R.string.server_not_repond_message))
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
                            // Every list grows in response order: each post's image and author
                            // keep its index, and their fetches fill them in.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);

                                // getString and getJSONObject throw JSONException on a missing
                                // key. That jumps to the outer catch and drops the rest of the
                                // page, while posts already added stay in the lists.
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

                                // A post with no featured media or author entry keeps an empty one.
                                JSONArray wpFeaturedmedia=linksObject.has("wp:featuredmedia") ? linksObject.getJSONArray("wp:featuredmedia") : new JSONArray();
                                JSONArray author=linksObject.has("author") ? linksObject.getJSONArray("author") : new JSONArray();
                                // Captured as final before any fetch starts, so the callbacks
                                // write to this post's slot even after later posts extend the
                                // lists; for the third post it is 2.
                                final int index = titles.size() - 1;
                                // The empty placeholders keep imageUrls and authorNames as long as
                                // titles, so set(index, …) in the callbacks has a slot to replace.
                                // A post whose lookup never answers shows an empty value.
                                imageUrls.add("");
                                authorNames.add("");
                                for(int j=0;j<wpFeaturedmedia.length();j++){
                                    HashMap<String, String> imageParams = new HashMap<>();
                                    JSONObject jsonMedia=wpFeaturedmedia.getJSONObject(j);
                                    String mediaUrl = jsonMedia.getString("href");
                                    mediaUrls.add(mediaUrl);
                                    // Each fetch gets its own callback, which captures index, and
                                    // an empty header map.
                                    JsonFetchTask jsonFetchTask=new JsonFetchTask(Splash.this, new MessageCallback() {
                                        @Override
                                        public void onMessage(String response) {
                                            // The count is lowered before parsing, so a reply that
                                            // fails to parse still counts as answered.
                                            pendingFetches--;
                                            parseSourceUrl(response);

                                        }

                                        private void parseSourceUrl(String response) {
                                            try{
                                                // An empty or non-JSON reply, or one without
                                                // source_url, throws here and leaves the post's
                                                // image as the empty placeholder.
                                                JSONObject jsonObject = new JSONObject(response);
                                                String source_url = jsonObject.getString("source_url");

                                                // The size check skips the write when a later
                                                // onCreate has cleared the static lists and they
                                                // have not been refilled that far.
                                                if (index < imageUrls.size()) imageUrls.set(index, source_url);
                                                // This check only clears the flag; leaving the
                                                // splash happens from the author callback. Fetches
                                                // run one at a time in the order they were
                                                // started, so a post's author answers after its
                                                // image.
                                                if(pendingFetches==0){
                                                    loading=false;
                                                }
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    },imageParams);
                                    // Raised after the task is built and before execute, once per
                                    // started fetch, to match the single decrement in its
                                    // callback.
                                    pendingFetches++;
                                    jsonFetchTask.execute(mediaUrl);
                                }
                                for(int k=0;k<author.length();k++){
                                    HashMap<String, String> authorParams = new HashMap<>();
                                    JSONObject jsonAuthor=author.getJSONObject(k);
                                    String authorUrl = jsonAuthor.getString("href");
                                    authorUrls.add(authorUrl);

                                    JsonFetchTask jsonFetchTask=new JsonFetchTask(Splash.this, new MessageCallback() {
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
                                                // absent, so the slot gets an empty name and nothing
                                                // is thrown.
                                                String name = jsonObject.optString("name");

                                                if (index < authorNames.size()) authorNames.set(index, name);
                                                // once every image and author fetch of the page has answered, continue to the main screen
                                                if(pendingFetches==0){
                                                    loading=false;
                                                    Log.e("insidethiswithintent","intent");

                                                    // finish takes the splash off the back stack, so
                                                    // Back from MainActivity does not return here.
                                                    Intent intent=new Intent(Splash.this,MainActivity.class);
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    },authorParams);

                                    pendingFetches++;
                                    jsonFetchTask.execute(authorUrl);

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log .e (logTag,"Error_in_json_handling1"+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Tapping OK finishes the splash without opening MainActivity.
                        new AlertDialog.Builder (Splash.this)
                                .setTitle ("Something went wrong")
                                .setMessage ( "please check your internet connection")
                                .setPositiveButton (android.R.string.ok,
                                        new DialogInterface.OnClickListener ()
                                        {
                                            public void onClick (DialogInterface dialog, int whichButton)
                                            {
                                                finish ();      //Stop the activity
                                            }
                                        }
                                )
                                .show ();
                        volleyError.printStackTrace ();
                        Log.e ("MYAPP", "unexpected JSON exception :", volleyError);
                        Log . e (logTag, "Error_in_web_service :"+volleyError.toString ());
                    }
                });
        // Adding the request to the queue starts it, and Volley delivers both listeners on the
        // main thread.
        requestQueue.add(listRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loading =true;
        // The lists are static and outlive the activity, so they are emptied before loadPosts
        // appends to them; otherwise a second launch would add page 1 after the old entries.
        postLinks.clear();
        titles.clear();
        imageUrls.clear();
        contents.clear();
        dates.clear();
        authorNames.clear();
        authorUrls.clear();
        mediaUrls.clear();
        // The Handler is tied to the main thread's looper here, and the check runs 22 seconds
        // (22000 ms) after onCreate.
        Handler handler = new Handler();
        Runnable myRunnable = new Runnable() {
            public void run() {
                if (loading) {
                    // no action is taken when loading times out
                }
            };

        };
        handler.postDelayed(myRunnable, 22000);
        // loadPosts is called last, after loading is set and the lists are empty.
        loadPosts();
    }
}
