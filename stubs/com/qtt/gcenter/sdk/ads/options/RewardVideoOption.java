// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.ads.options;

public class RewardVideoOption {
    /** Ad position id. */
    public String index;
    public int orientation;
    /** Text of the extra-reward button; when set, the extra reward is offered after the video. */
    public String extraRewardBtnText;
}
