/*
 * Drives the app under Robolectric from a launch into the game, through a logout sent over the
 * game bridge, to a new sign-in from LoginActivity. Each test first calls logoutFromGame, which
 * sets the shared runner and page fields; tearDown then stops that runner. received counts the
 * requests the game server recorded for a path, so a test compares counts taken before and after a
 * tap. backInGame is the condition runUntil polls to see that a login has finished.
 */
package com.lanrorex.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.R;
import com.lanrorex.game.dialog.PhoneLoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.GameServer;

/** After a logout the login screen signs in again through QTT or a phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Eleven digits; the phone test also enters it with the last digit dropped to get the
     * wrong-number toast.
     */
    private static final String PHONE = "13800138000";
    private AppRunner runner;
    private LoginActivity page;

    @After
    public void tearDown() {
        // Stops the runner that logoutFromGame created for this test.
        runner.stop();
    }

    /** Launches to the game, then the game logs out. */
    private void logoutFromGame() throws Exception {
        // Static account set-up, done before the runner is created and launched.
        AppRunner.freshAccount();
        runner = new AppRunner();
        runner.launch();
        // Gives the launch up to 20000 ms to reach MainActivity; assertTrue fails the test if it
        // never does.
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        AppRunner.endFinished(runner);
        // The logout arrives through the engine bridge as a call from the game, with an empty JSON
        // params object.
        runner.engine().callFromGame("logout", "{}");
        assertTrue(runner.runUntil(() -> runner.find(LoginActivity.class) != null, 5000));
        // Checked before the page is taken, so each later login starts from a logged-out account.
        assertFalse(AccountManager.getInstance().isUserLogin());
        page = runner.find(LoginActivity.class);
    }

    private boolean backInGame() {
        // All three must hold: the account is logged in again, the login screen has gone and the
        // game is showing.
        return AccountManager.getInstance().isUserLogin() && runner.find(LoginActivity.class) == null
                && runner.find(MainActivity.class) != null;
    }

    private int received(String path) {
        int n = 0;
        // Counts every request recorded since the runner started, so tests compare against an
        // earlier count rather than against zero.
        for (GameServer.Received r : runner.server.requests) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void qttLoginGoesBackToTheGame() throws Exception {
        logoutFromGame();
        // Baseline taken before any tap, so the asserts measure only what the taps send.
        int before = received("api/account/login/qtt");
        CheckBox agreement = page.findViewById(R.id.cb_agreement);
        // With the agreement unchecked, the tap should only show the agreement toast and send no
        // login request.
        agreement.setChecked(false);
        page.findViewById(R.id.bt_qtt_login).performClick();
        assertEquals("请先阅读并同意用户协议和隐私政策", AppRunner.lastToast());
        // The button takes one tap a second (of wall-clock time).
        runner.runUntil(() -> false, 1100);
        // The count is unchanged. The 1100 ms wait lets the second tap pass the one-tap-a-second
        // limit.
        assertEquals(before, received("api/account/login/qtt"));

        agreement.setChecked(true);
        page.findViewById(R.id.bt_qtt_login).performClick();
        // Polls up to 10 s for backInGame. Exactly one QTT login request must have been sent.
        assertTrue(runner.runUntil(this::backInGame, 10000));
        assertEquals(before + 1, received("api/account/login/qtt"));
    }

    @Test
    public void phoneLoginChecksInputCountsDownAndLogsIn() throws Exception {
        logoutFromGame();
        // getLatestDialog returns the last dialog shown and is cast without a check, so another
        // dialog opening last would throw ClassCastException.
        page.findViewById(R.id.tv_phone_login).performClick();
        PhoneLoginDialog dialog = (PhoneLoginDialog) ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.edt_phone);
        EditText code = dialog.findViewById(R.id.edt_verification);
        TextView getCode = dialog.findViewById(R.id.bt_verification_num);

        // Input is checked in this order: empty phone, a 10-digit phone, missing code, then a
        // 3-digit code. The later check that exactly one mobile login arrived shows that none of
        // these taps sent one.
        dialog.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", AppRunner.lastToast());
        phone.setText("1380013800");
        getCode.performClick();
        assertEquals("请输入正确的手机号", AppRunner.lastToast());
        phone.setText(PHONE);
        dialog.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入验证码", AppRunner.lastToast());
        code.setText("123");
        dialog.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入正确的验证码", AppRunner.lastToast());

        // The code is sent, then the button waits 60 s.
        getCode.performClick();
        // Waits for the toast the code request produces; after it, the server's smsCodes map holds
        // the code for PHONE.
        assertTrue(runner.runUntil(() -> "验证码已发送".equals(AppRunner.lastToast()), 10000));
        String sent = runner.server.smsCodes.get(PHONE);
        assertNotNull(sent);
        // idleFor moves the main looper's clock: after 1 s the button reads 59 s and is not
        // clickable, and 60 s later it has its first text and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重试", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // A wrong code keeps the dialog; the right one goes back to the game.
        code.setText(sent.equals("1234") ? "4321" : "1234");
        dialog.findViewById(R.id.bt_login).performClick();
        // The wrong code reaches the server once. The 500 ms run lets its answer arrive before
        // checking that the dialog stayed open.
        assertTrue(runner.runUntil(() -> received("api/account/login/mobile") == 1, 10000));
        runner.runUntil(() -> false, 500);
        assertTrue(dialog.isShowing());
        code.setText(sent);
        dialog.findViewById(R.id.bt_login).performClick();
        assertTrue(runner.runUntil(this::backInGame, 10000));
        assertFalse(dialog.isShowing());
        // The account now holds the phone number used to log in.
        assertEquals(PHONE, AccountManager.getInstance().getMobile());
    }
}
