/*
 * Checks AppActLogger.portActionLog against the SQLite row count and against the Umeng events
 * list. Logging runs on a separate thread, so drainLogThread posts a latch countdown there and
 * waits for it. This lets both earlier log calls be handled before the checks, provided that
 * thread handles posts in order. The first call, with empty ids, must add neither a row nor an
 * event.
 */
package com.lanrorex.game.stats.applog;

import static org.junit.Assert.assertEquals;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.stats.applog.bean.AppActBean;
import com.lanrorex.game.stats.applog.constants.AppActConstants;
import com.lanrorex.game.stats.applog.db.AppActLogDao;
import com.lanrorex.game.stats.applog.logger.AppActLogger;
import com.lanrorex.game.stats.applog.util.AppLogHandlerUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An action log row goes to SQLite and to Umeng through AppActLogger; an empty entry id writes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ActionLogTest {

    /**
     * Waits at most 10 s and ignores await's result, so a slow thread shows up as the count assert
     * failing.
     */
    private static void drainLogThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppLogHandlerUtil.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void actionLogWritesRowAndSkipsEmptyEntry() throws Exception {
        AppActLogDao dao = AppActLogDao.getInstance(AppManager.getApp());
        // Count before logging, so the check is for exactly one new row whatever the database
        // already holds.
        int before = dao.queryLogNumber();
        MobclickAgent.sentEvents.clear();

        AppActLogger.portActionLog("", "", AppActConstants.ACT_ID, "", "m1", "click");
        AppActLogger.portActionLog("entry_1", "", AppActConstants.ACT_ID, "sub_1", "m1", "click");
        drainLogThread();

        assertEquals(before + 1, dao.queryLogNumber());
        List<AppActBean> rows = dao.queryLog(before + 1);
        // The last of the returned rows is taken as the one just written.
        AppActBean row = rows.get(rows.size() - 1);
        assertEquals("entry_1", row.getActentryid());
        assertEquals("sub_1", row.getSubactid());
        assertEquals("m1", row.getMaterialid());
        assertEquals("click", row.getType());
        assertEquals(AppActConstants.ACT_ID, row.getActid());
        assertEquals(1, MobclickAgent.sentEvents.size());
        assertEquals("entry_1", MobclickAgent.sentEvents.get(0).id);
        // The event id is the entry id, and its attributes map the type (click) to the material
        // id.
        assertEquals("m1", MobclickAgent.sentEvents.get(0).attributes.get("click"));
    }
}
