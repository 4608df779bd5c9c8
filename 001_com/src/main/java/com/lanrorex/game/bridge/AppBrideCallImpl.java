/*
 * Routes a named call from the game layer to a native action. The JSON parameter string gives
 * "onSuccess" as the name of the game function that receives the answer and "params" as the
 * payload. Getter-style cases compute a string at once and send it back through
 * CocosBridge.jsCallback under that name, while other cases pass the callback on to the action,
 * which answers later. Method names without a case, and setConfig/getConfig, do nothing. Any
 * exception, including a parse failure, is caught and printed, and the game receives no callback.
 */
package com.lanrorex.game.bridge;

import com.lanrorex.game.biz.AppTaskHelper;

import org.json.JSONObject;

class AppBrideCallImpl implements BridgeConfiger.BridgeCall {
    @Override
    public void handle(String method, String jsonParam) {
        try {
            // jsonParam must be a JSON object string; a null or malformed value throws
            // JSONException and lands in the catch below.
            JSONObject jsonObject = new JSONObject(jsonParam);
            // optString yields "" for a missing key, so a call without "onSuccess" still runs,
            // with an empty callback name.
            String callback = jsonObject.optString("onSuccess");
            // Read as a string even when "params" holds a nested object, in which case the helpers
            // receive that object's JSON text.
            String param = jsonObject.optString("params");
            // Case labels must match the names bound in BridgeConfiger.setupBridge; a name that is
            // registered there but has no case here is ignored without any error.
            switch (method) {
                case "wxLogin":
                    CocosBridge.wxLogin(callback);
                    break;
                case "showBanner":
                    CocosBridge.showBanner(param, callback);
                    break;
                case "hideBanner":
                    CocosBridge.hideBanner(param, callback);
                    break;
                case "showVideo":
                    CocosBridge.showVideo(param, callback);
                    break;
                case "request":
                    CocosBridge.request(param, callback);
                    break;
                // Synchronous getters: the value is built immediately and sent to the callback
                // name instead of being returned to the caller.
                case "getLogParameter":
                    CocosBridge.jsCallback(callback, CocosBridge.getLogParameter());
                    break;
                case "getCloudControl":
                    CocosBridge.jsCallback(callback, CocosBridge.getCloudControl());
                    break;
                case "showToast":
                    CocosBridge.showToast(param);
                    break;
                case "showLoading":
                    CocosBridge.showLoading(param, callback);
                    break;
                case "hideLoading":
                    CocosBridge.hideLoading();
                    break;
                case "log":
                    CocosBridge.log(param);
                    break;
                case "onShare":
                    CocosBridge.onShare(param, callback);
                    break;
                case "getNetwork":
                    CocosBridge.jsCallback(callback, CocosBridge.getNetwork());
                    break;
                case "getUserInfo":
                    CocosBridge.jsCallback(callback, CocosBridge.getUserInfo());
                    break;
                case "navigateTo":
                    CocosBridge.navigateTo(param);
                    break;
                case "getSystemInfo":
                    CocosBridge.jsCallback(callback, CocosBridge.getSystemInfo());
                    break;
                case "restartApp":
                    CocosBridge.restartApp();
                    break;
                case "logout":
                    CocosBridge.loginOut();
                    break;
                // The bridge names differ from the native method names here: "download" calls
                // getPictureBase64 and "localUpdate" calls hotUpdate.
                case "download":
                    CocosBridge.getPictureBase64(param, callback);
                    break;
                case "localUpdate":
                    CocosBridge.hotUpdate(param, callback);
                    break;
                case "preloadAd":
                    CocosBridge.preloadAd(param);
                    break;
                case "vibrateShort":
                    CocosBridge.vibrateShort(param);
                    break;
                case "vibrateLong":
                    CocosBridge.vibrateLong(param);
                    break;
                // These two cases go to AppTaskHelper and use neither the callback nor the params.
                case "checkUpdate":
                    AppTaskHelper.checkUpdate(true);
                    break;
                case "checkSysMessage":
                    AppTaskHelper.getUnReadMsgId();
                    break;
                case "showAd": {
                    CocosBridge.showAd(param, callback);
                    break;
                }
                case "canShowAd": {
                    CocosBridge.jsCallback(callback, CocosBridge.canShowAd());
                    break;
                }
                case "cleanData": {
                    CocosBridge.cleanData(param, callback);
                    break;
                }
                case "hideFeedAd": {
                    CocosBridge.hideFeedAd(callback);
                    break;
                }
                case "hideMinBanner": {
                    CocosBridge.hideMinBanner(callback);
                    break;
                }
                // Registered as bridge names but matched here only to exit, so the game gets no
                // answer for them.
                case "setConfig":
                case "getConfig":
                    break;
                case "getQttParams":
                    CocosBridge.jsCallback(callback, CocosBridge.getQttParams());
                    break;
                case "hideMenusAd":
                    CocosBridge.hideMenusAd(callback);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
