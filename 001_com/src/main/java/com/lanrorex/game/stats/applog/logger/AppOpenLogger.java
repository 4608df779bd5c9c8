/*
 * Reports each app start to the server through HabityApi.appStart, tagging it with how the app was
 * opened and whether notifications are allowed. Public static flags set elsewhere steer the
 * report: share opens skip it, and a clicked push changes the start way and may add a custom
 * field. A successful response sets two shared-preference flags that the two query methods read
 * back.
 */
package com.lanrorex.game.stats.applog.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import cn.torsavex.manage.api.HabityApi;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.model.AppStartBean;

import java.util.HashMap;
import java.util.Map;

public class AppOpenLogger {

    /**
     * True until the first report that is not skipped in this process.
     */
    private static boolean isColdStart = true;

    public static boolean isShareOpen;
    public static boolean isUploadShare;

    public static boolean isClickMobPush;

    public static String customMobPush = "";

    public static final String OPEN_LOG_SUCCESS = "OPEN_LOG_SUCCESS";
    public static final String OPEN_LOG_UP_SUCCESS = "OPEN_LOG_UP_SUCCESS";

    public static String wakeway = "null";

    public static boolean isOpenLogUploadSuccess() {
        return AppSPHolder.AppInfoSp.getBoolean(OPEN_LOG_SUCCESS, false);
    }

    public static boolean isOpenLogUploadSuccessWithId(){
        return AppSPHolder.AppInfoSp.getBoolean(OPEN_LOG_UP_SUCCESS, false);
    }

    public static void uploadOpenLog() {

        // Share opens send nothing; only isUploadShare is cleared, so while isShareOpen stays true
        // every call returns here, and isColdStart is left set for the next report.
        if (isShareOpen || isUploadShare) {
            isUploadShare = false;
            return;
        }

        // start_way is 0 for the first report in the process, 1 afterwards and 3 after a push
        // click. A push click on the first report still consumes the cold-start flag, so the next
        // report sends 1.
        int startWay = 1;
        if (isColdStart) {
            startWay = 0;
            isColdStart = false;
        }

        Map<String, Object> params = new HashMap<>();
        if (isClickMobPush) {
            startWay = 3;
            isClickMobPush = false;

            // The custom push value is sent with one report and then cleared.
            if (!customMobPush.isEmpty()) {
                params.put("custom", customMobPush);
                customMobPush = "";
            }
        }

        params.put("start_way", startWay);
        int notice_authority;
        // 1 when notifications are enabled, 2 when they are not.
        notice_authority = NotificationManagerCompat.from(AppManager.getApp()).areNotificationsEnabled() ? 1 : 2;
        params.put("notice_authority", notice_authority);
        Log.d("AppOpenLogger", "param = " + params.toString());
        HabityApi.appStart(params).subscribe(new ApiResultObserver<ApiResponse<AppStartBean>>(null, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<AppStartBean> response) {
                // Both flags are set only on success; errors change nothing, so an earlier true
                // value stays.
                if (response.isSucceed()) {
                    AppSPHolder.AppInfoSp.put(OPEN_LOG_SUCCESS, true);
                    AppSPHolder.AppInfoSp.put(OPEN_LOG_UP_SUCCESS, true);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });


    }

}
