/*
 * Lazily starts one background HandlerThread on first use and hands out a Handler bound to its
 * looper, so every posted runnable runs there one at a time, off the calling thread.
 */
package com.lanrorex.game.stats.applog.util;

import android.os.Handler;
import android.os.HandlerThread;

public class AppLogHandlerUtil {
    private static final HandlerThread SAVE_LOG_HANDLER_THREAD = new HandlerThread(
            "saveAppStatisticsLog");

    /**
     * Stays null until the first getHandler call, which starts the thread and creates the handler
     * under the class lock.
     */
    private static Handler mHandler;

    public static Handler getHandler() {
        if (mHandler == null) {
            synchronized (AppLogHandlerUtil.class) {
                if (mHandler == null) {
                    SAVE_LOG_HANDLER_THREAD.start();
                    mHandler = new Handler(SAVE_LOG_HANDLER_THREAD.getLooper());
                }
            }
        }
        return mHandler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
