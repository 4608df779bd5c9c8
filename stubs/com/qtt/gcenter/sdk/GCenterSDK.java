// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
// It shows no ad and signs in no one: each call answers on the main thread along the plain success path
// (login code 3000 with a ticket; ads shown, clicked, rewarded, closed), or along its failure path for a
// kind a test has put in `failing`.
package com.qtt.gcenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qtt.gcenter.sdk.ads.options.AdMenusOption;
import com.qtt.gcenter.sdk.ads.options.BannerAdOption;
import com.qtt.gcenter.sdk.ads.options.ExtraRewardResultOption;
import com.qtt.gcenter.sdk.ads.options.FeedAdOption;
import com.qtt.gcenter.sdk.ads.options.FloatSpecialRewardOption;
import com.qtt.gcenter.sdk.ads.options.InterActionAdOption;
import com.qtt.gcenter.sdk.ads.options.RewardVideoOption;
import com.qtt.gcenter.sdk.ads.options.SmallAmountWithDrawOption;
import com.qtt.gcenter.sdk.entities.GCReportInfo;
import com.qtt.gcenter.sdk.entities.GCUserInfo;
import com.qtt.gcenter.sdk.interfaces.IAdBannerCallBack;
import com.qtt.gcenter.sdk.interfaces.IAdDefaultCallBack;
import com.qtt.gcenter.sdk.interfaces.IAdInterActionCallBack;
import com.qtt.gcenter.sdk.interfaces.IAdMenusCallBack;
import com.qtt.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.qtt.gcenter.sdk.interfaces.IExtraRewardCallBack;
import com.qtt.gcenter.sdk.interfaces.IGCCallBack;
import com.qtt.gcenter.sdk.interfaces.IGCViewStateListener;
import com.qtt.gcenter.sdk.interfaces.IShareCallBack;
import com.qtt.gcenter.sdk.interfaces.IWithDrawStateListener;
import com.qtt.gcenter.sdk.share.GCShareObj;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class GCenterSDK {

    /**
     * Kinds that answer with failure; only a test adds to it. Names: "login", "rewardVideo",
     * "interaction", "splash", "banner", "feed", "menus", "floatSpecialReward", "smallAmountWithdraw",
     * "share"; "rewardVideoClosed": the user closes the reward video before its end (no reward).
     */
    public static final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    private static final int INIT_SUCCESS = 1000;
    private static final int LOGIN_SUCCESS = 3000;
    private static final int LOGIN_FAILED = 3001;
    private static final int LOGOUT_SUCCESS = 4000;
    private static final String TICKET = "gc_standin_ticket";
    private static final String USER_ID = "gc_standin_uid";
    private static final double ECPM = 10.0;
    private static final String NO_AD = "no ad";

    private static final GCenterSDK sInstance = new GCenterSDK();

    private volatile IGCCallBack callBack;
    private volatile String tk = "";
    private volatile String tUid = "";
    // The reward video and withdraw waiting for the app's answer to their extra reward.
    private volatile IAdRewardVideoCallBack extraRewardVideo;
    private volatile IWithDrawStateListener extraRewardWithdraw;

    public static GCenterSDK getInstance() {
        return sInstance;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean fails(String kind) {
        return failing.contains(kind);
    }

    public void init(Activity activity, IGCCallBack callBack) {
        this.callBack = callBack;
        if (tk.isEmpty()) {
            tk = UUID.randomUUID().toString().replace("-", "");
        }
        post(() -> callBack.initCallBack(INIT_SUCCESS, "init success"));
    }

    /**
     * Silent login with the account of the last init.
     */
    public void login() {
        answerLogin();
    }

    public void forceLogin(Activity activity, String type) {
        answerLogin();
    }

    private void answerLogin() {
        IGCCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        if (fails("login")) {
            post(() -> cb.loginCallBack(LOGIN_FAILED, "login failed", null));
            return;
        }
        GCUserInfo info = new GCUserInfo();
        info.platform = "wechat";
        info.ticket = TICKET;
        tUid = USER_ID;
        post(() -> cb.loginCallBack(LOGIN_SUCCESS, "login success", info));
    }

    public void logout() {
        tUid = "";
        IGCCallBack cb = callBack;
        if (cb != null) {
            post(() -> cb.logoutCallBack(LOGOUT_SUCCESS, "logout success"));
        }
    }

    public String getTk() {
        return tk;
    }

    public String getTUid() {
        return tUid;
    }

    public void reportInfo(GCReportInfo info) {
    }

    /**
     * Load, show, the normal reward, then (when an extra-reward button text is set) the extra reward,
     * whose close waits for requestRewardAdExtraReward; otherwise the close.
     */
    public void showRewardVideoAd(Activity activity, RewardVideoOption option, IAdRewardVideoCallBack callBack) {
        if (fails("rewardVideo")) {
            post(() -> callBack.onAdLoadFailure(NO_AD));
            return;
        }
        boolean extra = option.extraRewardBtnText != null && !option.extraRewardBtnText.isEmpty();
        post(() -> callBack.onAdLoadSuccess(ECPM));
        post(callBack::onAdShow);
        if (fails("rewardVideoClosed")) {
            post(() -> callBack.onAdClose(false));
            return;
        }
        post(() -> callBack.onReward(0));
        if (extra) {
            post(() -> {
                extraRewardVideo = callBack;
                callBack.onReward(1);
            });
        } else {
            post(() -> callBack.onAdClose(true));
        }
    }

    public void requestRewardAdExtraReward(ExtraRewardResultOption option) {
        IAdRewardVideoCallBack cb = extraRewardVideo;
        extraRewardVideo = null;
        if (cb != null) {
            post(() -> cb.onAdClose(true));
        }
    }

    public void showInteractionAd(ViewGroup container, InterActionAdOption option, IAdInterActionCallBack callBack) {
        post(callBack::onAdLoadStart);
        if (fails("interaction")) {
            post(() -> callBack.onAdLoadFailure(NO_AD));
            return;
        }
        post(callBack::onAdLoadSuccess);
        post(callBack::onADExposed);
        post(callBack::onAdClick);
    }

    /**
     * show then hide; on failure only hide, with the error.
     */
    public void showSplashAd(Activity activity, IGCViewStateListener listener) {
        if (fails("splash")) {
            post(() -> listener.hide(null, NO_AD));
            return;
        }
        View view = new View(activity);
        post(() -> listener.show(view, "splash"));
        post(() -> listener.hide(view, "0"));
    }

    public void showBannerAd(ViewGroup container, BannerAdOption option, IAdBannerCallBack callBack) {
        post(callBack::onAdLoadStart);
        if (fails("banner")) {
            post(() -> callBack.onAdLoadFailure(NO_AD));
            return;
        }
        post(callBack::onAdLoadSuccess);
        post(callBack::onADExposed);
        post(callBack::onAdClick);
    }

    public void showFeedAd(ViewGroup container, FeedAdOption option, IAdDefaultCallBack callBack) {
        post(callBack::onAdLoadStart);
        if (fails("feed")) {
            post(() -> callBack.onAdLoadFailure(NO_AD));
            return;
        }
        post(callBack::onAdLoadSuccess);
        post(callBack::onADExposed);
        post(callBack::onAdClick);
    }

    public void showAdMenus(Activity activity, ViewGroup container, AdMenusOption option, IAdMenusCallBack callBack) {
        post(() -> callBack.setRewardAdLoading(true));
        post(() -> callBack.setRewardAdLoading(false));
        if (fails("menus")) {
            post(() -> callBack.onFailed(NO_AD));
            return;
        }
        post(callBack::onRewardAdSuccess);
    }

    /**
     * The user takes the floating reward; the app then answers with requestFloatSpecialReward.
     * On failure nothing is offered.
     */
    public void showFloatSpecialReward(Activity activity, FloatSpecialRewardOption option, IExtraRewardCallBack callBack) {
        if (fails("floatSpecialReward")) {
            return;
        }
        post(callBack::onSuccess);
    }

    public void requestFloatSpecialReward(ExtraRewardResultOption option) {
    }

    /**
     * With an extra reward offered, its callback runs first and the withdraw completes once the app
     * answers with requestSmallAmountExtraReward; otherwise it completes at once.
     */
    public void showSmallAmountWithdrawAd(Activity activity, SmallAmountWithDrawOption option, IWithDrawStateListener listener) {
        if (fails("smallAmountWithdraw")) {
            post(listener::onFail);
            return;
        }
        IExtraRewardCallBack extra = option.extraRewardCallBack;
        if (option.extraReward == 1 && extra != null) {
            post(() -> {
                extraRewardWithdraw = listener;
                extra.onSuccess();
            });
        } else {
            post(listener::onComplete);
        }
    }

    public void requestSmallAmountExtraReward(ExtraRewardResultOption option) {
        IWithDrawStateListener listener = extraRewardWithdraw;
        extraRewardWithdraw = null;
        if (listener != null) {
            post(listener::onComplete);
        }
    }

    public void share(Activity activity, GCShareObj shareObj, String shareType, IShareCallBack callBack) {
        if (fails("share")) {
            post(() -> callBack.shareError(-1, "share failed"));
            return;
        }
        int type = Integer.parseInt(shareType);
        String shareId = UUID.randomUUID().toString();
        post(() -> callBack.shareResult(shareObj.target, type, shareId));
    }
}
