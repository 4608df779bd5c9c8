package com.lanrorex.game.model;

/**
 * Answer to a video-shown report: whether the register event should be sent.
 */
public class AdCollectBean {
    /**
     * True when the register event should be sent for this report.
     */
    public boolean callback_flag;
}
