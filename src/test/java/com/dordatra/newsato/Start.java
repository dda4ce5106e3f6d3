/*
 * Starts the app as a user would see it: the WordPressStub server serves
 * stubs/wordpress/sample-data.json on a free loopback port, the API endpoints point at it, and the
 * AppTest helpers launch from the launcher activity through to the main screen. The test waits for
 * the first card's cover image, prints the titles on page 0 and draws the window into a PNG.
 * Native graphics mode makes drawing produce real pixels, and the qualifiers give the window a
 * fixed 400 by 720 dp size.
 */
package com.dordatra.newsato;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import wordpress.WordPressStub;

/**
 * The README's start: the WordPress stand-in with the sample data on loopback, then the app from
 * its launcher activity until the main screen is open; prints the current tab's titles and saves
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Start {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back through baseUrl.
        WordPressStub server = WordPressStub.start(0, Paths.get("stubs/wordpress/sample-data.json"));
        try {
            // Start does not extend AppTest, so its before-method never runs and the endpoints are
            // set here.
            ApiEndpoints.apiBaseUrl = server.baseUrl() + "wp-json/wp/v2/";
            ApiEndpoints.siteUrl = server.baseUrl();
            ApiEndpoints.registerDeviceUrl = server.baseUrl() + "wp-json/apnwp/register";
            MainActivity main = AppTest.openMainScreen();
            ViewGroup list = AppTest.page(main, 0).findViewById(R.id.recylerView);
            // Waiting for the first cover drawable keeps the picture from being taken before
            // images arrive.
            AppTest.idleUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.image_card_cover)).getDrawable() != null);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.text_card_For_title)).getText());
            }
            View root = main.getWindow().getDecorView();
            // Sized from the laid-out decor view, so the bitmap covers the whole window.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // FileOutputStream does not create the target directory; the write fails if it is
            // absent.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/main-screen.png");
        } finally {
            // In finally, so the server stops even when a step above throws.
            server.stop();
        }
    }
}
