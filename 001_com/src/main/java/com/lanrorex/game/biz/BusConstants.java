/*
 * Three string constants, each equal to its own field name.
 */
package com.lanrorex.game.biz;

public class BusConstants {

    public static final String CLOUD_CONTROL_GETTED = "CLOUD_CONTROL_GETTED";

    public static final String SPLASH_FINISH = "SPLASH_FINISH";

    public static final String HOME_INIT = "HOME_INIT";
}
