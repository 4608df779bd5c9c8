// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.interfaces;

public interface IAdRewardVideoCallBack {
    void onAdLoadSuccess(double ecpm);

    void onAdLoadFailure(String msg);

    void onAdError(String msg);

    void onAdShow();

    /**
     * type 0: the normal reward; type 1: the extra reward of the extra-reward button.
     */
    void onReward(int type);

    void onReward();

    void onAdClose(boolean isEnd);
}
