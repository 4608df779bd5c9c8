// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.interfaces;

public interface IShareCallBack {
    void shareError(int errCode, String errMsg);

    void shareResult(int channel, int shareType, String shareId);
}
