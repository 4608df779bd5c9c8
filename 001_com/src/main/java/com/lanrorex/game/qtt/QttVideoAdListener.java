/*
 * Tracks one reward video for the given position id and turns the SDK's reward callbacks into
 * server calls. onAdLoadSuccess keeps the eCPM, which the normal reward path later sends as the
 * rate. In onReward, type 0 marks the ad rewarded, reports a show and sends the view callback.
 * Type 1 asks the server for the deep-event reward and must report the outcome back to the SDK.
 * Callers can read isRewarded and the reward bean afterwards.
 */
package com.lanrorex.game.qtt;

import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.game.model.AdCollectBean;
import com.lanrorex.game.model.AdRewardBean;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.ads.options.ExtraRewardResultOption;
import com.qtt.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class QttVideoAdListener extends AdRewardVideoCallBackAdapter {
    private String posId = "";//领取奖励的广告位id
    private AdRewardBean adRewardBean;
    /**
     * Set true by a type 0 reward and then overwritten by onAdClose with isEnd, so after close it
     * reflects only whether the video played to the end.
     */
    private boolean isRewarded = false;
    /**
     * Stays 0.0 if onAdLoadSuccess never ran before a type 0 reward.
     */
    private double rate;

    public QttVideoAdListener(String posId) {
        this.posId = posId;
    }

    public AdRewardBean getAdRewardBean() {
        return this.adRewardBean;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        super.onAdLoadSuccess(ecpm);
        this.rate = ecpm;
    }

    @CallSuper
    @Override
    public void onAdLoadFailure(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_REWARD_VIDEO, QttAdLogger.EVENT_ERROR, posId, msg);
    }

    @CallSuper
    @Override
    public void onAdError(String msg) {
        QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_REWARD_VIDEO, QttAdLogger.EVENT_ERROR, posId, msg);
    }

    @CallSuper
    @Override
    public void onAdShow() {
        LogUtils.dTag("qttad", "reward video onAdShow");
    }

    @CallSuper
    @Override
    public void onReward(int type) {
        LogUtils.eTag("qttad", "reward video onReward:" + type);
        // Type values other than 0 and 1 match neither branch and are ignored.
        if (type == 1) {//额外奖励弹框内的看广告奖励,这里是激励视频(深度赛事),
            QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_DEEP_REWARD_VIDEO, QttAdLogger.EVENT_SUCCESS, posId, null);
            // The SDK is told the result through requestRewardAdExtraReward on every path: success
            // when the reply succeeds, and failure with a fixed message on a failed reply or an
            // error. adRewardBean is set only on success and can be null, since isSucceed, unlike
            // isSucceedWithData, does not check for data.
            HabityApi.getDeepVideoReward().subscribe(new ApiResultObserver<ApiResponse<AdRewardBean>>(null, false) {
                @Override
                protected void onResult(@NonNull ApiResponse<AdRewardBean> response) {
                    ExtraRewardResultOption resultOption = new ExtraRewardResultOption();
                    if (response.isSucceed()) {
                        adRewardBean = response.getData();
                        resultOption.rewardResult = ExtraRewardResultOption.RESULT_SUCCESS;
                    } else {
                        resultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                        resultOption.errorMsg = "奖励发放失败";
                    }
                    //将额外奖励的发放结果通知SDK
                    GCenterSDK.getInstance().requestRewardAdExtraReward(resultOption);
                }

                // A network error is a failed reward too, so the SDK always gets a result.
                @Override
                protected void onError(@NonNull ApiException e) {
                    ExtraRewardResultOption resultOption = new ExtraRewardResultOption();
                    resultOption.rewardResult = ExtraRewardResultOption.RESULT_FAILED;
                    resultOption.errorMsg = "奖励发放失败";
                    GCenterSDK.getInstance().requestRewardAdExtraReward(resultOption);
                }
            });
        } else if (type == 0) {//正常激励视频的看广告流程
            isRewarded = true;
            QttAdLogger.sendQttAdReport(QttAdLogger.ADVTYPE_REWARD_VIDEO, QttAdLogger.EVENT_SHOW, posId, null);
            // rate is the eCPM stored by onAdLoadSuccess. When a reply with data has callback_flag
            // set, a __register event with the user id is sent to Umeng analytics; errors are
            // ignored.
            HabityApi.sendAdvVideoShowCallBackQtt(posId, rate).subscribe(new ApiResultObserver<ApiResponse<AdCollectBean>>(null, false) {
                @Override
                protected void onResult(@NonNull ApiResponse<AdCollectBean> response) {
                    if (response.isSucceedWithData() && response.getData().callback_flag) {
                        Map<String, String> map = new HashMap<>();
                        map.put("userid", AccountManager.getInstance().getUid());
                        MobclickAgent.onEvent(AppManager.getApp(), "__register", map);
                        Log.e("register", "调用友盟注册事件");
                    }
                }

                @Override
                protected void onError(@NonNull ApiException e) {

                }
            });
        }
    }

    /**
     * The no-argument overload does nothing; only the typed onReward drives rewards.
     */
    @CallSuper
    @Override
    public void onReward() {
    }

    @CallSuper
    @Override
    public void onAdClose(boolean isEnd) {
        isRewarded = isEnd;
    }
}
