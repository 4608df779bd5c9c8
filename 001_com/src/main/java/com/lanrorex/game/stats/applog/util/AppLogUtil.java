/*
 * Watches app foreground and background changes and, when the app comes back from the background,
 * posts an open-log upload through AppOpenLogger to the main handler after a 200 ms delay.
 */
package com.lanrorex.game.stats.applog.util;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.lanrorex.game.stats.applog.logger.AppOpenLogger;

public class AppLogUtil {

    /**
     * Starts false, so the first onForeground after launch uploads nothing; only a return that
     * follows onBackground does.
     */
    private static boolean isBackground;
    public static Utils.OnAppStatusChangedListener appLifeCallback = new Utils.OnAppStatusChangedListener() {
        @Override
        public void onForeground(Activity activity) {
            if (isBackground) {

                // 来自 com.pksmo 的 Activity 不算作回到前台
                if (activity != null && activity.getClass().getCanonicalName().contains("com.pksmo")) {
                    // Returning here leaves isBackground true, so the next foreground activity
                    // whose class name lacks "com.pksmo" still triggers the upload.
                    return;
                }
                isBackground = false;

                com.garrarel.analytics.util.HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppOpenLogger.uploadOpenLog();
                    }
                }, 200);
            }
        }

        @Override
        public void onBackground(Activity activity) {
            isBackground = true;
        }
    };
}
