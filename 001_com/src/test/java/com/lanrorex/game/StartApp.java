/*
 * Launches the app through AppRunner against a local server on port 8080 and waits up to 30 s of
 * run time for MainActivity, then runs 2 s more before reporting. It prints which activity is on
 * top, the engine's URL and the messages sent to the game when an engine exists, and every request
 * the server recorded. It then draws that activity to a PNG. The finally block stops the runner
 * even when a wait or the screenshot throws.
 */
package com.lanrorex.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the server stand-in on 127.0.0.1:8080, the app launched from its
 * manifest, run until the game screen shows; prints the screen and what the game was sent, and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner(8080);
        try {
            Activity splash = runner.launch();
            System.out.println("START launched " + splash.getClass().getName());
            boolean shown = runner.runUntil(() -> runner.find(MainActivity.class) != null, 30000);
            // A condition that is never true makes runUntil run for the full 2000 ms, so work
            // queued after the game screen appears gets time to finish.
            runner.runUntil(() -> false, 2000);
            Activity top = runner.find(MainActivity.class);
            System.out.println("START game screen shown: " + shown + " (" + (top == null ? splash : top).getClass().getName() + ")");
            if (runner.engine() != null) {
                System.out.println("START engine url: " + runner.engine().getUrl());
                System.out.println("START sent to the game: " + runner.engine().sentToGame);
            }
            System.out.println("START server received: " + runner.server.requests);
            // Falls back to the splash activity when the game screen never appeared, so a stalled
            // launch still leaves a picture.
            shot(top == null ? splash : top, "target/start.png");
        } finally {
            runner.stop();
        }
    }

    /**
     * Measures and lays out the decor view at exactly 480 by 800 before drawing, because a view
     * with no layout has zero size and draws nothing. The bitmap uses the same size, so the whole
     * view is captured.
     */
    static void shot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("START screenshot: " + file);
    }
}
