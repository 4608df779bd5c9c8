/*
 * Handles callbacks from the SDK's menus ad, which can end in a reward-ad success or a pull-alive
 * success. On either success it closes the loading dialog on the main activity if one exists,
 * reports a show event, and then asks the server for the matching reward. When the reply succeeds
 * with data, the reward is sent as JSON to the Cocos side under the refreshHome event.
 * setRewardAdLoading shows or hides the same dialog on the UI thread. The activity is reached
 * through the static MainActivity.sInstance, so every use checks it for null.
 */
package com.lanrorex.game.qtt;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.bridge.CocosBridge;
import com.lanrorex.game.bridge.bean.AdAttributeBean;
import com.lanrorex.game.model.AdRewardBean;
import com.qtt.gcenter.sdk.interfaces.IAdMenusCallBack;

public class QttMenusAdCallback implements IAdMenusCallBack {
    private AdAttributeBean adAttributeBean;
    public QttMenusAdCallback(AdAttributeBean adAttributeBean) {
        this.adAttributeBean=adAttributeBean;
    }

    @Override
    @CallSuper
    public void onFailed(String msg) {
        LogUtils.dTag("qttad", "menus ad failed：" + msg);
    }

    @Override
    @CallSuper
    public void onPullLiveAdSuccess() {
        // The dialog is dismissed directly on the callback's thread here, not posted through
        // ThreadUtils as in setRewardAdLoading.
        MainActivity activity = MainActivity.sInstance;
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_MENUS_PULL_ALIVE, QttAdLogger.EVENT_SHOW, adAttributeBean.posId, "");
        // Server errors and replies without data are ignored, so the home screen is not refreshed
        // and the user sees no error.
        HabityApi.getKingPullAliveReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<AdRewardBean> response) {
                if (response.isSucceedWithData()) {
                    CocosBridge.sendSystemEvent("refreshHome", GsonUtils.toJson(response.getData()));
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
    }

    @Override
    @CallSuper
    public void onRewardAdSuccess() {
        MainActivity activity = MainActivity.sInstance;
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_MENUS_REWARD_AD, QttAdLogger.EVENT_SHOW, adAttributeBean.posId, "");
        HabityApi.getKingVideoReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<AdRewardBean> response) {
                if (response.isSucceedWithData()) {
                    CocosBridge.sendSystemEvent("refreshHome", GsonUtils.toJson(response.getData()));
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
    }

    @Override
    @CallSuper
    public void setRewardAdLoading(boolean isLoading) {
        // Dialog changes are posted to the UI thread; isLoading is read when the runnable runs,
        // which compiles because it is an effectively final parameter.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.sInstance;
                if (activity != null) {
                    if (isLoading) {
                        activity.showLoadingDialog(true);
                    } else {
                        activity.dismissLoadingDialog();
                    }
                }
            }
        });
    }
}
