// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.ads.options;

import com.qtt.gcenter.sdk.interfaces.IExtraRewardCallBack;

public class SmallAmountWithDrawOption {
    /** Ad position id. */
    public String index;
    /** 1 offers an extra reward with the withdraw. */
    public int extraReward;
    public String extraRewardAmount;
    public String extraRewardUnit;
    public IExtraRewardCallBack extraRewardCallBack;
}
