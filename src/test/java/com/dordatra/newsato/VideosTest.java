/*
 * Robolectric test of the main screen's videos page, page 8 of its ViewPager. It selects that page
 * and checks that the page's WebView loads a URL containing page_id=1158. It also checks that a
 * wait dialog stays up until the WebViewClient reports the page finished. Finally it checks that
 * an SSL error raises an AlertDialog whose positive button makes the handler cancel rather than
 * proceed.
 */
package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VideosTest extends AppTest {
    @Test
    public void videosTabWaitsForThePageAndAsksAboutCertificateErrors() throws Exception {
        MainActivity main = openMainScreen();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(8);
        // Runs the tasks queued on the main looper before the page's WebView is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) page(main, 8);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.contains("page_id=1158"));

        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client's onPageFinished directly is what must close the wait dialog.
        client.onPageFinished(web, url);
        assertFalse(wait.isShowing());

        // proceed, cancel
        boolean[] answered = new boolean[2];
        // The flags live in an array so the anonymous handler can set values that the test reads
        // afterwards.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answered[0] = true;
            }

            @Override
            public void cancel() {
                answered[1] = true;
            }
        }, new SslError(SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, url));
        AlertDialog ssl = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The certificate has expired.", ((TextView) ssl.findViewById(android.R.id.message)).getText().toString());
        ssl.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks to their listener through a Handler message, so the
        // test idles until cancel is recorded; proceed must not have been called.
        idleUntil(() -> answered[1]);
        assertFalse(answered[0]);
    }
}
