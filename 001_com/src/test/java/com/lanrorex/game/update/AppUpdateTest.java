/*
 * Launches the app to MainActivity, sets the version the server reports, and triggers an update
 * check from the game bridge or from the start itself. It then checks the AppUpdateDialog or the
 * toast. checkUpdate returns the dialog only while it is showing, and null otherwise.
 * updateRequests counts api/app/update requests, so a check is seen reaching the server before the
 * dialog is examined. The start makes its own check after the splash login, as the third test
 * shows.
 */
package com.lanrorex.game.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/** The start's and the game's update checks ask the server and show AppUpdateDialog only for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private AppRunner runner;

    @After
    public void tearDown() {
        // Logs the singleton account out, because it outlives this test's runner.
        AccountManager.getInstance().logOut();
        runner.stop();
    }

    private int updateRequests() {
        int n = 0;
        for (GameServer.Received r : runner.server.requests) {
            if (r.path.equals("api/app/update")) {
                n++;
            }
        }
        return n;
    }

    /** Launches to the game, the server gets a version, the game asks for the update check. */
    private AppUpdateDialog checkUpdate(int versionCode, int upType) throws Exception {
        runner = new AppRunner();
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        // Sets the version code, version name, upType, release notes and apk URL that the server
        // will report.
        runner.server.setLatestVersion(versionCode, "1.2.0", upType, "Faster start", runner.server.url() + "game.apk");
        int before = updateRequests();
        runner.engine().callFromGame("checkUpdate", "{}");
        // Waits for a new request rather than any, because the start's own check has already sent
        // one.
        assertTrue(runner.runUntil(() -> updateRequests() > before, 10000));
        // The result is ignored: when no dialog appears, the wait just ends after 3 s and null is
        // returned.
        runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog, 3000);
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AppUpdateDialog && d.isShowing() ? (AppUpdateDialog) d : null;
    }

    @Test
    public void newerVersionShowsVersionAndNotes() throws Exception {
        // Version code 2 counts as newer; code 1, in sameVersionShowsNoDialog, does not.
        AppUpdateDialog dialog = checkUpdate(2, 0);
        assertEquals("Game 1.2.0", ((TextView) dialog.findViewById(R.id.new_version_name_tv)).getText().toString());
        assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.update_des_tv)).getText().toString());
        TextView later = dialog.findViewById(R.id.iv_close);
        assertEquals("以后再说", later.getText().toString());
        // The update button opens the apk URL with ACTION_VIEW; the dialog closes only after the
        // later button.
        dialog.findViewById(R.id.update_bt).performClick();
        Intent open = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(runner.server.url() + "game.apk"), open.getData());
        later.performClick();
        runner.step();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws Exception {
        // upType 1 hides the close button, and the dialog stays open after the update button.
        AppUpdateDialog dialog = checkUpdate(2, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        dialog.findViewById(R.id.update_bt).performClick();
        runner.step();
        assertTrue(dialog.isShowing());
    }

    /** The start's own check, once the splash has logged in: silent without a newer version. */
    @Test
    public void startChecksByItselfAfterTheSplashLogin() throws Exception {
        runner = new AppRunner();
        runner.launch();
        // The launch's own check sends exactly one request. One more second shows that neither a
        // dialog nor a toast follows.
        assertTrue(runner.runUntil(() -> updateRequests() == 1, 20000));
        runner.runUntil(() -> false, 1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The next start, with a newer version on the server: the dialog shows over the game.
        for (ActivityController<? extends Activity> screen : runner.activities) {
            // Destroys every live screen so the next launch starts over on the same app and
            // server.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        runner.server.setLatestVersion(2, "1.2.0", 0, "Faster start", runner.server.url() + "game.apk");
        runner.launch();
        assertTrue(runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog, 20000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(runner.find(MainActivity.class) != null);
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        // A version that is not newer shows no dialog, only the already-latest toast.
        assertNull(checkUpdate(1, 0));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
