/*
 * String keys used to name event bus messages.
 */
package com.lanrorex.game;

public class EventBusKeys {

    public static final String HOME_INIT = "HOME_INIT";
    public static final String QTT_LOGIN="QTT_LOGIN_CALLBACK";
    public static final String SPLASH_FINISH="SPLASH_FINISH";
}
