/*
 * Registers app foreground/background listeners. One opens the ad page when a non-VIP user returns
 * after at least 60 s away and CloudControl allows it. The others are the app-log and online-time
 * listeners, and an install receiver is registered as well.
 */
package com.lanrorex.game.biz;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.stats.applog.util.AppLogUtil;
import com.lanrorex.game.stats.receiver.AppInstalledReceiver;

public class AppStateWatcher {
    /**
     * 60000 ms, i.e. 60 s in the background before the ad page is shown.
     */
    private static final long APP_SWITCH_TIME_OUT = 60000L;

    public static void init(Context context) {
        initADWatcher(context);
        initSimpleRegister(context.getApplicationContext());
    }

    private static void initADWatcher(Context context) {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            // Starts at registration, so the first foreground needs 60 s since init. Example:
            // background at 100000, foreground at 150000 gives 50000, so no ad; foreground at
            // 170000 shows it. elapsedRealtime ignores wall-clock changes.
            long lastTime = SystemClock.elapsedRealtime();

            @Override
            public void onForeground(Activity activity) {
                if (!AccountManager.getInstance().isVip() && CloudControl.showForegroundSplashAD&&SystemClock.elapsedRealtime() - lastTime >= APP_SWITCH_TIME_OUT) {
                    Navigator.gotoADPage();
                }
            }

            @Override
            public void onBackground(Activity activity) {
                // Only going to the background resets the timer.
                lastTime = SystemClock.elapsedRealtime();
            }

        });
    }

    private static void initSimpleRegister(Context context) {
        AppUtils.registerAppStatusChangedListener(AppLogUtil.appLifeCallback);
        AppUtils.registerAppStatusChangedListener(UserOnlineTimeRecorder.onlineTimer);
        AppInstalledReceiver.register(context);
    }
}
