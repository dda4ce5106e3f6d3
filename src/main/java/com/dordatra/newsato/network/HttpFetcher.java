package com.dordatra.newsato.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches a URL with GET, sending the given request headers, and returns the response body as one string, or an empty string when the
 * reply is not 200.
 */
public class HttpFetcher {
    String body = "";
    URL url;


    public String fetch(String url, Map<String, String> headers) {

        try {
            // Construct a URL object from the given address
            this.url = new URL(url);

            // Use the URLConnection class to connect.
            HttpURLConnection httpConn = (HttpURLConnection) this.url.openConnection();

            // Set options
            httpConn.setRequestMethod("GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpConn.setRequestProperty(header.getKey(), header.getValue());
            }

            // If server reports success, read the whole response body.
            int responseCode = httpConn.getResponseCode();

            // Only exactly 200 counts as success. Any other code, including other 2xx codes, takes
            // the else branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream bis = new BufferedInputStream(httpConn.getInputStream());

                InputStreamReader isr = new InputStreamReader(bis);
                BufferedReader reader = new BufferedReader(isr);

                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so the lines are joined with nothing
                    // between them.
                    body = body+""+line;
                }
            } else {
                Log.e("Servererror", String.valueOf(httpConn.getErrorStream()));
                body="";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }
}
