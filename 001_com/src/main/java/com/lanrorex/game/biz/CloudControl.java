/*
 * Holds app-wide switches that come from a remote config: ad flags, splash timeout, banner style,
 * review mode and hot-update mode. The static block applies the cached config response when the
 * class is first used. setReviewMode applies a fresh bean the same way, so every field is filled
 * by one parse path. In the bean's cache data each switch is a JSON object under one of the keys
 * below: type 1 carries a boolean value and type 2 carries a nested value object. Once parsing
 * ends, the bean is posted on CLOUD_CONTROL_GETTED.
 */
package com.lanrorex.game.biz;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.api.ApiCacheManager;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.game.api.HabityApiUrl;
import com.lanrorex.game.qtt.QttAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端控制参数，以供各个顶层功能控制
 */
public class CloudControl {
    // 从云端拉取的配置
    public static CloudControlBean sCloudControlBean;

    // 以下为云端的状态
    // 审核模式
    private static boolean reviewMode = false;
    // 是否开启热更新
    private static boolean showHotUpdate = true;
    /**
     * Overwritten from ad_splash_screen on every parse, and set back to true when that key is
     * missing.
     */
    public static boolean showSplashAD = true;
    // 前台热启动开屏广告
    public static boolean showForegroundSplashAD = false;
    // 广点通 App 的 ID
    public static String gdtAppId = "";
    //  开屏超时时间
    private static int splashTimeOut = 8;
    private static String homeADUrl = "";
    public static String inviteTipImg = "";
    private static boolean showHomeAD = false;
    // 是否处理异常
    public static boolean shouldHandleException = false;

    // 是否展示 banner 广告和信息流广告
    public static boolean showBannerAd = true, showFeedAd = true;
    // 首页 banner 样式
    public static int banner_style = 1;


    // 审核模式，标识字段为 qyc_review
    private final static String QYC_REVIEW = "qyc_review";
    // 热更新开关，标识字段为 hot_update
    private final static String HOT_UPDATE = "hot_update";
    // 标识字段为 union_adv
    private final static String AD_LIMIT_EVERYDAY = "union_adv";
    // 标识字段为 ad_config
    private final static String AD_CONFIG = "ad_config";
    // App 配置，标识字段为 app_config
    private final static String APP_CONFIG = "app_config";
    // 标识字段为 load_adv
    private final static String AD_LOAD_TYPE = "load_adv";
    // 开启开屏广告。标识字段为 ad_splash_screen
    private final static String AD_SPLASH_SCREEN = "ad_splash_screen";
    // 开启前台热启动开屏广告。标识字段为 ad_splash_foreground_screen
    private final static String AD_SPLASH_FOREGROUND_SCREEN = "ad_splash_foreground_screen";
    // 异常处理开关。标识字段为 handle_exp
    private final static String HANDLE_EXCEPTION = "handle_exp";

    static {
        // Runs once, on first use of the class. If there is no cached response, or it did not
        // succeed, every field keeps its declared default until setReviewMode is called.
        ApiResponse response = ApiCacheManager.get().getCache(HabityApiUrl.sCloudControl, new TypeToken<ApiResponse<CloudControlBean>>() {
        }.getType());
        if (response != null && response.isSucceedWithData()) {
            LogUtils.i("使用缓存的云控配置");
            setReviewMode((CloudControlBean) response.getData());
        }
    }

    public static void enableReviewMode(boolean reviewMode) {
        CloudControl.reviewMode = reviewMode;
    }

    public static boolean getReviewMode() {
        return reviewMode;
    }

    public static boolean getShowHotUpdate() {
        return showHotUpdate;
    }

    public static boolean canShowHomeAD() {
        return showHomeAD;
    }

    public static int getSplashTimeOut() {
        return splashTimeOut;
    }

    public static String getHomeADUrl() {
        return homeADUrl;
    }

    public static void setReviewMode(CloudControlBean cloudControlBean) {
        // A null bean, or one with empty cache data, changes nothing and posts no event, so the
        // previous bean and fields stay in place.
        if (cloudControlBean != null && !TextUtils.isEmpty(cloudControlBean.getCacheData())) {
            sCloudControlBean = cloudControlBean;
            try {
                JSONObject jsonObject = new JSONObject(cloudControlBean.getCacheData());
                // A missing or wrongly typed key resets these switches to the given default rather
                // than keeping the current value. For example, a config without qyc_review turns
                // review mode off.
                reviewMode = getValueByKey(QYC_REVIEW, jsonObject, false);
                showHotUpdate = getValueByKey(HOT_UPDATE, jsonObject, false);
                showSplashAD = getValueByKey(AD_SPLASH_SCREEN, jsonObject, true);
                showForegroundSplashAD = getValueByKey(AD_SPLASH_FOREGROUND_SCREEN, jsonObject, true);
                // The default here is the current value, unlike the lines above, so a config that
                // lacks handle_exp keeps whatever was set before.
                shouldHandleException = getValueByKey(HANDLE_EXCEPTION, jsonObject, shouldHandleException);

                // 广告相关配置
                JSONObject adConfigObj = jsonObject.optJSONObject(AD_CONFIG);
                // Example: {"ad_config":{"type":2,"value":{"splash_timeout":3}}} gives
                // splashTimeOut 3 and gdtAppId "", and the banner and feed flags keep their
                // previous values. Any other type, or a missing value object, skips the whole
                // block, including the ad helper init.
                if (adConfigObj != null && adConfigObj.optInt("type") == 2) {
                    JSONObject adJsonObj = adConfigObj.optJSONObject("value");
                    if (adJsonObj != null) {
                        // Falls back to 5 when the key is missing, not to the field's initial 8.
                        splashTimeOut = adJsonObj.optInt("splash_timeout", 5);
                        gdtAppId = adJsonObj.optString("gdtAppId", "");
                        showBannerAd = adJsonObj.optBoolean("show_banner", showBannerAd);
                        showFeedAd = adJsonObj.optBoolean("show_information_flow", showFeedAd);
                        // 按新的配置初始化广告
                        QttAdHelper.init();
                    }
                }
                // Reads under app_config, as the ad block above reads under ad_config.
                JSONObject appBannerAdIconObj = jsonObject.optJSONObject(APP_CONFIG);
                if (appBannerAdIconObj != null && appBannerAdIconObj.optInt("type") == 2) {
                    JSONObject bannerIconAdObj = appBannerAdIconObj.optJSONObject("value");
                    if (bannerIconAdObj != null) {
                        // optInt yields 0 when banner_style is absent or not a number.
                        banner_style = bannerIconAdObj.optInt("banner_style");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Posted in finally, so listeners get the bean even when a JSONException stops
                // parsing partway. Fields assigned before the failure keep their new values and
                // later ones keep their old ones.
                LiveEventBus.get("CLOUD_CONTROL_GETTED").post(cloudControlBean);
            }
        }
        enableReviewMode(reviewMode);
    }

    // 读取 type 为 1 的布尔配置，缺失时返回默认值
    private static boolean getValueByKey(String key, JSONObject jsonObject, boolean defaultValue) throws JSONException {
        JSONObject valueObj = jsonObject.optJSONObject(key);
        // Only type 1 counts. When type is 1 but value is absent or not a boolean, optBoolean
        // returns false, not the default.
        if (valueObj != null && valueObj.optInt("type") == 1) {
            return valueObj.optBoolean("value");
        }
        return defaultValue;
    }
}
