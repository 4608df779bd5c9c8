/*
 * Drives the game's wxLogin bridge command through three outcomes, with the GCenterSDK and the
 * test server each able to fail on demand. A failed QTT SDK login shows a toast and answers no
 * callback. A server refusal answers code -1 and keeps the previous uid. A success replaces the
 * signed-in account with the one the server returns and sends userInfoChange to the game. logout
 * then clears the account and the QTT uid, replaces the engine and brings up LoginActivity.
 */
package com.lanrorex.game.bridge.helper;

import static com.lanrorex.game.AppRunner.answer;
import static com.lanrorex.game.AppRunner.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.login.LoginActivity;
import com.qtt.gcenter.sdk.GCenterSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** The game's wxLogin signs in through QTT and the server and answers the user; logout goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GameLoginTest {
    /**
     * Set inside the test itself; tearDown stops it after each run.
     */
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void wxLoginThenLogout() throws Exception {
        runner = new AppRunner();
        // Signed in as another account, so the QTT login changes the user.
        runner.signIn("200001", 0);
        // The game is launched already signed in as 200001, so a change of uid after the QTT login
        // can be seen.
        AppRunner.launchGame(runner);
        EgretNativeAndroid engine = runner.engine();

        // The QTT login fails; the next login runs once.
        GCenterSDK.failing.add("login");
        // GCenterSDK.failing holds "login", so this login fails inside the SDK. The only sign of
        // it is the 登录失败 toast within 5 s. The failing list is cleared afterwards so that later
        // logins reach the server.
        engine.callFromGame("wxLogin", msg("cancelled", ""));
        assertTrue(runner.runUntil(() -> "登录失败".equals(AppRunner.lastToast()), 5000));
        GCenterSDK.failing.clear();

        // The server refuses the QTT login: the game hears of the failure.
        runner.server.failNextCode("api/account/login/qtt", 1, GameServer.CODE_ERROR, "登录失败");
        engine.callFromGame("wxLogin", msg("failed", ""));
        // The server's CODE_ERROR reaches the game as code -1, and the earlier account stays
        // signed in.
        assertEquals(-1, JsonParser.parseString(answer(runner, "failed")).getAsJsonObject().get("code").getAsInt());
        assertEquals("200001", AccountManager.getInstance().getUid());
        // Exactly one request went to the QTT login path, so the login that failed in the SDK
        // never reached the server.
        assertEquals(1, runner.server.requests.stream().filter(r -> r.path.equals("api/account/login/qtt")).count());
        // The callback from the SDK failure got no answer at all.
        assertEquals(0, AppRunner.count(runner, "cancelled"));

        engine.callFromGame("wxLogin", msg("login", ""));
        JsonObject user = JsonParser.parseString(answer(runner, "login")).getAsJsonObject();
        assertEquals(0, user.get("code").getAsInt());
        String uid = user.getAsJsonObject("data").get("uid").getAsString();
        // The server made a different account. The app now holds its uid and the login token the
        // server stored for it.
        assertNotEquals("200001", uid);
        assertEquals(uid, AccountManager.getInstance().getUid());
        assertEquals(runner.server.accounts.get(uid).login_token, AccountManager.getInstance().getLoginToken());
        // The game is also sent userInfoChange, with an empty value.
        assertEquals("", answer(runner, "userInfoChange"));

        engine.callFromGame("logout", msg("", ""));
        assertFalse(AccountManager.getInstance().isUserLogin());
        assertEquals("", GCenterSDK.getInstance().getTUid());
        // logout builds a new engine, so the reference taken at the start is no longer the
        // runner's engine.
        assertNotSame(engine, runner.engine());
        assertTrue(runner.runUntil(() -> runner.find(LoginActivity.class) != null, 20000));
    }
}
