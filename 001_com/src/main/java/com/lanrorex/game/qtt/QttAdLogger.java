/*
 * Sends ad events to the server through HabityApi.reportAd, keyed by an ad type string and an
 * event string taken from the constants below. Each report is fire-and-forget: the observer
 * ignores both the result and any error, so a failed report is dropped silently and never retried.
 * The listener classes in this package call sendQttAdReport from their SDK callbacks.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.NonNull;

import cn.torsavex.manage.api.HabityApi;

import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.api.bean.EmptyData;

public class QttAdLogger {
    /**
     * Changing one of these values changes the type string the server receives for every report
     * that uses it.
     */
    public static final String ADVTYPE_WITHDRAW = "withdraw";//小额提现
    public static final String ADVTYPE_BANNER = "banner";//banner
    public static final String ADVTYPE_FEED = "feed";//信息流
    public static final String ADVTYPE_REWARD_VIDEO = "jlsp";//激励视频
    public static final String ADVTYPE_SPLASH = "kp";//开屏
    public static final String ADVTYPE_CP = "cp";//插屏
    public static final String ADVTYPE_MENUS_REWARD_AD = "menus_reward";//大首页看广告领取金币
    public static final String ADVTYPE_MENUS_PULL_ALIVE = "menus_pull_alive";//界面拉活
    public static final String ADVTYPE_SPECIAL_REWARD = "super";//额外奖励
    public static final String ADVTYPE_DEEP_REWARD_VIDEO = "sdjlsp";//深度赛事激励视频
    public static final String ADVTYPE_DEEP_INSPIRE = "inspire";//深度赛事额外获得


    public static final String EVENT_CLICK = "click";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_SUCCESS = "success";


    /**
     * errorMsg may be null: listeners pass null for show and click events and the SDK's message
     * for errors.
     */
    public static void sendQttAdReport(String advType, String event, String posId, String errorMsg) {
        HabityApi.reportAd(advType, event, posId, errorMsg).subscribe(new ApiResultObserver<ApiResponse<EmptyData>>(null, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<EmptyData> response) {

            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
    }
}
