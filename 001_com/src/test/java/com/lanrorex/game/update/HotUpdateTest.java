/*
 * Runs the app under Robolectric through AppRunner until MainActivity is up, then has the engine
 * call localUpdate with a URL on a local MockWebServer, and checks what follows: a HotUpdateDialog
 * whose update_bt button starts the download, a message back to the game under the callback name
 * given as onSuccess, and the files left on disk. Each test queues its server responses before
 * launching, and the server hands them out one per request, in queue order. setUp starts the
 * server and the runner for each test, and tearDown logs out, shuts the server down and stops the
 * runner.
 */
package com.lanrorex.game.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The game's localUpdate downloads the game zip from 127.0.0.1, unzips it and tells the game the path. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    /**
     * A new runner is made in setUp for every test, so no engine messages or activities carry over
     * from one test to the next.
     */
    private AppRunner runner;
    private final MockWebServer web = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        runner = new AppRunner();
        // Port 0 lets the system pick a free port, and zipUrl reads it back through getPort.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        // Makes any check of the external storage state find it mounted while the update runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        // AccountManager is reached through a static getInstance, so its login is cleared here
        // rather than left in place for the next test.
        AccountManager.getInstance().logOut();
        web.shutdown();
        runner.stop();
    }

    private void launchToGame() throws Exception {
        runner.launch();
        // The test fails if MainActivity has not appeared within the 20000 limit given to
        // runUntil.
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        // The condition is never true, so this only lets the app run for 500 before the game's
        // call, and the result is ignored.
        runner.runUntil(() -> false, 500);
    }

    private static byte[] gameZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Building the zip in try-with-resources closes the stream, which writes the archive's end
        // records before toByteArray is called below; the archive has two entries, index.js and
        // resource/default.res.json.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.js"));
            zip.write("game()".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("resource/default.res.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private String zipUrl() {
        return "http://127.0.0.1:" + web.getPort() + "/game.zip";
    }

    /** The HotUpdateDialog shown last, or null. */
    private static HotUpdateDialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is a HotUpdateDialog and is still showing, so a dismissed one
        // gives null.
        return d instanceof HotUpdateDialog && d.isShowing() ? (HotUpdateDialog) d : null;
    }

    private String answer(String callback) {
        // Returns the value of the first message sent to the game under that name, or null if none
        // has arrived yet.
        for (EgretNativeAndroid.GameMessage m : runner.engine().sentToGame) {
            if (m.name.equals(callback)) {
                return m.value;
            }
        }
        return null;
    }

    @Test
    public void downloadsUnzipsAndTellsTheGamePath() throws Exception {
        web.enqueue(new MockResponse().setBody(new Buffer().write(gameZip())));
        launchToGame();
        // The game's request names hotCb as the success callback and passes the zip URL in
        // params.url.
        runner.engine().callFromGame("localUpdate", "{\"onSuccess\":\"hotCb\",\"params\":{\"url\":\""
                + zipUrl() + "\"}}");
        assertTrue(runner.runUntil(() -> shownDialog() != null, 5000));
        shownDialog().findViewById(R.id.update_bt).performClick();
        assertTrue(runner.runUntil(() -> answer("hotCb") != null, 10000));
        // The reply is JSON, and its "data" field holds the base path.
        String path = new JSONObject(answer("hotCb")).getString("data");
        File dir = new File(path, "http/www.game-host.example/game");
        assertEquals("game()", new String(Files.readAllBytes(new File(dir, "index.js").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "resource/default.res.json").isFile());
        // After unzipping, the downloaded archive is no longer in the game folder.
        assertFalse(new File(dir, "game.zip").exists());
    }

    @Test
    public void failedDownloadShowsRetryThatDownloadsAgain() throws Exception {
        // The queued responses go out in order: a 404 for the first request, the cut-off archive
        // for the second and the whole archive for the third.
        web.enqueue(new MockResponse().setResponseCode(404));
        // An archive cut off inside its first entry: extracting it fails, and the retry comes back.
        web.enqueue(new MockResponse().setBody(new Buffer().write(Arrays.copyOf(gameZip(), 42))));
        web.enqueue(new MockResponse().setBody(new Buffer().write(gameZip())));
        launchToGame();
        runner.engine().callFromGame("localUpdate", "{\"onSuccess\":\"hotCb\",\"params\":{\"url\":\""
                + zipUrl() + "\"}}");
        assertTrue(runner.runUntil(() -> shownDialog() != null, 5000));
        HotUpdateDialog first = shownDialog();
        first.findViewById(R.id.update_bt).performClick();
        // Each failure is expected to show a new dialog object, so the wait is for one that
        // differs from the first.
        assertTrue(runner.runUntil(() -> shownDialog() != null && shownDialog() != first, 10000));
        HotUpdateDialog retry = shownDialog();
        assertTrue(retry.isShowRetry());
        assertEquals(runner.app.getString(R.string.update_retry),
                ((TextView) retry.findViewById(R.id.update_info_tv)).getText().toString());
        // A failed download sends nothing to hotCb; only the retry dialog answers.
        assertNull(answer("hotCb"));
        retry.findViewById(R.id.update_bt).performClick();
        assertTrue(runner.runUntil(() -> shownDialog() != null && shownDialog() != retry, 10000));
        HotUpdateDialog corrupt = shownDialog();
        assertTrue(corrupt.isShowRetry());
        assertNull(answer("hotCb"));
        corrupt.findViewById(R.id.update_bt).performClick();
        assertTrue(runner.runUntil(() -> answer("hotCb") != null, 10000));
        // Each of the three clicks led to exactly one request.
        assertEquals(3, web.getRequestCount());
    }

    @Test
    public void noDialogWhenCloudControlTurnsHotUpdateOff() throws Exception {
        // With the hot_update flag off no download is expected, so no response is queued.
        runner.server.setCloudFlag("hot_update", false);
        launchToGame();
        runner.engine().callFromGame("localUpdate", "{\"onSuccess\":\"hotCb\",\"params\":{\"url\":\""
                + zipUrl() + "\"}}");
        // The condition is never true, so the app simply runs for 1000 to give a dialog time to
        // appear.
        runner.runUntil(() -> false, 1000);
        assertNull(shownDialog());
    }
}
