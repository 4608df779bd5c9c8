// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.ads.options;

public class FloatSpecialRewardOption {
    /** Ad position id. */
    public String index;
}
