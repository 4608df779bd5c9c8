/*
 * Each test creates its own AppRunner and seeds messages on its server, then launches to the game
 * and has the game ask for the message page through a navigateTo call. The tests read the page's
 * RecyclerView, the messages sent back to the game and the stored last-seen message id. They check
 * clicks on list rows, how checkSysMessage answers before and after a new message, the page's
 * behaviour when the list request fails, and whether NoticeDialog appears when notifications are
 * off. tearDown stops the runner after every test.
 */
package com.lanrorex.game;

import static com.lanrorex.game.AppRunner.freshAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.dialog.NoticeDialog;
import com.lanrorex.game.h5.WebPageActivityApp;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The system message page lists the server's messages, clears the badge and opens a message's page. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Launches to the game, then the game opens the message page. */
    private SystemMsgActivity openFromGame() throws Exception {
        freshAccount();
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        // Clears what the launch sent, so badgeCleared only sees messages caused by opening the
        // page.
        runner.engine().sentToGame.clear();
        runner.engine().callFromGame("navigateTo", "{\"params\":{\"page\":\"native_page_msg\"}}");
        assertTrue(runner.runUntil(() -> runner.find(SystemMsgActivity.class) != null, 5000));
        return runner.find(SystemMsgActivity.class);
    }

    /**
     * A matching showSysMessageBadge message anywhere in the list counts, whatever its position.
     * Any other status value, such as "1", does not count.
     */
    private boolean badgeCleared() {
        for (EgretNativeAndroid.GameMessage m : runner.engine().sentToGame) {
            if (m.name.equals("showSysMessageBadge") && m.value.equals("{\"status\":\"0\"}")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsMessagesClearsBadgeAndOpensPage() throws Exception {
        runner = new AppRunner();
        String page = runner.server.url() + "page/userAgreement.html";
        runner.server.addMessage("Welcome", "Hello", page);
        // addMessage returns the new message's id. The id of the message added last is expected to
        // be stored as the last system message id once the list loads.
        long newest = runner.server.addMessage("Notice", "No page", "not a url");
        SystemMsgActivity activity = openFromGame();
        RecyclerView list = activity.findViewById(R.id.recycle_edit_feed_pic);
        // Waits until both messages are listed and the status "0" badge was sent. The stored id is
        // read as a string, so the long is converted before comparing.
        assertTrue(runner.runUntil(() -> list.getAdapter().getItemCount() == 2 && badgeCleared(), 10000));
        assertEquals(String.valueOf(newest), AppSPHolder.AccountSp.getString(SystemMsgActivity.KEY_LAST_SYSTEM_MSG_ID));

        // A message without a valid URL opens nothing; one with a URL opens its page.
        list.measure(0, 0);
        // Laying the list out at a fixed size creates its view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 480, 800);
        // Position 1 holds the message whose URL is "not a url", and position 0 holds the one with
        // a page. The list is therefore expected to show the message added first at the top.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A single step is run before checking. The click on an invalid URL gives no event to wait
        // for, so the test only confirms that no web page appeared.
        runner.step();
        assertNull(runner.find(WebPageActivityApp.class));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(runner.runUntil(() -> runner.find(WebPageActivityApp.class) != null, 5000));
        assertEquals(page, runner.find(WebPageActivityApp.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void checkSysMessageShowsBadgeOnlyForANewMessage() throws Exception {
        runner = new AppRunner();
        runner.server.addMessage("Welcome", "Hello", "");
        SystemMsgActivity seen = openFromGame();
        // The page has fetched the list (and cleared the badge) before the next message comes.
        assertTrue(runner.runUntil(this::badgeCleared, 10000));
        seen.finish();
        runner.server.addMessage("News", "Again", "");
        runner.engine().sentToGame.clear();
        // With one message newer than the stored id, the check is expected to answer status "1".
        runner.engine().callFromGame("checkSysMessage", "{}");
        assertTrue(runner.runUntil(() -> runner.engine().sentToGame.size() > 0, 10000));
        assertEquals("{\"status\":\"1\"}", runner.engine().sentToGame.get(0).value);
        // The server is unchanged between the two checks, yet the second answer must be status
        // "0". The first check must therefore change what is stored as seen.
        runner.engine().callFromGame("checkSysMessage", "{}");
        assertTrue(runner.runUntil(() -> runner.engine().sentToGame.size() > 1, 10000));
        assertEquals("{\"status\":\"0\"}", runner.engine().sentToGame.get(1).value);
    }

    @Test
    public void failedRequestStillClearsBadge() throws Exception {
        runner = new AppRunner();
        runner.server.addMessage("Welcome", "Hello", "");
        // The list endpoint is made to answer with HTTP 500. The page must still send the cleared
        // badge, stay open and show an empty list.
        runner.server.failNextHttp("api/instation/list", 10, 500);
        SystemMsgActivity activity = openFromGame();
        RecyclerView list = activity.findViewById(R.id.recycle_edit_feed_pic);
        assertTrue(runner.runUntil(this::badgeCleared, 10000));
        assertFalse(activity.isFinishing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void noticeDialogOncePerDayWhenNotificationsOff() throws Exception {
        runner = new AppRunner();
        NotificationManager nm = (NotificationManager) runner.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow NotificationManager reports notifications as disabled, which should make the
        // first open show NoticeDialog.
        shadowOf(nm).setNotificationsEnabled(false);
        SystemMsgActivity first = openFromGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        dialog.dismiss();
        first.finish();
        // Resetting ShadowDialog forgets the first dialog, so getLatestDialog returns null unless
        // the second open shows a new one.
        ShadowDialog.reset();
        // Opens the page again directly, without advancing the clock, so this second open falls on
        // the same day as the first.
        Navigator.gotoSystemMsgActivity();
        assertTrue(runner.runUntil(() -> runner.find(SystemMsgActivity.class) != null, 5000));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
