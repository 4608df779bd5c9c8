/*
 * Holds process-wide login state for the SDK and the single callback passed to its init.
 * initQttSDK initialises the SDK with sdkCallBack, and autoLogin starts a login only while no
 * login has yet succeeded. The login callback publishes results on the LiveEventBus channel
 * QTT_LOGIN_CALLBACK. A success posts the user info only when canSendLoginNotify was set
 * beforehand, and clears that flag so one request yields one notice. Any other code posts null,
 * except -2000, which posts nothing.
 */
package com.lanrorex.game.qtt;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.game.MainActivity;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.entities.GCUserInfo;
import com.qtt.gcenter.sdk.interfaces.IGCCallBack;

public class QttSDK {
    private static boolean inited = false;

    public static volatile boolean isLogined = false;

    public static volatile boolean canSendLoginNotify = false;

    /**
     * isLogined becomes true only in the success branch of loginCallBack, so every call until then
     * starts a new login.
     */
    public static synchronized void autoLogin() {
        if (!isLogined) {
            GCenterSDK.getInstance().login();
        }
    }

    public static synchronized void initQttSDK(Activity activity) {
        // Init runs again unless all three conditions hold: the SDK was already initialised, the
        // caller is not MainActivity, and the user is logged in. As a result, a call from
        // MainActivity always re-initialises.
        if (inited && !(activity instanceof MainActivity) && AccountManager.getInstance().isUserLogin()) {//已初始化、非主页面且用户已登录时不重复初始化
            return;
        }
        inited = true;
        GCenterSDK.getInstance().init(activity, sdkCallBack);
    }

    public static IGCCallBack sdkCallBack = new IGCCallBack() {

        @Override
        public void initCallBack(int code, String msg) {
            LogUtils.eTag("Qtt", "qtt sdk init callback,code=" + code + ",msg=" + msg);
        }

        @Override
        public void loginCallBack(int code, String msg, GCUserInfo gcUserInfo) {
            switch (code) {
                case 3000:
                    LogUtils.eTag("login", "qtt登录成功");
                    isLogined = true;
                    if (canSendLoginNotify) {//如果允许发送登录通知,则发送,并重置发送通知flag
                        canSendLoginNotify = false;
                        LogUtils.eTag("login", "发出qtt登录成功通知");
                        LiveEventBus.get("QTT_LOGIN_CALLBACK").post(gcUserInfo);
                    }
                    break;
                case 3001:
                    LiveEventBus.get("QTT_LOGIN_CALLBACK").post(null);
                    break;
                case 3002:
                    LiveEventBus.get("QTT_LOGIN_CALLBACK").post(null);
                    break;
                case 3003:
                    LiveEventBus.get("QTT_LOGIN_CALLBACK").post(null);
                    break;
                case 3004:
                    LiveEventBus.get("QTT_LOGIN_CALLBACK").post(null);
                    break;
                case -2000:
                    break;
                default:
                    LiveEventBus.get("QTT_LOGIN_CALLBACK").post(null);
                    break;
            }
        }

        @Override
        public void logoutCallBack(int code, String msg) {

        }

        @Override
        public void exitCallBack(int code, String msg) {

        }
    };
}
