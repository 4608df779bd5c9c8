package com.lanrorex.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.api.HabityApiUrl;
import com.lanrorex.game.crash.CrashCollectHandler;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.GameServer;

/**
 * Runs the app under Robolectric as Android would: the game server stand-in on 127.0.0.1, the launcher
 * activity from the manifest, and every activity the app starts, with the main looper turning.
 */
public class AppRunner {
    public final Application app = RuntimeEnvironment.getApplication();
    public final GameServer server;
    /**
     * Every activity this runner started, oldest first. find searches from the end.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public AppRunner() throws IOException {
        // Port 0 lets the server take any free port.
        this(0);
    }

    public AppRunner(int port) throws IOException {
        // Before the server and any looper turn, since the first idle would otherwise run
        // Looper.loop() for ever.
        dropCrashLoopHook();
        server = GameServer.start(port);
        // setHost is static, so the app's API calls go to this server until another runner sets a
        // new host.
        HabityApiUrl.setHost(server.url());
    }

    /**
     * CrashCollectHandler.init posts a task that runs Looper.loop() for ever on the main thread, so
     * that the main loop survives a thrown exception. Under Robolectric the test thread is the main
     * thread and must turn the looper itself, so that one task is taken off the queue.
     */
    public static void dropCrashLoopHook() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            // Private fields read by reflection. Renaming mMessages or next makes this throw.
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                Runnable r = m.getCallback();
                // Matched by name prefix, so nested and lambda classes declared in
                // CrashCollectHandler are caught too.
                if (r != null && r.getClass().getName().startsWith(CrashCollectHandler.class.getName())) {
                    // Only the first match is removed.
                    m.getTarget().removeCallbacks(r);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Fail at once rather than go on and hang in the endless loop.
            throw new IllegalStateException(e);
        }
    }

    /** A known account on the server whose token the app has saved, as after an earlier login. */
    public GameServer.Account signIn(String uid, int isMember) {
        GameServer.Account account = new GameServer.Account();
        account.uid = uid;
        // The token is derived from uid: uid "7" gives "token-7", which tokens maps back to "7".
        account.login_token = "token-" + uid;
        account.is_member = isMember;
        // The server knows the account before the app has the token, so the first request with it
        // is accepted.
        server.accounts.put(uid, account);
        server.tokens.put(account.login_token, uid);
        UserInfoData saved = new UserInfoData();
        saved.setUid(uid);
        saved.setLogin_token(account.login_token);
        AccountManager.getInstance().saveAccountInfo(saved, 1);
        return account;
    }

    /** Starts the launcher activity that the manifest names, with the launcher intent. */
    public Activity launch() throws ClassNotFoundException {
        // Null when the manifest names no launcher, and start then throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        // Loaded by name so any activity the app targets can be built. An unknown name throws
        // ClassNotFoundException.
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, as a real launch does.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Turns the main looper, starting the activities the app asks for, until the condition holds. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        // The deadline is real time: 20000 waits about 20 s however little the looper has to do.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // The condition is checked only after a turn, so one that already holds still costs
            // one step.
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Gives background threads time to post their results to the main looper.
            Thread.sleep(10);
        }
        return false;
    }

    /** One turn: run what is due on the main looper and start the activities asked for. */
    public void step() throws ClassNotFoundException {
        // Runs only what is due now on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Loops until none are left, so activities started while another is set up are started
        // too.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Implicit intents, such as a browser view, are dropped, not started.
            if (next.getComponent() != null) {
                start(next);
            }
        }
    }

    /** The newest live activity of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            // Finished activities stay in the list while alive, so they are skipped here.
            if (cls.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) {
                return (T) a;
            }
        }
        return null;
    }

    /** The engine stand-in of the game page. */
    public EgretNativeAndroid engine() {
        return EgretNativeAndroid.lastInstance;
    }

    /** Launches the app from the launcher and runs until the game screen is up. */
    public static MainActivity launchGame(AppRunner runner) throws Exception {
        runner.launch();
        // Done only once the splash is gone too, not merely when the game screen exists.
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null
                && runner.find(SplashActivity.class) == null, 60000));
        return runner.find(MainActivity.class);
    }

    /** A game message: the callback name and the params as one JSON string. */
    public static String msg(String callback, String params) {
        JsonObject m = new JsonObject();
        // onSuccess names the callback native answers under, which answer() then waits for.
        m.addProperty("onSuccess", callback);
        m.addProperty("params", params);
        return m.toString();
    }

    /** Runs until native sends the game something under name; its last value, or null. */
    public static String answer(AppRunner runner, String name) throws Exception {
        String[] value = new String[1];
        runner.runUntil(() -> {
            // Keeps the last match, so a repeated message yields its newest value.
            for (EgretNativeAndroid.GameMessage m : runner.engine().sentToGame) {
                if (m.name.equals(name)) {
                    value[0] = m.value;
                }
            }
            // A timeout is not asserted. The caller gets null.
            return value[0] != null;
        }, 20000);
        return value[0];
    }

    public static long count(AppRunner runner, String name) {
        // Counts every message of that name since the list was last cleared.
        return runner.engine().sentToGame.stream().filter(m -> m.name.equals(name)).count();
    }

    /** Sends the game's command with a callback and gives the JSON the game was answered. */
    public static JsonObject ask(AppRunner runner, String command, String params) throws Exception {
        // Command "x" is answered under "cb_x".
        assertTrue(runner.engine().callFromGame(command, msg("cb_" + command, params)));
        // With no answer within 20 s, parsing the null throws rather than failing an assertion.
        return JsonParser.parseString(answer(runner, "cb_" + command)).getAsJsonObject();
    }

    /**
     * No account, as on a fresh install: the statics of an earlier test in this JVM (SPUtils' cached
     * preferences, the account singleton) would keep its account, unknown to this test's server.
     */
    public static void freshAccount() throws Exception {
        // Both are needed. Clearing only the preferences leaves the singleton holding the account,
        // and clearing only the singleton lets a new one read it back.
        AppSPHolder.AccountSp.clear();
        Field instance = AccountManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The private field is set by reflection, so renaming sInstance throws
        // NoSuchFieldException.
        instance.set(null, null);
    }

    /** Ends the activities that finished, as Android would (the runner leaves them alive). */
    public static void endFinished(AppRunner runner) {
        for (ActivityController<? extends Activity> c : runner.activities) {
            // Live activities are left as they are.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The newest toast's text, also when it is the blankj ToastUtils view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Plain toasts have no view to read. Robolectric keeps their text instead.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Custom views must hold the text in android.R.id.message, or this throws.
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Stops the server and ends the activities, so the next test of the class starts clean. */
    public void stop() {
        for (ActivityController<? extends Activity> controller : activities) {
            // Already destroyed ones are skipped, so each is destroyed once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The server stops last, after the activities that could still call it.
        server.stop();
    }
}
