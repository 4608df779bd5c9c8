/*
 * Drives the feedback page through its real views. Each test clears the account, launches the app
 * against the local game server, and asks the game bridge to open the feedback page. Pictures come
 * from a faked system picker, and each pick waits until the server records an upload. Submission
 * is checked against what the server received: uid, nickname, text, and the comma-joined picture
 * URLs. tearDown stops the runner that openFromGame creates, so every test must call openFromGame
 * first.
 */
package com.lanrorex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrorex.basebiz.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import standin.server.GameServer;

/** Feedback picks pictures, uploads each, and submits the text with their URLs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private AppRunner runner;
    private FeedBackActivity page;
    private RecyclerView grid;

    @After
    public void tearDown() {
        runner.stop();
    }

    private void openFromGame() throws Exception {
        // Before the runner is built, so no account saved by an earlier test in this JVM reaches
        // this test's server.
        AppRunner.freshAccount();
        runner = new AppRunner();
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        // The same navigateTo message the game sends, naming the feedback page.
        runner.engine().callFromGame("navigateTo", "{\"params\":{\"page\":\"native_page_feedback\"}}");
        assertTrue(runner.runUntil(() -> runner.find(FeedBackActivity.class) != null, 5000));
        page = runner.find(FeedBackActivity.class);
        grid = page.findViewById(R.id.recycle_edit_feed_pic);
    }

    private void click(int position, int viewId) {
        // No window lays the grid out here, and view holders only exist after layout, so it is
        // measured and laid out by hand.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Taps the add tile and picks one picture in the system picker. */
    private void pick(String name) throws Exception {
        // Counted before the tap, so the wait below ends on this pick's upload and not an earlier
        // one.
        int uploads = runner.server.uploads.size();
        click(0, R.id.iv_pic);
        runner.step();
        // The page asks for a picture with a result; the test reads that request instead of
        // showing a picker.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The document id ends with the name, so each pick is a distinct file.
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + name);
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        // The resolver serves the name's bytes, so picking "41" uploads exactly those two bytes.
        shadowOf(runner.app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes));
        // RESULT_OK with the URI as data is what starts the page's upload.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(runner.runUntil(() -> runner.server.uploads.size() == uploads + 1, 10000));
    }

    private String url(int upload) {
        // The server keeps only a path; the page is expected to send back base URL plus path.
        return runner.server.url() + runner.server.uploads.get(upload).path;
    }

    private void submit(String text) throws Exception {
        ((EditText) page.findViewById(R.id.edit_feed_back)).setText(text);
        page.findViewById(R.id.img_commit).performClick();
        // One looper turn lets the click's posted work run.
        runner.step();
    }

    @Test
    public void uploadsPictureAndSubmitsFeedback() throws Exception {
        openFromGame();
        pick("41");
        GameServer.Upload upload = runner.server.uploads.get(0);
        assertEquals(AccountManager.getInstance().getUid(), upload.uid);
        assertEquals("41", new String(upload.bytes, StandardCharsets.UTF_8));
        // Two items: the picked picture and the add tile.
        assertTrue(runner.runUntil(() -> grid.getAdapter().getItemCount() == 2, 5000));

        submit("too short");
        // Nine characters is under the 10 the toast names, so nothing is sent.
        assertEquals("最少输入10个字！", AppRunner.lastToast());
        // The button takes one tap a second (of wall-clock time).
        runner.runUntil(() -> false, 1100);
        submit("The game stops on level 3");
        // The page finishing is the sign the submission succeeded.
        assertTrue(runner.runUntil(() -> page.isFinishing(), 10000));
        assertEquals(1, runner.server.feedback.size());
        GameServer.Feedback sent = runner.server.feedback.get(0);
        assertEquals(AccountManager.getInstance().getUid(), sent.uid);
        assertEquals(AccountManager.getInstance().getAccountInfo().getNickName(), sent.nickname);
        assertEquals("The game stops on level 3", sent.content);
        // One picture gives a single URL with no separator.
        assertEquals(url(0), sent.pictures);
    }

    @Test
    public void threePicturesDropTheAddTileAndDeleteRemovesTheRightOne() throws Exception {
        openFromGame();
        pick("1");
        pick("2");
        pick("3");
        // Three pictures fill the grid and the add tile is gone.
        assertTrue(runner.runUntil(() -> grid.getAdapter().getItemCount() == 3, 5000));
        click(1, R.id.iv_delete);
        // Still 3: deleting a picture brings the add tile back.
        assertEquals(3, grid.getAdapter().getItemCount());
        submit("Three pictures, one deleted");
        assertTrue(runner.runUntil(() -> runner.server.feedback.size() == 1, 10000));
        // Deleting position 1 drops the second picture; the rest keep their order, joined by a
        // comma.
        assertEquals(url(0) + "," + url(2), runner.server.feedback.get(0).pictures);
    }
}
