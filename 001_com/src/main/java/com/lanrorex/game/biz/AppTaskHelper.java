/*
 * Schedules startup work on the main thread. executeHomeDelayTask passes an update check, which
 * runs once, to runOnIdle. runOnIdle adds the handler to the main looper queue on API 23 and
 * above, and otherwise posts it to the UI thread. The remaining helpers start a last system
 * message id fetch and an update check.
 */
package com.lanrorex.game.biz;

import android.os.Build;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.system.SystemModel;
import com.lanrorex.game.update.UpdateModel;

public class AppTaskHelper {

    public static void executeHomeDelayTask() {
        // Below API 23 nothing is scheduled, so no automatic update check runs from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    //此回调代表主线程空闲
                    checkUpdate(false);

                    return false; //一定要return返回false 只执行一次，返回true,每次空闲的时候都执行。
                }
            };

            runOnIdle(idleHandler);
        }


    }

    /**
     * 获取最新的未读消息id
     */
    public static void getUnReadMsgId() {
        new SystemModel().getLastSystemMsgId(AccountManager.getInstance().getUid());
    }

    /**
     * 检测版本升级
     */
    public static void checkUpdate(boolean bManual) {
        new UpdateModel().checkUpdateAuto(bManual);
    }

    /**
     * 兼容所有版本
     */
    public static void runOnIdle(@NonNull MessageQueue.IdleHandler idleHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the queue is null, the handler is dropped and never runs.
            if (AppManager.getMainLooperQueue() != null) {
                AppManager.getMainLooperQueue().addIdleHandler(idleHandler);
            }
        } else {
            // The fallback calls queueIdle once on the UI thread and ignores its result, so a
            // handler that returns true still runs only once.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    idleHandler.queueIdle();
                }
            });
        }
    }

}
