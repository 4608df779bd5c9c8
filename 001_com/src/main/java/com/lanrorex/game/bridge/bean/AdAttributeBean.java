package com.lanrorex.game.bridge.bean;

import java.io.Serializable;

/**
 * Ad request from the game or an H5 page, parsed from its JSON params.
 */
public class AdAttributeBean implements Serializable {
    /** Ad position id. */
    public String posId;
    /** Ad kind: rewardVideo, interstitial, banner, feed, withdraw, superReward... */
    public String style;
    /** Extra reward of a withdraw ad; empty means none. */
    public String rewardAmount;
    /**
     * No field has a default, so each stays null unless set. Being Serializable lets the bean go
     * into an Intent or Bundle.
     */
    public String rewardUnit;
    /** Text of the reward video's extra reward button. */
    public String rewardText;
    /** Menus of a menus ad, as the game sent them. */
    public String menus;
}
