/*
 * Checks end to end that online time is recorded and posted, under Robolectric. After a login
 * through the app runner, opening MainActivity starts a timer thread. The shadow clock then moves
 * 61 seconds, and pausing and stopping the activity makes the recorder post the elapsed seconds,
 * which the test server keeps per uid. The helpers read the live JVM threads, a private static
 * flag of UserOnlineTimeRecorder read by reflection, and the server's request log filtered to the
 * online path. The one test goes on to show that a background event with no timer posts nothing,
 * and that a token-invalid answer leaves the user logged in.
 */
package com.lanrorex.game.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.GameServer;

/** Online time runs on a timer from the game screen and is posted when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class UserOnlineTimeRecorderTest {

    /**
     * Scans every thread in the JVM for a live one named uploadOnlineTime; finding one means the
     * recorder's timer is running.
     */
    private static boolean timerRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("uploadOnlineTime") && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** The app has handled the server's answer to its online time report. */
    static boolean reportAnswered() {
        try {
            // The field is static, which is why getBoolean(null) works. A renamed or missing field
            // becomes an IllegalStateException, so the test fails instead of waiting forever.
            Field uploading = UserOnlineTimeRecorder.class.getDeclaredField("isUploading");
            uploading.setAccessible(true);
            return !uploading.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps only the api/user/online requests, in the order the server logged them, so get(2)
     * below is the third report.
     */
    private static List<GameServer.Received> reports(GameServer server) {
        List<GameServer.Received> list = new ArrayList<>();
        for (GameServer.Received r : server.requests) {
            if (r.path.equals("api/user/online")) {
                list.add(r);
            }
        }
        return list;
    }

    @Test
    public void secondsPostedFromGameScreenAndStaleTokenKeepsLogin() throws Exception {
        AppRunner runner = new AppRunner();
        try {
            GameServer server = runner.server;
            new UserModel().visitLogin();
            AccountManager account = AccountManager.getInstance();
            assertTrue(runner.runUntil(account::isUserLogin, 20000));

            runner.start(new Intent(runner.app, MainActivity.class));
            assertTrue(timerRunning());
            // Exactly 61 seconds pass on the shadow clock, so the report must carry 61, as checked
            // two lines down.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
            runner.activities.get(0).pause().stop();
            // The post runs off the main thread, so this waits up to 20 s for the server to hold
            // any value for this uid.
            assertTrue(runner.runUntil(() -> server.onlineSeconds.containsKey(account.getUid()), 20000));
            assertEquals(61, (int) server.onlineSeconds.get(account.getUid()));

            // Already in the background, with no timer: nothing more is reported.
            assertTrue(runner.runUntil(UserOnlineTimeRecorderTest::reportAnswered, 20000));
            // 300 s now pass with no timer running; the background event below must not turn them
            // into a second report.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(300));
            UserOnlineTimeRecorder.onlineTimer.onBackground(null);
            // The condition is never true, so this only runs the loopers for 500 ms to give any
            // stray report time to arrive; the result is ignored.
            runner.runUntil(() -> false, 500);
            assertEquals(1, reports(server).size());

            // A -1001 answer to the report does not log the user out (the recorder opts out).
            server.failNextCode("api/user/online", 1, GameServer.CODE_TOKEN_INVALID, "expired");
            // Each pass brings the app to the foreground and then to the background, so reports
            // keep coming until a third has arrived. The failNextCode set up above makes the
            // server answer a report with CODE_TOKEN_INVALID.
            assertTrue(runner.runUntil(() -> {
                UserOnlineTimeRecorder.onlineTimer.onForeground(null);
                UserOnlineTimeRecorder.onlineTimer.onBackground(null);
                return reports(server).size() >= 3;
            }, 20000));
            assertTrue(account.isUserLogin());
            // The third report still sends the current login token as lt, which shows the
            // token-invalid answer neither cleared nor replaced it.
            assertEquals(account.getLoginToken(), reports(server).get(2).param("lt"));
        } finally {
            runner.stop();
        }
    }
}
