package com.lanrorex.game.model;

/**
 * A reward the server granted for an ad; the game receives it as JSON.
 */
public class AdRewardBean {
    /**
     * The value of the reward the server granted for this ad.
     */
    public int revenue_value;
}
