/*
 * Sends the game's request command through the bridge to the server's message list, then checks
 * what reached the server and what came back. The game is launched offline so that no login runs
 * before it. That lets the test see a GET put the data and the common appname into the query with
 * no lt. A POST sends the same data with encryptType 1 and keeps numbers as numbers. A forced HTTP
 * 500 answers the game with that status as code, a non-empty message and null data, and a request
 * with no url gets no answer.
 */
package com.lanrorex.game.bridge.helper;

import static com.lanrorex.game.AppRunner.answer;
import static com.lanrorex.game.AppRunner.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrorex.game.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** The game's GET and POST go to the server with the common params and the raw answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class GameRequestTest {
    /**
     * Set inside the test itself; tearDown stops it after each run.
     */
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    /**
     * Sends the params under the given callback name and parses whatever comes back as JSON. The
     * name only labels the answer; with no method in the params, the call goes out as POST, as the
     * second request shows.
     */
    private JsonObject request(String callback, String params) throws Exception {
        runner.engine().callFromGame("request", msg(callback, params));
        return JsonParser.parseString(answer(runner, callback)).getAsJsonObject();
    }

    /**
     * The server's most recent request, which is the one just made, because every call waits for
     * its answer first.
     */
    private GameServer.Received last() {
        return runner.server.requests.get(runner.server.requests.size() - 1);
    }

    @Test
    public void getAndPostPassThrough() throws Exception {
        runner = new AppRunner();
        // Started offline, so the game runs before any login: lt and uid are null.
        ConnectivityManager cm = (ConnectivityManager) runner.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start skips login, so the common params carry no lt or uid.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRunner.launchGame(runner);
        // One message is added so that the list answer has an item at index 0 to read.
        runner.server.addMessage("公告", "内容", "");
        String url = runner.server.url() + "api/instation/list";

        JsonObject got = request("get", "{\"url\":\"" + url + "\",\"method\":\"GET\",\"data\":{\"kw\":\"金币\",\"page\":2}}");
        assertEquals("公告", got.getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("title").getAsString());
        GameServer.Received get = last();
        assertEquals("GET", get.method);
        assertEquals("金币", get.param("kw"));
        assertEquals("2", get.param("page"));
        assertEquals("habity", get.param("appname"));
        // Because lt is null, it is left out of the query and not sent empty.
        assertFalse(get.params.has("lt"));

        got = request("post", "{\"url\":\"" + url + "\",\"data\":{\"kw\":\"金币\",\"page\":2}}");
        assertEquals(0, got.get("code").getAsInt());
        GameServer.Received post = last();
        assertEquals("POST", post.method);
        assertEquals(1, post.encryptType);
        assertEquals("金币", post.param("kw"));
        // In the POST body page stays the JSON number 2, while the GET query carries it as the
        // string "2".
        assertEquals(2, post.params.get("page").getAsInt());
        assertEquals("habity", post.param("appname"));

        // A server fault comes back as the error shape; a bad message gets no answer.
        runner.server.failNextHttp("api/instation/list", 1, 500);
        // The failNextHttp above makes this request get a 500 from the server.
        got = request("failed", "{\"url\":\"" + url + "\"}");
        assertEquals(500, got.get("code").getAsInt());
        assertFalse(got.get("message").getAsString().isEmpty());
        assertEquals(true, got.get("data").isJsonNull());
        int sent = runner.engine().sentToGame.size();
        // Params with no url get no answer. runUntil with a condition that is never true just
        // waits 500 ms before the count is checked.
        runner.engine().callFromGame("request", msg("bad", "{\"method\":\"GET\"}"));
        runner.runUntil(() -> false, 500);
        assertEquals(sent, runner.engine().sentToGame.size());
    }
}
