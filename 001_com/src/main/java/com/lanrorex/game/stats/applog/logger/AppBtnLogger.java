/*
 * Queues button-click records through AppLogHandlerUtil into AppBtnLogDao as tab-separated text,
 * and calls uploadBtnClickLog once ten or more rows are stored after an insert.
 */
package com.lanrorex.game.stats.applog.logger;

import android.text.TextUtils;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.stats.applog.db.AppBtnLogDao;
import com.lanrorex.game.stats.applog.util.AppLogHandlerUtil;

public class AppBtnLogger {

    private static final int PAGE_NUMBER = 10;

    private static boolean mIsUploading;

    private static final String SPLIT_FLAG = "\t";

    public static void uploadBtnClickLog() {
    }

    public static void click(String time) {
        click(time, "");
    }

    /**
     * An empty time drops the record. click("10:05", "OK") stores "10:05\tOK"; the one-argument
     * form stores the time followed by a bare tab.
     */
    public static void click(String time, String text) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        final String content = time + SPLIT_FLAG + text;
        AppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppBtnLogDao dao = AppBtnLogDao.getInstance(AppManager.getApp());
                dao.insertLog(content);
                if (dao.queryLogNumber() >= PAGE_NUMBER) {
                    uploadBtnClickLog();
                }
            }
        });
    }
}
