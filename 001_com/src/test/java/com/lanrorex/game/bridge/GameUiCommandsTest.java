/*
 * Sends the game's UI commands through the bridge and checks what each one leaves behind, using
 * Robolectric shadows. It looks at the latest toast's text, the loading dialog, the vibrator's
 * last duration, the last Umeng event and the cache directory. A MockWebServer on loopback serves
 * one picture and then a 404, so download is seen to answer with the Base64 of the bytes on
 * success and with an empty string on failure or on bad JSON. All the commands run one after
 * another in a single launched game.
 */
package com.lanrorex.game.bridge;

import static com.lanrorex.game.AppRunner.ask;
import static com.lanrorex.game.AppRunner.answer;
import static com.lanrorex.game.AppRunner.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.util.Base64;
import android.widget.TextView;

import com.lanrorex.game.AppRunner;
import com.lanrorex.game.R;
import com.lanrorex.game.WProgressDialogWithNoBg;
import com.umeng.analytics.MobclickAgent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The game's UI commands: toast, loading, vibration, log, clean and download act and answer the game. */
@RunWith(RobolectricTestRunner.class)
public class GameUiCommandsTest {
    /**
     * Set inside the test itself; tearDown stops it after each run.
     */
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void uiCommandsActOnTheScreen() throws Exception {
        runner = new AppRunner();
        AppRunner.launchGame(runner);
        EgretNativeAndroid engine = runner.engine();

        engine.callFromGame("showToast", msg("", "{\"title\":\"金币已到账\"}"));
        // The toast uses its own layout, so its text is read from the toast_text view and not from
        // a toast message.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("金币已到账", text.getText().toString());

        engine.callFromGame("showLoading", msg("loaded", "{\"title\":\"加载中\"}"));
        // step runs the posted work that shows the dialog, so getLatestDialog then returns the
        // loading dialog.
        runner.step();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof WProgressDialogWithNoBg && loading.isShowing());
        engine.callFromGame("hideLoading", msg("", ""));
        // The "loaded" callback from showLoading is only answered when hideLoading runs. The
        // answer is code 0 with an empty message and null data.
        assertEquals("{\"code\":0,\"message\":\"\",\"data\":null}", answer(runner, "loaded"));
        assertFalse(loading.isShowing());

        Vibrator vibrator = (Vibrator) runner.app.getSystemService(Context.VIBRATOR_SERVICE);
        engine.callFromGame("vibrateShort", msg("", "{\"type\":\"heavy\"}"));
        // The shadow keeps only the last duration, so each vibration is checked straight after its
        // call. A short one with type heavy gives 50 ms, a long one with type medium gives 300 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        engine.callFromGame("vibrateLong", msg("", "{\"type\":\"medium\"}"));
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        engine.callFromGame("log", msg("", "{\"type\":\"click\",\"materialid\":\"m1\",\"actentryid\":\"e1\"}"));
        // The Umeng event takes its id from actentryid. Its attribute is keyed by the type
        // ("click") and holds the materialid.
        MobclickAgent.Event event = MobclickAgent.sentEvents.get(MobclickAgent.sentEvents.size() - 1);
        assertEquals("e1", event.id);
        assertEquals("m1", event.attributes.get("click"));

        // A 2 KB file in the cache directory; cleanData must answer code 0 and delete it.
        File cached = new File(runner.app.getCacheDir(), "old.bin");
        Files.write(cached.toPath(), new byte[2048]);
        assertEquals(0, ask(runner, "cleanData", "").get("code").getAsInt());
        assertFalse(cached.exists());

        byte[] picture = new byte[120];
        // The fixed seed 1 gives the same 120 bytes on every run.
        new Random(1).nextBytes(picture);
        MockWebServer pictures = new MockWebServer();
        // MockWebServer hands out the queued responses in order, whatever the path: the first
        // download gets the picture and the second gets the 404.
        pictures.enqueue(new MockResponse().setBody(new Buffer().write(picture)));
        pictures.enqueue(new MockResponse().setResponseCode(404));
        // Port 0 lets the system pick a free port, which getPort reads back below.
        pictures.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String url = "http://127.0.0.1:" + pictures.getPort() + "/share.png";
            engine.callFromGame("download", msg("picture", "{\"url\":\"" + url + "\"}"));
            // One line of Base64, as the game reads it.
            assertEquals(Base64.encodeToString(picture, Base64.NO_WRAP), answer(runner, "picture"));
            // The "?missing" query only makes the second URL different; it is the queue order that
            // makes this request the 404.
            engine.callFromGame("download", msg("missingPicture", "{\"url\":\"" + url + "?missing\"}"));
            assertEquals("", answer(runner, "missingPicture"));
        } finally {
            pictures.shutdown();
        }
        // Even params that do not parse still get an answer, an empty string under their callback.
        engine.callFromGame("download", msg("badPicture", "not json"));
        assertEquals("", answer(runner, "badPicture"));
    }
}
