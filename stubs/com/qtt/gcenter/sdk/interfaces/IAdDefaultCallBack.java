// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.interfaces;

public interface IAdDefaultCallBack {
    void onADExposed();

    void onAdLoadFailure(String msg);

    void onAdClick();

    void onAdFailed(String msg);

    void onAdEvent(int event);

    void onAdLoadStart();

    void onAdLoadSuccess();
}
