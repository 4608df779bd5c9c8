/*
 * Links the game layer to native code through the native player held by MainActivity.sInstance.
 * registerJsInterface binds a function name to a BridgeCall, setupBridge binds a fixed list of
 * names to one shared AppBrideCallImpl, and execCallback sends a string back to a game function by
 * name. Every path first checks that sInstance and its nativeAndroid exist and silently does
 * nothing otherwise, so setupBridge must run after the player is set up, and callbacks sent before
 * then are lost.
 */
package com.lanrorex.game.bridge;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.game.MainActivity;

import org.egret.runtime.launcherInterface.INativePlayer;

public class BridgeConfiger {

    /**
     * 执行JS回调
     *
     * @param funcName 原生定义的函数名称
     */
    public static void execCallback(String funcName) {
        // Passes an empty string, which the two-argument overload sends unchanged.
        execCallback(funcName, "");
    }

    /**
     * If the activity or player is missing, the binding is skipped with no retry, so that name
     * stays unanswered for the rest of the run.
     */
    public static void registerJsInterface(@NonNull String funcName, @NonNull BridgeCall bridgeCall) {
        MainActivity mainActivity = MainActivity.sInstance;
        if (mainActivity != null && mainActivity.nativeAndroid != null) {
            mainActivity.nativeAndroid.setExternalInterface(funcName, new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    // Each incoming message is logged under the "js" tag before it is handled.
                    LogUtils.iTag("js", "游戏层调用原生方法：" + funcName, message);
                    // A handler exception is caught here so that it never reaches the native
                    // player.
                    try {
                        if (bridgeCall != null)
                            bridgeCall.handle(funcName, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * One shared instance serves every name, and it uses the received name to pick the action. A
     * new bridge method needs both a line here and a matching case in AppBrideCallImpl.
     */
    public static void setupBridge() {
        AppBrideCallImpl cocosJsCallBack = new AppBrideCallImpl();
        registerJsInterface("wxLogin", cocosJsCallBack);
        registerJsInterface("showBanner", cocosJsCallBack);
        registerJsInterface("hideBanner", cocosJsCallBack);
        registerJsInterface("showVideo", cocosJsCallBack);
        registerJsInterface("request", cocosJsCallBack);
        registerJsInterface("getLogParameter", cocosJsCallBack);
        registerJsInterface("getCloudControl", cocosJsCallBack);
        registerJsInterface("showToast", cocosJsCallBack);
        registerJsInterface("showLoading", cocosJsCallBack);
        registerJsInterface("hideLoading", cocosJsCallBack);
        registerJsInterface("log", cocosJsCallBack);
        registerJsInterface("onShare", cocosJsCallBack);
        registerJsInterface("getNetwork", cocosJsCallBack);
        registerJsInterface("getUserInfo", cocosJsCallBack);
        registerJsInterface("setConfig", cocosJsCallBack);
        registerJsInterface("getConfig", cocosJsCallBack);
        registerJsInterface("navigateTo", cocosJsCallBack);
        registerJsInterface("getSystemInfo", cocosJsCallBack);
        registerJsInterface("restartApp", cocosJsCallBack);
        registerJsInterface("logout", cocosJsCallBack);
        registerJsInterface("download", cocosJsCallBack);
        registerJsInterface("localUpdate", cocosJsCallBack);
        registerJsInterface("preloadAd", cocosJsCallBack);
        registerJsInterface("vibrateShort", cocosJsCallBack);
        registerJsInterface("vibrateLong", cocosJsCallBack);
        registerJsInterface("checkUpdate", cocosJsCallBack);
        registerJsInterface("checkSysMessage", cocosJsCallBack);
        registerJsInterface("canShowAd", cocosJsCallBack);
        registerJsInterface("showAd", cocosJsCallBack);
        registerJsInterface("hideFeedAd", cocosJsCallBack);
        registerJsInterface("hideMinBanner", cocosJsCallBack);
        registerJsInterface("hideMenusAd", cocosJsCallBack);
        registerJsInterface("cleanData", cocosJsCallBack);
        registerJsInterface("getQttParams", cocosJsCallBack);

    }

    /**
     * 执行JS回调
     *
     * @param funcName 原生定义的函数名称
     * @param value    返回数据
     */
    public static void execCallback(String funcName, String value) {
        MainActivity mainActivity = MainActivity.sInstance;
        if (mainActivity != null && mainActivity.nativeAndroid != null) {
            // Null or empty values become "", so callExternalInterface never receives null;
            // CocosBridge.jsCallback with a null ApiResponse therefore sends "".
            if (ObjectUtils.isEmpty(value)) {
                value = "";
            }
            MainActivity.sInstance.nativeAndroid.callExternalInterface(funcName, value);
        }
    }


    /**
     * Receives the name under which it was registered plus the raw message string from the game,
     * so one implementation can serve many names.
     */
    public interface BridgeCall {
        void handle(String funcName, String message);
    }


}
