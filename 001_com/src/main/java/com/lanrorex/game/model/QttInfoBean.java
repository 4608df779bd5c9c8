package com.lanrorex.game.model;

/**
 * The QTT sign-in ids handed to the game.
 */
public class QttInfoBean {
    /**
     * Either field stays null until set. There are no accessors.
     */
    public String tk;
    public String tuid;
}
