/*
 * Calls navigateTo through the game bridge and reads which activity Robolectric recorded as
 * started next, for native page keys and for server URLs. Web URLs open WebPageActivityApp with
 * the url as an extra, and the privacy and agreement pages also get fixed Chinese titles. The test
 * also counts api/app/update requests: one from the start, then one each from navigate("update")
 * and checkUpdate.
 */
package com.lanrorex.game.bridge.helper;

import static com.lanrorex.game.AppRunner.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanrorex.game.AppRunner;
import com.lanrorex.game.FeedBackActivity;
import com.lanrorex.game.SystemMsgActivity;
import com.lanrorex.game.h5.WebPageActivityApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's navigateTo opens the native and web pages; the update checks reach the server. */
@RunWith(RobolectricTestRunner.class)
public class NavigateToTest {
    /**
     * Set inside the test itself; tearDown stops it after each run.
     */
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    private Intent navigate(String page) {
        runner.engine().callFromGame("navigateTo", msg("", "{\"page\":\"" + page + "\"}"));
        // getNextStartedActivity takes the next recorded start out of the shadow's queue, so each
        // navigate reads the intent its own page opened.
        return shadowOf(runner.app).getNextStartedActivity();
    }

    private long received(String path) {
        // Counts every request the server has logged for the path, so the checks below compare
        // against counts taken earlier.
        return runner.server.requests.stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void pagesOpenAndChecksRun() throws Exception {
        runner = new AppRunner();
        AppRunner.launchGame(runner);
        // The start makes its own update check first.
        assertTrue(runner.runUntil(() -> received("api/app/update") == 1, 20000));
        String host = runner.server.url();

        assertEquals(FeedBackActivity.class.getName(), navigate("native_page_feedback").getComponent().getClassName());
        assertEquals(SystemMsgActivity.class.getName(), navigate("native_page_msg").getComponent().getClassName());
        Intent web = navigate(host + "files/event.html");
        assertEquals(WebPageActivityApp.class.getName(), web.getComponent().getClassName());
        assertEquals(host + "files/event.html", web.getStringExtra("url"));
        Intent privacy = navigate(host + "page/privacyPolicy.html");
        assertEquals(WebPageActivityApp.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("用户协议", navigate(host + "page/userAgreement.html").getStringExtra("title"));

        // before is taken after the pages have opened, so only the two checks below can raise the
        // count.
        long before = received("api/app/update");
        navigate("update");
        // checkUpdate is sent the raw "{}" and not a message built with msg.
        runner.engine().callFromGame("checkUpdate", "{}");
        assertTrue(runner.runUntil(() -> received("api/app/update") == before + 2, 20000));
    }
}
