// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.impl;

import com.qtt.gcenter.sdk.interfaces.IAdRewardVideoCallBack;

/**
 * Empty reward video callback to override in part.
 */
public class AdRewardVideoCallBackAdapter implements IAdRewardVideoCallBack {
    @Override
    public void onAdLoadSuccess(double ecpm) {
    }

    @Override
    public void onAdLoadFailure(String msg) {
    }

    @Override
    public void onAdError(String msg) {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onReward(int type) {
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onAdClose(boolean isEnd) {
    }
}
