package com.dordatra.newsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dordatra.newsato.network.HttpFetcher;
import com.dordatra.newsato.tasks.JsonFetchTask;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on: what HttpFetcher returns, and where JsonFetchTask delivers. */
public class NetworkTest extends AppTest {

    @Test
    public void fetchReturnsTheBodyOnlyFor200() {
        assertTrue(new HttpFetcher().fetch(ApiEndpoints.apiBaseUrl + "users/1").contains("\"name\":\"Asha\""));
        assertEquals("", new HttpFetcher().fetch(ApiEndpoints.apiBaseUrl + "users/99"));
        assertEquals("", new HttpFetcher().fetch(ApiEndpoints.apiBaseUrl + "posts?categories=9&page=5"));
    }

    @Test
    public void fetchTaskHandsTheBodyToItsCallbackOnTheMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> got = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        new JsonFetchTask(activity, message -> {
            thread.set(Thread.currentThread());
            got.set(message);
        }, new HashMap<>()).execute(ApiEndpoints.apiBaseUrl + "users/1");
        idleUntil(() -> got.get() != null);
        assertTrue(got.get().contains("\"name\":\"Asha\""));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
