/*
 * Builds a JSON text for each page's online time, stores it through AppOnlineLogDao inside a task
 * posted to AppLogHandlerUtil, and calls uploadOnlineLog once ten or more rows are stored after an
 * insert.
 */
package com.lanrorex.game.stats.applog.logger;

import android.text.TextUtils;
import android.util.Log;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.stats.applog.db.AppOnlineLogDao;
import com.lanrorex.game.stats.applog.util.AppLogHandlerUtil;

public class AppOnlineLogger {

    private static final int PAGE_NUMBER = 10;

    private static boolean mIsUploading;

    private static final String SPLIT_FLAG = "\t";

    public static void uploadOnlineLog() {
    }

    public static void online(String pageid, String pageurl, long onlinetime) {
        // A page with no id is not recorded.
        if (TextUtils.isEmpty(pageid)) {
            return;
        }
        // A missing url becomes the string "null" and the time is written as a quoted string, so
        // online("home", null, 30) gives { "pageid": "home","pageurl": "null","onlinetime": "30"}.
        final String content = "{ \"pageid\": \"" + pageid + "\",\"pageurl\": \"" + (TextUtils.isEmpty(pageurl) ? "null" : pageurl) + "\",\"onlinetime\": \"" + onlinetime + "\"}";
        AppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppOnlineLogDao dao = AppOnlineLogDao.getInstance(AppManager.getApp());
                Log.d("zcf", "AppOnlineLogDao " + content);
                dao.insertLog(content);
                if (dao.queryLogNumber() >= PAGE_NUMBER) {
                    uploadOnlineLog();
                }
            }
        });

    }
}
