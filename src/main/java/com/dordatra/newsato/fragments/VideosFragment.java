/*
 * Shows a fixed videos page in a WebView, with a spinner dialog until the first page load
 * finishes. Links followed inside the page load in the same WebView. A certificate error shows a
 * dialog whose buttons both cancel the load. Downloads are handed to an outside viewer, and the
 * host activity is then closed.
 */
package com.dordatra.newsato.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordatra.newsato.R;

import java.util.ArrayList;

public class VideosFragment extends Fragment {
    public static ArrayList<String> videoUrls = new ArrayList<>();
    View rootView;
    ProgressDialog progressDialog;
    private WebView webView;
    private String logTag = "Splash=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videos,container,false);
        webView = rootView.findViewById(R.id.webviewforvideo);

        // Shown before loading starts; onPageFinished in VideoWebClient dismisses it.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Please wait...");//tells user what the process on screen is about
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // JavaScript is turned on so the page's scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // The page is fixed; only links followed from it change what is shown.
        webView.loadUrl("https://www.video-portal.example/?page_id=1158");
        webView.requestFocus();

        webView.setWebViewClient(new VideoWebClient());
        return rootView;
    }
    // private class to listen for web calls
    private class VideoWebClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }

        @Override
        public void onReceivedSslError (WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            String message = "SSL Certificate error.";
            // Any other error code keeps the generic message set above.
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
            } // switch end
            alertDialog.setTitle("SSL Certification");
            alertDialog.setMessage(message);
            // Neither button lets the load proceed, so a page with a certificate error never
            // loads.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The page is not loaded over a connection whose certificate failed.
                            handler.cancel();
                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            alertDialog.show();
        }

        // keeps navigation inside the WebView and opens downloads in an external viewer
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of an outside browser.
            view.loadUrl(url);
            // Set again on each followed link; a download opens its URL with ACTION_VIEW in
            // another app and then finishes the host activity.
            view.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(viewIntent);
                    getActivity().finish();
                }
            });
            return true;
        }
    }
}
