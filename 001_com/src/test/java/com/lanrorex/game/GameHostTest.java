/*
 * Launches the app to the game screen against the local game server and checks the host side of
 * the game bridge. The engine's start URL and the number of registered interfaces are checked
 * first, then the echo reply to sendToNative. The top container must hide once the game reports
 * running, and only back and edge swipes may count as onSlide. Pausing and resuming the activity
 * must send onAppHide and onAppShow and pause the engine in between. Everything sent to the game
 * is read from the engine's sentToGame list.
 */
package com.lanrorex.game;

import static com.lanrorex.game.AppRunner.launchGame;
import static com.lanrorex.game.AppRunner.answer;
import static com.lanrorex.game.AppRunner.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;


import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/** The game screen runs the engine, registers the bridge and tells the game of back, swipes, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class GameHostTest {
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    /**
     * Down, move and up at y 100, 10 ms apart; starting at x 5 counts as an edge, starting at 150
     * does not.
     */
    private static void swipe(MainActivity main, float fromX, float toX) {
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void gameScreenRegistersBridgeAndSendsEvents() throws Exception {
        runner = new AppRunner();
        MainActivity main = launchGame(runner);
        EgretNativeAndroid engine = runner.engine();
        assertEquals("https://www.game-site.example/game/index.html", engine.getUrl());
        // The interface map is private, so reflection reads its size.
        Field interfaces = EgretNativeAndroid.class.getDeclaredField("interfaces");
        interfaces.setAccessible(true);
        // 34 commands plus sendToNative, @onState, @onError and @onJSError
        assertEquals(38, ((Map<?, ?>) interfaces.get(engine)).size());
        // The resume after launch has already sent onAppShow, with an empty value.
        assertEquals("", answer(runner, "onAppShow"));

        assertTrue(engine.callFromGame("sendToNative", "hi"));
        assertEquals("Get message: hi", answer(runner, "sendToJS"));
        engine.callFromGame("@onState", "{\"state\":\"running\"}");
        // Once the game reports running, the top container is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.top_container).getVisibility());

        // Back and a swipe from a screen edge are onSlide; a swipe from the middle and a tap at
        // the edge are not.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        swipe(main, 5, 200);
        swipe(main, 150, 300);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 5, 100, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 5, 100, 0));
        // Two onSlide messages: back and the edge swipe; the middle swipe and the edge tap add
        // none.
        assertEquals(2, count(runner, "onSlide"));
        // answer returns the newest onSlide value.
        assertEquals("{\"data\":\"1\"}", answer(runner, "onSlide"));
        assertFalse(main.isFinishing());

        // Cleared, so the counts below see only this pause and resume.
        engine.sentToGame.clear();
        for (ActivityController<?> c : runner.activities) {
            if (c.get() == main) {
                c.pause();
                // Sent during pause itself: count turns no looper before reading.
                assertEquals(1, count(runner, "onAppHide"));
                assertTrue(engine.isPaused());
                c.resume();
            }
        }
        // One onAppShow, since the list was cleared before the pause.
        assertEquals(1, count(runner, "onAppShow"));
        assertFalse(engine.isPaused());
    }
}
