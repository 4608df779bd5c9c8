/*
 * One test drives MainActivity through stop and restart while advancing the paused main looper's
 * clock with idleFor. It reads the server's request log and its per-uid online seconds to check
 * that only foreground time is reported and that returning to the foreground logs an app start.
 * The other test calls the crash handler directly, with its fallback replaced by a recording
 * lambda. It checks which throwables are swallowed and which produce a toast.
 */
package com.lanrorex.game.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.SplashActivity;
import com.lanrorex.game.crash.CrashCollectHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.GameServer;

/** The foreground/background switch (with the online time's foreground side), and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private AppRunner runner;

    @After
    public void tearDown() {
        // Only the foreground test creates a runner; the crash test never does, so runner can
        // still be null here.
        if (runner != null) {
            runner.stop();
        }
    }

    /**
     * Counts requests rather than only checking for their presence, because the test asserts that
     * exactly one new api/app/start request arrives.
     */
    private int received(String path) {
        int n = 0;
        for (GameServer.Received r : runner.server.requests) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the controller of a MainActivity that is not destroyed, skipping destroyed instances
     * so that lifecycle calls reach the live screen. It throws AssertionError when none is found.
     */
    private ActivityController<? extends Activity> game() {
        for (ActivityController<? extends Activity> c : runner.activities) {
            if (c.get() instanceof MainActivity && !c.get().isDestroyed()) {
                return c;
            }
        }
        throw new AssertionError("no game screen");
    }

    @Test
    public void returnLogsAnOpenAndOnlyForegroundTimeIsReported() throws Exception {
        AppRunner.freshAccount();
        runner = new AppRunner();
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null
                && runner.find(SplashActivity.class) == null, 20000));
        String uid = AccountManager.getInstance().getUid();
        AppRunner.endFinished(runner);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Baseline taken after launch, so the later checks count only the open logged by the
        // return to the foreground.
        int opens = received("api/app/start");

        // Background: the foreground time so far is reported.
        main.idleFor(Duration.ofSeconds(90));
        // Stopping the game sends its first report. The value must be at least 90 because time
        // spent in the foreground before the idle also counts.
        game().pause().stop();
        assertTrue(runner.runUntil(() -> runner.server.onlineSeconds.containsKey(uid), 10000));
        int first = runner.server.onlineSeconds.get(uid);
        assertTrue(first >= 90);
        assertTrue(runner.runUntil(UserOnlineTimeRecorderTest::reportAnswered, 10000));

        // Back after 200 s: an open log, and the 200 s are not counted.
        main.idleFor(Duration.ofSeconds(200));
        // Sitting in the background, even for 200 s, logs no open.
        assertEquals(opens, received("api/app/start"));
        game().restart().resume();
        main.idleFor(Duration.ofSeconds(30));
        assertTrue(runner.runUntil(() -> received("api/app/start") == opens + 1, 10000));
        game().pause().stop();
        assertTrue(runner.runUntil(() -> runner.server.onlineSeconds.get(uid) > first, 10000));
        // Worked example: if the first report was 95, the second must total 125. The 30 s idled
        // after resuming are added, and the 200 s spent in the background are not.
        assertEquals(30, runner.server.onlineSeconds.get(uid) - first);
        game().restart().resume();
    }

    @Test
    public void crashHandlerSwallowsIgnoredKindsAndWarnsOfOthers() {
        AppRunner.dropCrashLoopHook();
        CrashCollectHandler handler = CrashCollectHandler.Companion.getInstance();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> passed = new ArrayList<>();
        // Replaces the handler's fallback with one that records each throwable, so a hand-over to
        // the default handler can be seen without ending the test process.
        handler.setMDefaultHandler((t, e) -> passed.add(e));
        // This thread is never started. It is only passed as the thread argument, named main to
        // contrast with the worker thread below.
        Thread main = new Thread("main");

        handler.uncaughtException(main, new WindowManager.BadTokenException("token gone"));
        handler.uncaughtException(main, new RuntimeException("android.os.DeadSystemException"));
        // Even an ordinary exception is expected to be dropped when it comes from a thread not
        // named main.
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("worker bug"));
        assertTrue(passed.isEmpty());
        // Others are told to the user first; the exit (and the hand-over before it) stays queued
        // for 2 s, which the test never reaches.
        handler.uncaughtException(main, new IllegalStateException("bug"));
        // idle runs the tasks that are due now, which shows the toast. It leaves tasks delayed by
        // 2 s queued, so passed stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("很抱歉,程序出现异常,即将退出", AppRunner.lastToast());
        assertTrue(passed.isEmpty());
    }
}
