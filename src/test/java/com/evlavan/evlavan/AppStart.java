/*
 * Runs one launch end to end under Robolectric against a fresh StandInServer. The server's URL
 * goes into WebConfig.BASE_URL before anything asks APIClient for a client, so sign-in and every
 * screen request reach it. The Intent the launcher starts is replayed as a real Activity. After a
 * fixed idle, that Activity's decor view is both walked for its texts and drawn into a bitmap.
 */
package com.evlavan.evlavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavan.evlavan.activity.LaunchActivity;
import com.evlavan.evlavan.webservices.WebConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; kept out of the test run): launches LaunchActivity with the stand-in server
 * on 127.0.0.1, lets the launcher's delay pass, prints the screen it lands on and its visible texts,
 * and saves a PNG of it as target/start-screen.png. With -Dstart.signedIn=true a user is signed in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        // Must come before signIn and the launcher: APIClient builds its client from this value
        // and rebuilds it only when the value changes.
        WebConfig.BASE_URL = server.baseUrl();
        if (Boolean.getBoolean("start.signedIn")) {
            TestSupport.signIn(server);
        }
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Advances the main looper's clock by four seconds so the launcher's delayed start can
        // fire before its started Intent is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Builds whatever Activity class the captured Intent names, passing that Intent, so the
        // screen gets the same extras the launcher set.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The condition never holds, so this only pumps the main looper for the full three
        // seconds, letting server answers requested during setup arrive and update the views.
        TestSupport.idleUntil(() -> false, 3000);

        List<String> texts = new ArrayList<>();
        // Texts are gathered from the whole decor view, so dialog-free window chrome and toolbar
        // titles are included along with the content.
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // Nothing attaches the decor view to a real display, so it is measured and laid out at a
        // fixed 480 by 800 before drawing; the bitmap has the same size, so the whole frame fits.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the run's working directory; FileOutputStream throws
        // if no target folder exists there.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.shutdown();
    }

    /**
     * Depth-first walk in child order. A view that is not shown, by itself or through a hidden
     * ancestor, is skipped with its whole subtree. Empty TextViews add nothing, while buttons and
     * edit fields count because they are TextViews.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
