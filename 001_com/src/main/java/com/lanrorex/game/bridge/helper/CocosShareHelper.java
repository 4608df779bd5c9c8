/*
 * Handles two script requests, sharing and WeChat login, on the UI thread. share() drops any call
 * that comes within 800 ms of the last accepted one. It then reads type, url, title, content and
 * pic from the JSON and picks an AppSharer method by type. wxLogin() registers a one-shot listener
 * on the "QTT_LOGIN_CALLBACK" event bus channel, enables QttSDK's login notification and forces a
 * WeChat login through GCenterSDK. The user info from the event goes to UserModel.loginQtt, and
 * the resulting login state is sent back to the script.
 */
package com.lanrorex.game.bridge.helper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.basebiz.view.LoadingDialogUtil;
import com.lanrorex.game.biz.AppSharer;
import com.lanrorex.game.biz.UserModel;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.qtt.QttSDK;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.entities.GCUserInfo;

import org.json.JSONObject;

public class CocosShareHelper {

    /**
     * Time in ms of the last accepted share call; 0 means none yet.
     */
    private long shareTime = 0;

    public void share(String paramJson, String jsCallbackFuncId) {
        // Example: with a call accepted at 10000 ms, a call at 10800 is dropped (difference 800 is
        // at most 800), while one at 10801 goes through. Dropped calls get no callback.
        if (shareTime != 0 && (TimeUtils.getNowMills() - shareTime) <= 800) {
            return;
        }
        // The stamp is set before the UI-thread work runs, so the window counts from acceptance,
        // not from when the dialog opens.
        shareTime = TimeUtils.getNowMills();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(paramJson);
                    // The type defaults to "qrcode". Both "qrcode" and "invitation" call
                    // shareInvite on the top activity, "normal" alone uses content, and any other
                    // type gets a fail callback.
                    String shareType = jo.optString("type", "qrcode");
                    String shareUrl = jo.optString("url");
                    String shareTitle = jo.optString("title", "");
                    String shareContent = jo.optString("content", "");
                    String shareImageUrl = jo.optString("pic");
                    switch (shareType) {
                        case "qrcode":
                            AppSharer.shareInvite(ActivityUtils.getTopActivity(), shareUrl, shareTitle, shareImageUrl);
                            break;
                        case "invitation":
                            AppSharer.shareInvite(ActivityUtils.getTopActivity(), shareUrl, shareTitle, shareImageUrl);
                            break;
                        case "normal":
                            AppSharer.showShareDialogSimple(shareTitle, shareContent, shareImageUrl, shareUrl);
                            break;
                        default:
                            CocosBridge.jsCallbackFail(jsCallbackFuncId, "分享失败");
                            break;
                    }
                } catch (Exception e) {
                    // JSON errors are only printed, and the script gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }

    public void wxLogin(String jsCallbackFuncId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One UserModel serves this login attempt, and both observers below read its
                // loading flag.
                UserModel tempModel = new UserModel();

                LiveEventBus.get("QTT_LOGIN_CALLBACK").observeForever(new Observer<Object>() {
                    @Override
                    public void onChanged(Object objects) {
                        LogUtils.eTag("login", "收到qtt登录成功通知");
                        // The listener is removed on the first event; a null event (a cancelled
                        // or failed login) shows a toast, and the next login registers anew.
                        LiveEventBus.get("QTT_LOGIN_CALLBACK").removeObserver(this);
                        if (objects != null) {

                            GCUserInfo gcUserInfo = (GCUserInfo) objects;
                            LiveData<UserInfoData> data = tempModel.loginQtt(gcUserInfo);
                            LoadingDialogUtil loadingDialogUtil = LoadingDialogUtil.create();
                            data.observeForever(new Observer<UserInfoData>() {
                                @Override
                                public void onChanged(UserInfoData loginUserInfo) {
                                    // Emissions while loading only show the dialog. The first
                                    // emission after loading ends decides the result and removes
                                    // this observer.
                                    if (tempModel.isLoading()) {
                                        loadingDialogUtil.showLoadingDialog();
                                    } else {
                                        data.removeObserver(this);
                                        // Success needs both non-null user data and AccountManager
                                        // reporting a logged-in user; otherwise a toast shows and
                                        // the fail callback carries an empty message.
                                        if (loginUserInfo != null && AccountManager.getInstance().isUserLogin()) {
                                            CocosBridge.jsCallbackSuccess(jsCallbackFuncId, loginUserInfo);
                                        } else {
                                            ToastUtil.toastLongMessage("登录失败");
                                            CocosBridge.jsCallbackFail(jsCallbackFuncId, "");
                                        }
                                        loadingDialogUtil.dismissLoadingDialog();
                                    }
                                }
                            });
                        } else {
                            // No script callback is made on this path.
                            ToastUtil.toastShortMessage("登录失败");
                        }
                    }
                });
                // Lets QttSDK pass the next good login on to the observer above.
                QttSDK.canSendLoginNotify = true;
                // Runs after the listener is registered and the flag is set, so the login result
                // has a receiver when it arrives.
                GCenterSDK.getInstance().forceLogin(ActivityUtils.getTopActivity(), "wechat");
            }
        });

    }

}
