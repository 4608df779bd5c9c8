/*
 * Sends ad requests as the game does, through the engine bridge (game), then checks three places.
 * These are the messages sent back to the game (sent, sentNow), the reports and requests the
 * server recorded (report, count), and the views, dialogs, toasts and Umeng events in the app.
 * GCenterSDK.failing names SDK calls to fail, and server.failNextCode/failNextHttp make server
 * answers fail. tearDown clears the static failing list and logs the singleton account out,
 * because both persist across tests. startGame signs in before launching. leave and controller
 * move activities through their lifecycle by hand, so splash and foreground ads can be tested
 * across restarts and time in the background.
 */
package com.lanrorex.game.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.ADActivity;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.R;
import com.lanrorex.game.WProgressDialogWithNoBg;
import com.lanrorex.game.biz.CloudControl;
import com.lanrorex.game.view.BannerAdView;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.umeng.analytics.MobclickAgent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.GameServer;

/**
 * Ads through the QTT stand-in, from the game's showAd to the answer the game gets and what
 * the server stand-in receives; the splash and foreground ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The user id given to signIn; the server's rewards map is keyed by it, and the register event
     * must carry it.
     */
    private static final String UID = "200001";
    /**
     * Expected bridge answers compared as exact JSON text, so key order and spacing must match the
     * app's output. REWARD wraps the 10 the server grants, and REFRESH is the refreshHome message
     * with that same value.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":null}";
    private static final String ERROR = "{\"code\":-1,\"message\":\"error\",\"data\":null}";
    private static final String REWARD = "{\"code\":0,\"message\":\"\",\"data\":{\"revenue_value\":10}}";
    private static final String REFRESH = "{\"revenue_value\":10}";
    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // sentEvents is static and keeps events between tests, so it is emptied before each one.
        MobclickAgent.sentEvents.clear();
    }

    @After
    public void tearDown() {
        GCenterSDK.failing.clear();
        runner.stop();
        AccountManager.getInstance().logOut();
    }

    /** A known account with a saved token, so the splash logs in on its own; runs until the game shows. */
    private MainActivity startGame(int isMember) throws Exception {
        // isMember is 0 or 1; only noForegroundAdForVip passes 1.
        runner.signIn(UID, isMember);
        return open();
    }

    private MainActivity open() throws Exception {
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        return runner.find(MainActivity.class);
    }

    /** Stops every activity; the finished ones, or all when quit, are destroyed. */
    private void leave(boolean quit) {
        // Pauses and stops every live activity, as when the app goes to the background. Only
        // finishing ones are destroyed unless quit, so the rest can be restarted.
        for (ActivityController<? extends Activity> c : runner.activities) {
            Activity a = c.get();
            if (!a.isDestroyed()) {
                c.pause().stop();
                if (quit || a.isFinishing()) {
                    c.destroy();
                }
            }
        }
    }

    /** The live controller of an activity of that class, finishing or not. */
    private ActivityController<? extends Activity> controller(Class<? extends Activity> cls) {
        // Returns the first live match in start order; destroyed activities are skipped, so after
        // a relaunch the new instance is found.
        for (ActivityController<? extends Activity> c : runner.activities) {
            if (cls.isInstance(c.get()) && !c.get().isDestroyed()) {
                return c;
            }
        }
        return null;
    }

    /** The game calls a bridge command with its callback name and params (key, value, ...). */
    private void game(String command, String callback, String... params) throws Exception {
        // Params are read as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the missing value.
        JSONObject p = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        // params travels as a JSON string nested inside the message, not as a nested object.
        JSONObject message = new JSONObject().put("onSuccess", callback).put("params", p.toString());
        assertTrue(runner.engine().callFromGame(command, message.toString()));
    }

    /** What the game was sent under name, waiting for it; null if nothing came. */
    private String sent(String name) throws Exception {
        // runUntil's result is ignored, so a missing message gives null rather than a failure
        // here. Tests that expect no answer use sentNow, which does not wait.
        runner.runUntil(() -> sentNow(name) != null, 10000);
        return sentNow(name);
    }

    private String sentNow(String name) {
        // Returns the first message with that name, which is why each call in a test uses a new
        // callback name.
        for (EgretNativeAndroid.GameMessage m : runner.engine().sentToGame) {
            if (m.name.equals(name)) {
                return m.value;
            }
        }
        return null;
    }

    /** The ad report the server received for this ad type, event and position, waiting for it. */
    private JsonObject report(String advType, String event, String position) throws Exception {
        // A one-element array, because the lambda can only write into an effectively final
        // variable. It stays null if no report matches within 10 s.
        JsonObject[] found = new JsonObject[1];
        runner.runUntil(() -> {
            for (JsonObject r : runner.server.adReports) {
                if (r.get("advtype").getAsString().equals(advType) && r.get("type").getAsString().equals(event)
                        && r.get("position").getAsString().equals(position)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    private long count(String advType) {
        // Counts reports of one ad type across the whole run, so count("kp") covers every launch
        // in a test.
        return runner.server.adReports.stream().filter(r -> r.get("advtype").getAsString().equals(advType)).count();
    }

    @Test
    public void rewardVideoClaimsItsExtraReward() throws Exception {
        startGame(0);
        game("showAd", "a", "style", "rewardVideo", "posId", "v1", "rewardText", "more");

        assertEquals(REWARD, sent("a"));
        assertEquals(REFRESH, sent("refreshHome"));
        assertEquals(Integer.valueOf(10), runner.server.rewards.get(UID));
        assertNotNull(report("jlsp", "show", "v1"));
        // The show is reported as jlsp and the claimed extra reward as sdjlsp, both at position
        // v1.
        assertNotNull(report("sdjlsp", "success", "v1"));
        // The server sets callback_flag on the account's first video: the Umeng register event.
        MobclickAgent.Event[] register = new MobclickAgent.Event[1];
        assertTrue(runner.runUntil(() -> {
            // Rescans the whole list on each poll and keeps the last __register event.
            for (int i = 0; i < MobclickAgent.sentEvents.size(); i++) {
                if (MobclickAgent.sentEvents.get(i).id.equals("__register")) {
                    register[0] = MobclickAgent.sentEvents.get(i);
                }
            }
            return register[0] != null;
        }, 10000));
        assertEquals(UID, register[0].attributes.get("userid"));
        // findFirst().get() throws NoSuchElementException if no video show request reached the
        // server.
        GameServer.Received shown = runner.server.requests.stream()
                .filter(r -> r.path.equals("api/ad/video/show")).findFirst().get();
        assertEquals("v1", shown.param("position"));
        // The loading dialog opened for the video closed when it showed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WProgressDialogWithNoBg);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoFailuresAnswerTheGame() throws Exception {
        startGame(0);
        // A failed rewardVideo call gives the game ERROR, an error report with errorcode "no ad",
        // and the try-later toast.
        GCenterSDK.failing.add("rewardVideo");
        game("showAd", "a", "style", "rewardVideo", "posId", "v2");
        assertEquals(ERROR, sent("a"));
        assertEquals("no ad", report("jlsp", "error", "v2").get("errorcode").getAsString());
        assertEquals(runner.app.getString(R.string.tip_try_later), ShadowToast.getTextOfLatestToast());

        GCenterSDK.failing.clear();
        // When the video ends closed, the answer is code -1 with message "close".
        GCenterSDK.failing.add("rewardVideoClosed");
        game("showAd", "b", "style", "rewardVideo", "posId", "v3");
        assertEquals("{\"code\":-1,\"message\":\"close\",\"data\":null}", sent("b"));

        // The server refuses the extra reward: the video itself still counts, with no reward.
        GCenterSDK.failing.clear();
        // Only the next single call to that path gets the error code.
        runner.server.failNextCode("api/reward/deep/video", 1, GameServer.CODE_ERROR, "no reward");
        game("showAd", "c", "style", "rewardVideo", "posId", "v4", "rewardText", "more");
        assertEquals(OK, sent("c"));
        assertNull(sentNow("refreshHome"));
        assertNull(runner.server.rewards.get(UID));

        // The extra reward request fails on the network (three tries): the SDK is told all the same.
        runner.server.failNextHttp("api/reward/deep/video", 3, 500);
        // The three failed tries take longer, so this waits up to 30 s for "d" instead of sent's
        // 10 s.
        game("showAd", "d", "style", "rewardVideo", "posId", "v5", "rewardText", "more");
        assertTrue(runner.runUntil(() -> sentNow("d") != null, 30000));
        assertEquals(OK, sentNow("d"));
    }

    @Test
    public void interstitialAnswersOnlyItsFailure() throws Exception {
        startGame(0);
        game("showAd", "a", "style", "interstitial", "posId", "i1");
        // A shown interstitial is reported as show and click but gets no answer.
        assertNotNull(report("cp", "show", "i1"));
        assertNotNull(report("cp", "click", "i1"));
        assertNull(sentNow("a"));

        GCenterSDK.failing.add("interaction");
        // The style is given as "interstital"; it still reaches the failing interaction call and
        // is reported under cp.
        game("showAd", "b", "style", "interstital", "posId", "i2");
        assertEquals(ERROR, sent("b"));
        assertEquals("no ad", report("cp", "error", "i2").get("errorcode").getAsString());
    }

    @Test
    public void bannerHidesOnlyForItsPosition() throws Exception {
        MainActivity main = startGame(0);
        View banner = main.findViewById(R.id.banner_container);
        game("showAd", "a", "style", "banner", "posId", "b1");
        assertEquals(OK, sent("a"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(report("banner", "show", "b1"));

        // A hideBanner for another position is ignored: there is no answer and the banner stays
        // visible.
        game("hideBanner", "h1", "posId", "other");
        assertNull(sentNow("h1"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        game("hideBanner", "h2", "posId", "b1");
        assertEquals(OK, sent("h2"));
        assertEquals(View.GONE, banner.getVisibility());

        // A failed banner answers ERROR and leaves the container hidden.
        GCenterSDK.failing.add("banner");
        game("showAd", "c", "style", "banner", "posId", "b2");
        assertEquals(ERROR, sent("c"));
        assertEquals(View.GONE, banner.getVisibility());

        game("hideMinBanner", "m");
        game("hideMenusAd", "n");
        assertEquals(OK, sent("m"));
        assertEquals(OK, sent("n"));
    }

    @Test
    public void feedShowsWithACloseButton() throws Exception {
        MainActivity main = startGame(0);
        // Waits for cloud control to turn the feed on; with it off, feed requests answer ERROR, as
        // cloudControlTurnsSplashAndFeedAdsOff shows.
        assertTrue(runner.runUntil(() -> CloudControl.showFeedAd, 10000));
        BannerAdView feed = main.findViewById(R.id.feed_ad_container);
        game("showAd", "a", "style", "feed", "posId", "f1");
        assertEquals(OK, sent("a"));
        assertNotNull(report("feed", "show", "f1"));
        game("hideFeedAd", "h");
        assertEquals(OK, sent("h"));
        assertEquals(View.GONE, feed.getVisibility());

        // The SDK puts its ad in the container, which adds the close button.
        game("showAd", "b", "style", "feed", "posId", "f2");
        assertEquals(View.VISIBLE, feed.getVisibility());
        // The added child plays the SDK's ad view. Child 1 is then the close button, and clicking
        // it hides the container.
        feed.addView(new View(main));
        feed.getChildAt(1).performClick();
        assertEquals(View.GONE, feed.getVisibility());

        GCenterSDK.failing.add("feed");
        game("showAd", "c", "style", "feed", "posId", "f3");
        assertEquals(ERROR, sent("c"));
        assertEquals(View.GONE, feed.getVisibility());
    }

    @Test
    public void withdrawClaimsTheExtraRewardWhenOffered() throws Exception {
        startGame(0);
        // With rewardAmount and rewardUnit the withdraw also claims the extra reward (inspire
        // success, REWARD, refreshHome); without them, as for w2, it answers plain OK.
        game("showAd", "a", "style", "withdraw", "posId", "w1", "rewardAmount", "5", "rewardUnit", "coin");
        assertEquals(REWARD, sent("a"));
        assertEquals(REFRESH, sent("refreshHome"));
        assertEquals(Integer.valueOf(10), runner.server.rewards.get(UID));
        assertNotNull(report("inspire", "success", "w1"));
        assertNotNull(report("withdraw", "show", "w1"));

        game("showAd", "b", "style", "withdraw", "posId", "w2");
        assertEquals(OK, sent("b"));

        // A failed smallAmountWithdraw call gives ERROR and a withdraw error report.
        GCenterSDK.failing.add("smallAmountWithdraw");
        game("showAd", "c", "style", "withdraw", "posId", "w3");
        assertEquals(ERROR, sent("c"));
        assertNotNull(report("withdraw", "error", "w3"));
    }

    @Test
    public void superRewardIsClaimedFromTheServer() throws Exception {
        startGame(0);
        game("showAd", "a", "style", "superReward", "posId", "s1");
        assertEquals(REWARD, sent("a"));
        assertEquals(REFRESH, sent("refreshHome"));
        assertNotNull(report("super", "success", "s1"));

        // The server's error message comes back as the message of the game's answer.
        runner.server.failNextCode("api/reward/super/video", 1, GameServer.CODE_ERROR, "no reward");
        game("showAd", "b", "style", "superReward", "posId", "s2");
        assertEquals("{\"code\":-1,\"message\":\"no reward\",\"data\":null}", sent("b"));
    }

    @Test
    public void splashAdShowsFromTheSecondOpen() throws Exception {
        // The first open shows no splash ad. After leave(true) destroys everything, the second
        // open produces exactly one kp report.
        AppManager.setFirstOpen(true);
        startGame(0);
        assertTrue(runner.runUntil(() -> CloudControl.showSplashAD, 10000));
        leave(true);
        open();
        assertNotNull(report("kp", "show", "splash"));
        assertEquals(1, count("kp"));
    }

    @Test
    public void cloudControlTurnsSplashAndFeedAdsOff() throws Exception {
        // Both switches are set on the server before the launch reads cloud control.
        runner.server.setCloudFlag("ad_splash_screen", false);
        runner.server.setCloudValue("ad_config", "show_information_flow", false);
        AppManager.setFirstOpen(true);
        startGame(0);
        assertTrue(runner.runUntil(() -> !CloudControl.showSplashAD && !CloudControl.showFeedAd, 10000));
        leave(true);
        MainActivity main = open();

        // With the feed off, the request answers ERROR and the container stays gone. Banners still
        // report, and no splash ad appears on the second open.
        game("showAd", "a", "style", "feed", "posId", "f4");
        assertEquals(ERROR, sent("a"));
        assertEquals(View.GONE, main.findViewById(R.id.feed_ad_container).getVisibility());
        game("showAd", "b", "style", "banner", "posId", "b3");
        assertNotNull(report("banner", "show", "b3"));
        assertEquals(0, count("kp"));
    }

    @Test
    public void foregroundAdAfterAMinuteInTheBackground() throws Exception {
        runner.server.setCloudFlag("ad_splash_foreground_screen", true);
        AppManager.setFirstOpen(true);
        startGame(0);
        assertTrue(runner.runUntil(() -> CloudControl.showForegroundSplashAD, 10000));
        // Taken before leave, so the same MainActivity can be restarted from the background.
        ActivityController<? extends Activity> main = controller(MainActivity.class);
        leave(false);
        // 30 s in the background is too short: one step after resuming, there is no ADActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        main.restart().resume();
        runner.step();
        assertNull(controller(ADActivity.class));

        leave(false);
        // After 61 s, more than a minute, ADActivity starts, reports a kp show at the splash
        // position and finishes within 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        main.restart().resume();
        assertTrue(runner.runUntil(() -> controller(ADActivity.class) != null, 5000));
        assertNotNull(report("kp", "show", "splash"));
        assertTrue(runner.runUntil(() -> runner.find(ADActivity.class) == null, 5000));
    }

    @Test
    public void noForegroundAdForVip() throws Exception {
        runner.server.setCloudFlag("ad_splash_foreground_screen", true);
        // Same set-up with a member account: even after 61 s in the background, no ADActivity
        // starts.
        startGame(1);
        assertTrue(runner.runUntil(() -> CloudControl.showForegroundSplashAD, 10000));
        ActivityController<? extends Activity> main = controller(MainActivity.class);
        leave(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        main.restart().resume();
        runner.step();
        assertNull(controller(ADActivity.class));
    }
}
