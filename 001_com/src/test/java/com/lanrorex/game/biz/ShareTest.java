/*
 * Each test starts with an in-memory media store, a package manager that reports the WX launcher
 * activity, and a launched, logged-in game. share() has the game call onShare and returns the
 * newly shown dialog if it is of the wanted class. Tests click the dialog's buttons and check the
 * intents the app asked to start, taken one at a time with nextStarted. They also check album
 * rows, the clipboard, toasts, the callback sent to the game, and QR codes decoded with ZXing
 * against the invite link. tearDown clears GCenterSDK.failing, logs out and stops the runner, so
 * no state carries into the next test.
 */
package com.lanrorex.game.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.R;
import com.lanrorex.game.dialog.ShareSaveDialog;
import com.qtt.gcenter.sdk.GCenterSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** The game's onShare opens the invite poster or the simple share dialog; each action does its work. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Package name expected in the components of the share intents checked below.
     */
    private static final String WX = "com.tencent.mm";
    /**
     * Registering this activity with a MAIN/LAUNCHER filter makes the package look installed and
     * launchable; removing it makes it look absent.
     */
    private static final ComponentName WX_LAUNCHER = new ComponentName(WX, WX + ".ui.LauncherUI");
    private AppRunner runner;
    private String link;

    /** The device's media store: keeps the values of each row and the bytes written to it. */
    public static class Album extends ContentProvider {
        static final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
        static final Map<Uri, ByteArrayOutputStream> files = new LinkedHashMap<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each new row's id is the row count plus one: the first insert gets id 1, the second
            // id 2. Rows are only cleared in setUp, so ids do not repeat within a test.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            // Stores a copy, so later changes to the caller's values do not alter the recorded
            // row.
            rows.put(row, new ContentValues(values));
            files.put(row, new ByteArrayOutputStream());
            // Registers the buffer with the shadow resolver, so openOutputStream on the row's URI
            // writes into it and tests can read the saved image bytes.
            shadowOf(getContext().getContentResolver()).registerOutputStream(row, files.get(row));
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 1;
        }
    }

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        link = runner.server.url() + "invite.html";
        Album.rows.clear();
        Album.files.clear();
        // Creates the provider and attaches it to the authority, so the resolver routes media
        // store calls to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // WeChat is installed.
        shadowOf(runner.app.getPackageManager()).addActivityIfNotPresent(WX_LAUNCHER);
        // The launcher filter lets a launch intent for the WX package resolve to WX_LAUNCHER.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(runner.app.getPackageManager()).addIntentFilterForActivity(WX_LAUNCHER, launcher);
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null
                && AccountManager.getInstance().isUserLogin(), 20000));
    }

    @After
    public void tearDown() {
        GCenterSDK.failing.clear();
        AccountManager.getInstance().logOut();
        runner.stop();
    }

    /** The game asks for a share; gives the dialog it opened, or null. */
    private <T extends Dialog> T share(String type, Class<T> cls) throws Exception {
        // Shares within 800 ms (real time) of the last are dropped.
        runner.runUntil(() -> false, 900);
        // Dialogs already shown are counted first, so a dialog left over from an earlier share is
        // not mistaken for the new one.
        int before = ShadowDialog.getShownDialogs().size();
        runner.engine().callFromGame("onShare", "{\"onSuccess\":\"shareCb\",\"params\":{\"type\":\"" + type
                + "\",\"url\":\"" + link + "\",\"title\":\"Join me\",\"content\":\"Play\"}}");
        runner.runUntil(() -> ShadowDialog.getShownDialogs().size() > before, 3000);
        // Another 300 ms, so work posted after the dialog shows can run before the test reads its
        // views.
        runner.runUntil(() -> false, 300);
        // Yields null when no new dialog was shown, even if an older one exists. The class check
        // then also gives null for a dialog of the wrong type.
        Dialog last = ShadowDialog.getShownDialogs().size() > before ? ShadowDialog.getLatestDialog() : null;
        return cls.isInstance(last) ? cls.cast(last) : null;
    }

    /** The next activity the app asked for, taken before the runner would try to start it. */
    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one,
        // and null once none is left.
        return shadowOf(runner.app).getNextStartedActivity();
    }

    /**
     * Copies every pixel into an ARGB array as RGBLuminanceSource expects. The decode throws when
     * no QR code is found, which fails the test.
     */
    private static String qr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * JPEG bytes are decoded to a bitmap first; lossy compression must still leave the code
     * readable.
     */
    private static String qr(byte[] jpeg) throws Exception {
        return qr(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    /**
     * Example: invite code AB12 gives link +
     * "?inviteCode=AB12&channel=lanrorex&appChannel=lanrorex&appLinkHost=", with appLinkHost left
     * empty.
     */
    private String inviteLink() {
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        return link + "?inviteCode=" + account.getInvite_code() + "&channel=lanrorex&appChannel=lanrorex&appLinkHost=";
    }

    @Test
    public void posterShowsUserAndQrOfTheInviteLink() throws Exception {
        ShareSaveDialog<?> dialog = share("qrcode", ShareSaveDialog.class);
        ImageView code = dialog.findViewById(R.id.user_invite_code_iv);
        // The code shown in the dialog must decode to exactly the invite link.
        assertEquals(inviteLink(), qr(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals(AccountManager.getInstance().getAccountInfo().getNickName(),
                ((TextView) dialog.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("Join me", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void friendAndMomentsSendThePosterPicture() throws Exception {
        // The "invitation" type is expected to open the same poster dialog as "qrcode".
        share("invitation", ShareSaveDialog.class).findViewById(R.id.rb_wx).performClick();
        Intent friend = nextStarted();
        assertEquals(new ComponentName(WX, WX + ".ui.tools.ShareImgUI"), friend.getComponent());
        assertEquals("image/*", friend.getType());
        Uri picture = friend.getParcelableExtra(Intent.EXTRA_STREAM);
        // The poster is written to share.jpg in the cache path. The album row that the intent's
        // stream points to must hold the same number of bytes, so the shared picture also goes
        // through the media store.
        byte[] jpg = Files.readAllBytes(new File(PathUtils.getCachePathExternalFirst(), "share.jpg").toPath());
        assertEquals(inviteLink(), qr(jpg));
        assertEquals(jpg.length, Album.files.get(picture).size());

        share("qrcode", ShareSaveDialog.class).findViewById(R.id.rb_wx_pyq).performClick();
        assertEquals(new ComponentName(WX, WX + ".ui.tools.ShareToTimeLineUI"), nextStarted().getComponent());
    }

    @Test
    public void saveQrSavesThePosterToTheAlbumThenOpensWeChat() throws Exception {
        // The save is tested with storage permission already granted.
        shadowOf(runner.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share("qrcode", ShareSaveDialog.class).findViewById(R.id.rb_qr_code).performClick();
        // The first inserted row is the saved poster. Its relative path must start with DCIM/, and
        // its bytes must decode to the invite link.
        Uri row = Album.rows.keySet().iterator().next();
        assertTrue(Album.rows.get(row).getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith("DCIM/"));
        assertEquals(inviteLink(), qr(Album.files.get(row).toByteArray()));
        assertEquals(WX_LAUNCHER, nextStarted().getComponent());
    }

    @Test
    public void copyLinkSetsClipboardThenOpensWeChatOrSaysItIsMissing() throws Exception {
        share("qrcode", ShareSaveDialog.class).findViewById(R.id.rb_link).performClick();
        ClipboardManager cm = (ClipboardManager) runner.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(inviteLink(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(WX_LAUNCHER, nextStarted().getComponent());

        // Without WeChat the link is still copied and the user is told; nothing is started.
        shadowOf(runner.app.getPackageManager()).removeActivity(WX_LAUNCHER);
        ShareSaveDialog<?> dialog = share("qrcode", ShareSaveDialog.class);
        dialog.findViewById(R.id.rb_link).performClick();
        assertEquals("您还未安装微信", AppRunner.lastToast());
        assertNull(nextStarted());
        // Waits up to 3 s for the dialog to close on its own after the toast.
        assertTrue(runner.runUntil(() -> !dialog.isShowing(), 3000));
    }

    @Test
    public void normalShareFallsBackToShareLibraryWhenSdkFails() throws Exception {
        // GCenterSDK's share is marked as failing, so the simple dialog must fall back. The
        // friend-group button is then expected to start ShareToTimeLineUI with text ending in the
        // invite link.
        GCenterSDK.failing.add("share");
        share("normal", ShareDialogSimple.class).findViewById(R.id.weixin_friend_group_lay).performClick();
        // Runs the queued main-looper work, so the fallback's start request exists before
        // nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = nextStarted();
        assertEquals(new ComponentName(WX, WX + ".ui.tools.ShareToTimeLineUI"), sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(inviteLink()));
    }

    @Test
    public void unknownTypeAnswersShareFailed() throws Exception {
        // Cleared first, so the string checked below contains only what this share sent.
        runner.engine().sentToGame.clear();
        // Dialog.class matches any dialog, so null here means that no new dialog was shown at all
        // for the unknown type.
        assertNull(share("poster", Dialog.class));
        assertTrue(runner.engine().sentToGame.toString()
                .contains("shareCb: {\"code\":-1,\"message\":\"分享失败\",\"data\":null}"));
    }
}
