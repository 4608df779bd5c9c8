/*
 * Each test prepares the account or network state, launches through AppRunner, and waits for
 * MainActivity to appear and SplashActivity to be gone. It then checks the server's request log
 * and AccountManager. With no saved token, the app uses the qtt login and the server's saved
 * account carries the same token. With a signed-in account, the app uses the auto login and not
 * qtt. With no active network, neither login path is called and the client stays logged out.
 */
package com.lanrorex.game.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** From the launcher, each login branch of the splash ends on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    private AppRunner runner;

    @After
    public void tearDown() {
        // Logging out after stopping leaves no saved token, so the next test starts from the
        // no-token branch.
        runner.stop();
        AccountManager.getInstance().logOut();
    }

    private boolean received(String path) {
        for (GameServer.Received r : runner.server.requests) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    private void launchToGame() throws Exception {
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        // Waited for separately because the game screen can exist while the splash is still alive.
        assertTrue(runner.runUntil(() -> runner.find(SplashActivity.class) == null, 5000));
    }

    @Test
    public void noTokenLogsInThroughQtt() throws Exception {
        runner = new AppRunner();
        launchToGame();

        assertTrue(received("api/account/login/qtt"));
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isUserLogin());
        // The server keys accounts by uid; the saved login token must equal the client's, and the
        // first info entry must be of the WEI_XIN type.
        GameServer.Account saved = runner.server.accounts.get(account.getUid());
        assertEquals(saved.login_token, account.getLoginToken());
        assertEquals(GameServer.AccountType.WEI_XIN, saved.info.get(0).user_type);
    }

    @Test
    public void savedTokenLogsInAutomatically() throws Exception {
        runner = new AppRunner();
        // Signed in before launch; after the auto login the same uid 200001 is expected.
        runner.signIn("200001", 0);

        launchToGame();

        assertTrue(received("api/account/login/auto"));
        assertFalse(received("api/account/login/qtt"));
        assertEquals("200001", AccountManager.getInstance().getUid());
        assertTrue(AccountManager.getInstance().isUserLogin());
    }

    @Test
    public void offlineGoesStraightToTheGame() throws Exception {
        runner = new AppRunner();
        ConnectivityManager cm = (ConnectivityManager) runner.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);

        launchToGame();

        assertFalse(received("api/account/login/qtt"));
        assertFalse(AccountManager.getInstance().isUserLogin());
        // A null token shows that no login result was stored.
        assertNull(AccountManager.getInstance().getLoginToken());
    }
}
