/*
 * Checks the two network pieces the app's loads rest on, using the server that AppTest starts.
 * HttpFetcher.fetch returns the body for a found user and an empty string for a missing user or a
 * page past the end. JsonFetchTask is run twice: once against that server to see the body arrive
 * on the main looper's thread, and once against a throwaway HttpServer that echoes the
 * Authorization header it received.
 */
package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dordatra.newsato.network.HttpFetcher;
import com.dordatra.newsato.tasks.JsonFetchTask;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on: what HttpFetcher returns, and where JsonFetchTask delivers. */
public class NetworkTest extends AppTest {

    @Test
    public void fetchReturnsTheBodyOnlyFor200() {
        assertTrue(new HttpFetcher().fetch(ApiEndpoints.apiBaseUrl + "users/1", new HashMap<>()).contains("\"name\":\"Asha\""));
        // The data has no user 99, so this reply is not 200.
        assertEquals("", new HttpFetcher().fetch(ApiEndpoints.apiBaseUrl + "users/99", new HashMap<>()));
        // 21 posts make three pages, so page 5 is past the end.
        assertEquals("", new HttpFetcher().fetch(ApiEndpoints.apiBaseUrl + "posts?categories=9&page=5", new HashMap<>()));
    }

    @Test
    public void fetchTaskHandsTheBodyToItsCallbackOnTheMainThreadAndSendsItsHeaders() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AtomicReference lets the callback lambda write results that the test reads afterwards.
        AtomicReference<String> got = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        new JsonFetchTask(activity, message -> {
            thread.set(Thread.currentThread());
            got.set(message);
        }, new HashMap<>()).execute(ApiEndpoints.apiBaseUrl + "users/1");
        // Delivery needs the main looper to run, which idleUntil does between checks.
        idleUntil(() -> got.get() != null);
        assertTrue(got.get().contains("\"name\":\"Asha\""));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());

        // The caller's headers go out with the request: this server answers with the one it got.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text "null", so the assertion below
            // shows what came in.
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer t1");
        // Cleared so that the next wait ends only on the second task's reply.
        got.set(null);
        new JsonFetchTask(activity, got::set, headers).execute("http://127.0.0.1:" + echo.getAddress().getPort() + "/");
        idleUntil(() -> got.get() != null);
        echo.stop(0);
        assertEquals("Bearer t1", got.get());
    }
}
