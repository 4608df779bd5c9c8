package com.lanrorex.game.stats.applog.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrorex.game.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** The app-open report posts start_way, is retried after a server error, and stores its flags. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenLoggerTest {

    /**
     * Kept in arrival order, failed tries included.
     */
    private static List<String> startWays(GameServer server) {
        List<String> ways = new ArrayList<>();
        for (GameServer.Received r : server.requests) {
            if (r.path.equals("api/app/start")) {
                ways.add(r.param("start_way"));
            }
        }
        return ways;
    }

    @Test
    public void openLogRetriedAfterServerErrorAndFlagsStored() throws Exception {
        AppRunner runner = new AppRunner();
        try {
            // The first answer is a 500: the failed response is closed and the report sent again.
            runner.server.failNextHttp("api/app/start", 1, 500);
            AppOpenLogger.uploadOpenLog();
            // Stored in this order: the second flag stands for both.
            assertTrue(runner.runUntil(AppOpenLogger::isOpenLogUploadSuccessWithId, 30000));
            assertTrue(AppOpenLogger.isOpenLogUploadSuccess());
            // The failed try and its retry are both cold starts, 0.
            assertEquals("[0, 0]", startWays(runner.server).toString());

            // A later open is a warm start.
            AppOpenLogger.uploadOpenLog();
            // The third request comes from the second call and is a warm start, 1.
            assertTrue(runner.runUntil(() -> startWays(runner.server).size() == 3, 20000));
            assertEquals("1", startWays(runner.server).get(2));
        } finally {
            runner.stop();
        }
    }
}
