/*
 * Wraps the ad-display calls of the GCenterSDK singleton in static methods, so that callers pass a
 * container or activity, an option and a callback. Each method catches any exception from the SDK
 * call and prints its stack trace, so a failure to show an ad never reaches the caller. The caller
 * learns of the outcome only through the callback it passed.
 */
package com.lanrorex.game.qtt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.ads.options.InterActionAdOption;
import com.qtt.gcenter.sdk.ads.options.RewardVideoOption;
import com.qtt.gcenter.sdk.interfaces.IAdInterActionCallBack;
import com.qtt.gcenter.sdk.interfaces.IAdRewardVideoCallBack;
import com.qtt.gcenter.sdk.interfaces.IGCViewStateListener;

public class QttAdHelper {

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void init() {
    }

    /**
     * 插屏
     */
    public static void showInterstitial(ViewGroup adContainerView, InterActionAdOption option, IAdInterActionCallBack callBack) {
        try {
            GCenterSDK.getInstance().showInteractionAd(adContainerView, option, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频
     */
    public static void showRewardVideoAd(Activity activity, RewardVideoOption option, IAdRewardVideoCallBack callBack) {
        try {
            GCenterSDK.getInstance().showRewardVideoAd(activity, option, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSplash(Activity activity, IGCViewStateListener listener) {
        try {
            GCenterSDK.getInstance().showSplashAd(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
