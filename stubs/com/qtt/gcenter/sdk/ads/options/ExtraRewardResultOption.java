// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.ads.options;

/**
 * The app's answer to an extra reward: whether the server granted it.
 */
public class ExtraRewardResultOption {
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;

    public int rewardResult;
    public String errorMsg;
    public String specialRewardAmount;
}
