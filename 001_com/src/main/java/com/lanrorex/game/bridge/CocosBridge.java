/*
 * Static entry point for every native action the game can request. Most methods delegate to helper
 * objects created when the class loads, and answers reach the game through jsCallback, which
 * passes them to BridgeConfiger.execCallback under a function name. Getter methods return JSON
 * strings built with Gson or JSONObject, which AppBrideCallImpl then sends to the caller's
 * callback. start(lifecycle) must be called to create the lifecycle helper, and it also starts
 * network watching. Responses wrap code, data and message in ApiResponse, with 0 for success and
 * -1 for failure.
 */
package com.lanrorex.game.bridge;

import android.webkit.JavascriptInterface;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.api.H5SystemInfo;
import com.lanrorex.basebiz.hybird.api.H5UserInfo;
import com.lanrorex.basebiz.utils.AppCommonParamUtil;
import com.lanrorex.basebiz.utils.FormatCommonUtils;
import com.lanrorex.game.NetworkHelper;
import com.lanrorex.game.biz.CloudControl;
import com.lanrorex.game.bridge.helper.CocosConfigHelper;
import com.lanrorex.game.bridge.helper.CocosDeviceHelper;
import com.lanrorex.game.bridge.helper.CocosLifeCycleHelper;
import com.lanrorex.game.bridge.helper.CocosRequestHelper;
import com.lanrorex.game.bridge.helper.CocosShareHelper;
import com.lanrorex.game.bridge.helper.CocosUIHelper;
import com.lanrorex.game.model.QttInfoBean;
import com.qtt.gcenter.sdk.GCenterSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosBridge {

    public static final String LOG_TAG = "js";
    /**
     * Null until start() runs, and only one instance exists at a time because start() destroys the
     * previous one.
     */
    private static CocosLifeCycleHelper cocosLifeCycleHelper;
    private static CocosRequestHelper cocosRequestHelper = new CocosRequestHelper();
    private static CocosShareHelper cocosShareHelper = new CocosShareHelper();
    private static CocosUIHelper cocosUIHelper = new CocosUIHelper();
    private static CocosConfigHelper cocosConfigHelper = new CocosConfigHelper();
    private static CocosDeviceHelper cocosDeviceHelper = new CocosDeviceHelper();

    /**
     * Wraps the text in double quotes and escapes the quotes inside it, so {"a":1} becomes
     * "{\"a\":1}"; a null argument throws NullPointerException.
     */
    public static String toEgretJsonString(String jsonString) {
        return "\"" + jsonString.replace("\"", "\\\"") + "\"";
    }


    /**
     * Destroying the old helper first means that calling start again with a new lifecycle leaves
     * only one helper attached.
     */
    public static void start(Lifecycle lifecycle) {
        if (cocosLifeCycleHelper != null) {
            cocosLifeCycleHelper.destroy();
        }
        cocosLifeCycleHelper = new CocosLifeCycleHelper(lifecycle);
        NetworkHelper.startNetworkWatch();
    }

    public static void sendSystemEvent(String eventName) {
        sendSystemEvent(eventName, "");
    }

    /**
     * System events reuse the callback path, with the event name as the function name; empty data
     * reaches the game as "".
     */
    public static void sendSystemEvent(String eventName, String data) {
        LogUtils.eTag(LOG_TAG, "发送游戏事件" + eventName);
        jsCallback(eventName, data);
    }


    public static void showToast(String title, int duration) {
        // For example, title "Hi" and duration 2000 give {"title":"Hi","duration":2000}; the title
        // is inserted as is.
        String message = String.format("{\"title\":\"%1s\",\"duration\":%2d}", title, duration);
        cocosUIHelper.showToast(message);
    }

    /**
     * Code 0, null data and an empty message.
     */
    public static ApiResponse getResponse() {
        return getResponse(BridgeConstants.CODE_SUCCESS, null, "");
    }


    public static <T> ApiResponse<T> getResponse(int code, T data, String message) {
        ApiResponse<T> result = new ApiResponse<>();
        result.setCode(code);
        result.setData(data);
        result.setMessage(message);
        return result;
    }

    /**
     * A null result sends ""; otherwise the text sent is whatever ApiResponse.toString returns.
     */
    public static void jsCallback(String method, ApiResponse result) {
        if (result == null) {
            BridgeConfiger.execCallback(method, null);
        } else {
            BridgeConfiger.execCallback(method, result.toString());
        }
    }

    public static <T> void jsCallbackSuccess(String method, T data) {
        jsCallback(method, getResponse(BridgeConstants.CODE_SUCCESS, data, ""));
    }

    /**
     * Failures carry code -1, distinct from CODE_SUCCESS (0) and CODE_METHOD_UNDEFINED (2).
     */
    public static void jsCallbackFail(String method, String errorMessage) {
        jsCallback(method, getResponse(-1, null, errorMessage));
    }

    /**
     * A null value goes through the one-argument execCallback, so the game receives "" in both
     * branches.
     */
    public static void jsCallback(String method, String data) {
        if (data == null) {
            BridgeConfiger.execCallback(method);
        } else {
            BridgeConfiger.execCallback(method, data);
        }
    }


    @JavascriptInterface
    public static void request(String param, String callback) {
        cocosRequestHelper.request(param, callback);
    }

    @JavascriptInterface
    public static void onShare(String param, String callback) {
        cocosShareHelper.share(param, callback);
    }

    /**
     * The parameter is ignored; this only logs the account out.
     */
    @JavascriptInterface
    public static void logout(String param) {
        loginOut();
    }

    @JavascriptInterface
    public static void restartApp() {
        // The relaunch runs on the main thread; relaunchApp(true) also kills the current process.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.relaunchApp(true);
            }
        });
    }

    @JavascriptInterface
    public static void loginOut() {
        AccountManager.getInstance().logOut();
    }

    @JavascriptInterface
    public static void showVideo(String param, String callback) {
        cocosUIHelper.showVideoAd(param, callback);

    }

    @JavascriptInterface
    public static void hideDialog(JSONObject param) {

    }

    @JavascriptInterface
    public static void showDialog(JSONObject param) {

    }

    @JavascriptInterface
    public static void showModal(JSONObject param) {

    }

    @JavascriptInterface
    public static void navigateBack(String param) {

    }


    @JavascriptInterface
    public static void showBanner(String param, String callback) {
        cocosUIHelper.showBannerAd(param, callback);
    }

    @JavascriptInterface
    public static void preloadAd(String param) {
        cocosUIHelper.preloadAd(param);
    }

    @JavascriptInterface
    public static void showAd(String param, String callback) {
        cocosUIHelper.showAd(param, callback);
    }

    @JavascriptInterface
    public static String getLogParameter() {
        // Serializes the common parameter map with Gson into a JSON object string.
        return GsonUtils.toJson(AppCommonParamUtil.getAppCommonParamMap());
    }

    @JavascriptInterface
    public static String getCloudControl() {
        // Always answers with an object of the form {"cacheData":{...}}, using {} when no
        // cloud-control bean is loaded. If the cached text does not parse, the exception is
        // printed and "{}" is returned instead.
        JSONObject result = new JSONObject();
        try {
            String cacheData = "{}";
            if (CloudControl.sCloudControlBean != null) {
                cacheData = CloudControl.sCloudControlBean.getCacheData();
            }
            result.put("cacheData", new JSONObject(cacheData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @JavascriptInterface
    public static void wxLogin(String callback) {
        cocosShareHelper.wxLogin(callback);
    }

    @JavascriptInterface
    public static void showToast(String param) {
        cocosUIHelper.showToast(param);
    }

    @JavascriptInterface
    public static void showLoading(String param, String callback) {
        cocosUIHelper.showLoading(param, callback);
    }

    @JavascriptInterface
    public static void hideLoading() {
        cocosUIHelper.hideLoading();
    }

    @JavascriptInterface
    public static void hideBanner(String param, String callback) {
        cocosUIHelper.hideBannerAd(param, callback);
    }


    @JavascriptInterface
    public static void log(String str) {
        cocosUIHelper.log(str);
    }

    @JavascriptInterface
    public static void getPictureBase64(String str, String callback) {
        cocosUIHelper.getPictureBase64(str, callback);
    }


    @JavascriptInterface
    public static String getNetwork() {
        return FormatCommonUtils.formatNetWork(NetworkUtils.getNetworkType());
    }

    @JavascriptInterface
    public static String getUserInfo() {
        // With no account info, nickname and both avatar fields become "", while uid and mobile
        // are still read from AccountManager.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        H5UserInfo h5UserInfo = new H5UserInfo();
        h5UserInfo.nickname = accountInfo != null ? accountInfo.getNickName() : "";
        h5UserInfo.uid = AccountManager.getInstance().getUid();
        h5UserInfo.mobile = AccountManager.getInstance().getMobile();
        h5UserInfo.userinfo = accountInfo;
        // figure_url and avatar carry the same value under two field names.
        h5UserInfo.figure_url = accountInfo != null ? accountInfo.getAvatar() : "";
        h5UserInfo.avatar = accountInfo != null ? accountInfo.getAvatar() : "";
        return GsonUtils.toJson(h5UserInfo);
    }

    @JavascriptInterface
    public static void navigateTo(String param) {
        cocosUIHelper.navigateTo(param);
    }

    @JavascriptInterface
    public static void hotUpdate(String param, String callback) {
        cocosUIHelper.hotUpdate(param, callback);
    }

    @JavascriptInterface
    public static void setConfig(String key, String value) {
        cocosConfigHelper.setConfig(key, value);
    }

    /**
     * 返回小游戏配置
     */
    @JavascriptInterface
    public static String getConfig(String key, String defaultValue) {
        // The key and the value are logged on every read.
        String value = cocosConfigHelper.getConfig(key, defaultValue);
        LogUtils.i("getConfig", key, value);
        return value;
    }

    @JavascriptInterface
    public static String getSystemInfo() {
        return GsonUtils.toJson(new H5SystemInfo());
    }

    @JavascriptInterface
    public static void vibrateShort(String param) {
        cocosDeviceHelper.vibrateShort(param);
    }

    @JavascriptInterface
    public static void vibrateLong(String param) {
        cocosDeviceHelper.vibrateLong(param);
    }

    @JavascriptInterface
    public static String canShowAd() {
        JSONObject data = new JSONObject();
        try {
            // Always answers {"canShow":true}; the "{}" fallback is used only if building the
            // object throws.
            data.put("canShow", true);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    @JavascriptInterface
    public static void cleanData(String param, String callback) {
        cocosConfigHelper.cleanData(param, callback);
    }

    @JavascriptInterface
    public static void hideFeedAd(String callback) {
        cocosUIHelper.hideFeedAd(callback);
    }

    @JavascriptInterface
    public static void hideMinBanner(String callback) {
        cocosUIHelper.hideMinBannerAd(callback);
    }


    @JavascriptInterface
    public static String getQttParams() {
        // Puts tk and tuid from GCenterSDK into a QttInfoBean and returns it as JSON.
        QttInfoBean qttInfoBean = new QttInfoBean();
        qttInfoBean.tk = GCenterSDK.getInstance().getTk();
        qttInfoBean.tuid = GCenterSDK.getInstance().getTUid();
        return GsonUtils.toJson(qttInfoBean);
    }

    @JavascriptInterface
    public static void hideMenusAd(String callback) {
        cocosUIHelper.hideMenusAd(callback);
    }

}
