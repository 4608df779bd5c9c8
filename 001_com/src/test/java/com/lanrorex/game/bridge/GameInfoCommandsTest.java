/*
 * Calls the game bridge the way the game would, by calling into the Egret engine, and reads the
 * answers it sends back. launchGame logs in and starts the game. ask then sends a command and
 * parses its JSON answer, and the getters are compared with AccountManager, the server's cloud
 * control and the QTT params. The test ends by showing that a non-JSON message sends nothing,
 * while a message with no callback named is answered under the empty name.
 */
package com.lanrorex.game.bridge;

import static com.lanrorex.game.AppRunner.ask;
import static com.lanrorex.game.AppRunner.answer;
import static com.lanrorex.game.AppRunner.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's info commands: its getters answer through the bridge; bad JSON is dropped. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoCommandsTest {
    /**
     * Set inside the test itself; tearDown stops it after each run.
     */
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void infoCommandsAnswerTheGame() throws Exception {
        runner = new AppRunner();
        AppRunner.launchGame(runner);
        // The one token is read once and checked in both getUserInfo's userinfo and
        // getLogParameter's lt.
        String token = AccountManager.getInstance().getLoginToken();

        JsonObject user = ask(runner, "getUserInfo", "");
        assertEquals(AccountManager.getInstance().getUid(), user.get("uid").getAsString());
        assertEquals(token, user.getAsJsonObject("userinfo").get("login_token").getAsString());
        assertEquals("android", ask(runner, "getSystemInfo", "").get("platform").getAsString());
        JsonObject params = ask(runner, "getLogParameter", "");
        assertEquals(token, params.get("lt").getAsString());
        // getNetwork goes through callFromGame with msg, so its answer arrives under the callback
        // "net" as a plain string, not JSON. It must equal the network field of the log
        // parameters.
        runner.engine().callFromGame("getNetwork", msg("net", ""));
        assertEquals(params.get("network").getAsString(), answer(runner, "net"));
        // The server's cloud control as it was fetched at the start.
        assertTrue(ask(runner, "getCloudControl", "").getAsJsonObject("cacheData")
                .getAsJsonObject("hot_update").get("value").getAsBoolean());
        // tuid is the QTT uid that the QTT SDK used in the tests hands out.
        assertEquals("gc_standin_uid", ask(runner, "getQttParams", "").get("tuid").getAsString());
        assertTrue(ask(runner, "canShowAd", "").get("canShow").getAsBoolean());

        // Bad JSON is dropped; with no callback named the answer goes to "".
        int sent = runner.engine().sentToGame.size();
        // sent holds the message count from before. A body that does not parse as JSON must add no
        // message at all.
        runner.engine().callFromGame("getUserInfo", "not json");
        assertEquals(sent, runner.engine().sentToGame.size());
        runner.engine().callFromGame("canShowAd", "{}");
        // "{}" names no callback, so the answer is the first message after the dropped one, at
        // index sent, under the name "".
        EgretNativeAndroid.GameMessage last = runner.engine().sentToGame.get(sent);
        assertEquals("", last.name);
        assertEquals("{\"canShow\":true}", last.value);
    }
}
