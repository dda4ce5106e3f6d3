/*
 * Shows one post full-screen from the title, HTML content, image address, timestamp and author
 * name passed in the launching Intent's extras. onCreate binds the views first, because formatDate
 * writes straight into the date view. It then renders the content twice, as HTML in the WebView
 * and as spanned text in a TextView. Glide loads the featured image into the image view, and a
 * banner ad is requested when the screen opens.
 */
package com.dordatra.newsato;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemClickActivity extends AppCompatActivity {
    WebView webView;
    private TextView titleView;
    private TextView dateView;
    private TextView nameView;
    private TextView descriptionView;
    private ImageView imageView;
    private AdView adView;

    /**
     * On a ParseException the stack trace is logged, the date view keeps its text and null is
     * returned; onCreate ignores the return value.
     */
    public String formatDate(String dateResponse) {
        // parses the API timestamp, shows it in the date view and returns the readable form


        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        // No Locale is given, so the month abbreviation and the AM/PM marker follow the device's
        // default locale.
        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy h:mm a");


        String time = null;
        try {

            Date date = input.parse(dateResponse);
            time = output.format(date);
            dateView.setText(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_click);
        adView = findViewById(R.id.ad_view1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        nameView = findViewById(R.id.namelist);
        descriptionView = findViewById(R.id.discription);
        imageView = findViewById(R.id.imageforview);
        webView = findViewById(R.id.webview);

        // The extra keys, spelled "titel" and "discription", must match the ones used by whatever
        // starts this activity, or these values come back null.
        String title = getIntent().getStringExtra("titel");
        String discription = getIntent().getStringExtra("discription");
        String images = getIntent().getStringExtra("images");
        String date = getIntent().getStringExtra("date");
        String name = getIntent().getStringExtra("name");
         formatDate(date);

         titleView.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
        nameView.setText(name);

        // JavaScript is on so that scripts embedded in the post's HTML can run, while file access
        // stays off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // The site address as base URL makes relative image and link paths in the post resolve
        // against the site. The prepended style scales images down to the WebView's width and
        // keeps their aspect ratio.
        webView.loadDataWithBaseURL(ApiEndpoints.siteUrl,"<style>img{display: inline;height: auto;max-width: 100%;}</style>"+discription, "text/html", "utf-8", null);
        descriptionView.setText(Html.fromHtml(discription), TextView.BufferType.SPANNABLE);
        // Both listener methods return false, so Glide still does its own handling of the success
        // and failure cases. ALL caches both the downloaded image and the cropped one on disk.
        Glide.with(this)
                .load(images)
                .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()

                .into(imageView);


    }
}
