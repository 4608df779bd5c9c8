// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.interfaces;

public interface IAdMenusCallBack {
    void onFailed(String msg);

    void onPullLiveAdSuccess();

    void onRewardAdSuccess();

    void setRewardAdLoading(boolean isLoading);
}
