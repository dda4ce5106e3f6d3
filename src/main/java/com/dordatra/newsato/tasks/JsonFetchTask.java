package com.dordatra.newsato.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.dordatra.newsato.callback.MessageCallback;
import com.dordatra.newsato.network.HttpFetcher;

import java.util.HashMap;

/**
 * Runs an HttpFetcher GET with the caller's headers off the UI thread and hands the body to the callback on the UI thread.
 */
public class JsonFetchTask extends AsyncTask<String, Void, String> {

    String result = "";
    private final MessageCallback callback;
    private final Activity activity;
    HashMap<String, String> headers = new HashMap<>();


    public JsonFetchTask(Activity activity, MessageCallback callback, HashMap<String, String> headers) {
        this.activity = activity;
        this.callback = callback;
        this.headers = headers;
    }

    protected String fetchContent(String... urls) {
        HttpFetcher httpFetcher = new HttpFetcher();

        // Only the first URL is fetched and any others are ignored. Calling execute() with no URLs
        // throws ArrayIndexOutOfBoundsException here.
        result = httpFetcher.fetch(urls[0], headers);

        return result;
    }

    /**
     * Passes the fetched result on to the callback.
     */
    protected void deliverResult(String result) {
        // The callback gets a string, never null. It is empty when the reply was not 200.
        super.onPostExecute(result);

        // Call back to inform the listener that the
        // result is available.
        callback.onMessage(result);
    }

    /**
     * Forwards progress updates to the base implementation.
     */
    protected void reportProgress(Void... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Runs in a non-UI background thread.
     */
    @Override
    protected String doInBackground(String... urls) {
        return fetchContent(urls);
    }

    /**
     * Runs in the UI thread.
     */
    @Override
    protected void onPostExecute(String result) {
        // AsyncTask only calls this if the task was not cancelled, so a cancelled task never
        // reaches the callback.
        deliverResult(result);
    }

    /**
     * Runs in the UI thread.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Run in the UI thread.
     */
    @Override
    protected void onProgressUpdate(Void... progress) {
        reportProgress(progress);
    }
}
