package com.lanrorex.game;

import static com.lanrorex.game.AppRunner.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanrorex.basebiz.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Losing the network shows NetWorkDialog and tells the game; getting it back logs in a visitor when there is no token. */
@RunWith(RobolectricTestRunner.class)
public class NetworkWatchTest {
    private AppRunner runner;
    private ConnectivityManager cm;

    @After
    public void tearDown() {
        runner.stop();
    }

    private void network(NetworkInfo info) {
        shadowOf(cm).setActiveNetworkInfo(info);
        // Setting the network sends no broadcast itself, so it is sent by hand.
        runner.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // NetworkUtils reports a change one second after the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private long visitorLogins() {
        return runner.server.requests.stream().filter(r -> r.path.equals("api/account/login/visitor")).count();
    }

    @Test
    public void lostAndBackNetwork() throws Exception {
        runner = new AppRunner();
        cm = (ConnectivityManager) runner.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default network, kept to bring the device back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline before launch, so the game screen starts with no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRunner.launchGame(runner);
        assertEquals(1, count(runner, "networkDisconnected"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetWorkDialog && dialog.isShowing());

        // Back with no token: a visitor login, then the game is told and the dialog closes.
        network(online);
        assertTrue(runner.runUntil(() -> count(runner, "networkConnected") == 1, 20000));
        assertFalse(dialog.isShowing());
        // Exactly one login across the reconnects so far.
        assertEquals(1, visitorLogins());
        assertTrue(AccountManager.getInstance().isVisitor());

        // Lost again; retry while still offline shows the dialog again after its 3 s check.
        network(null);
        assertEquals(2, count(runner, "networkDisconnected"));
        Dialog lost = ShadowDialog.getLatestDialog();
        // Retry closes this dialog and checks again 3 s later.
        lost.findViewById(R.id.confirm_bt).performClick();
        assertFalse(lost.isShowing());
        // Back and lost again before that check: the check's dialog takes the place of this one.
        network(online);
        network(null);
        Dialog between = ShadowDialog.getLatestDialog();
        assertTrue(between != lost && between.isShowing());
        // The two network() calls took 2.2 s; one more second passes the retry's 3 s check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof NetWorkDialog && again != between && again.isShowing());
        // The check's new dialog replaces the one shown in between.
        assertFalse(between.isShowing());

        // Back with a token: no new login.
        network(online);
        // Three: the first reconnect, the one in between, and this one.
        assertEquals(3, count(runner, "networkConnected"));
        assertFalse(again.isShowing());
        // Still one: with a token saved, reconnecting logs no one in.
        assertEquals(1, visitorLogins());
    }
}
