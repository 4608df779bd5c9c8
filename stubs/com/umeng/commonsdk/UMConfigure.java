/*
 * Stand-in for the Umeng common SDK's UMConfigure (see MobclickAgent): it keeps the app key it is
 * given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String sAppkey;

    /**
     * Does nothing in this stub, unlike Umeng's, which turns its SDK log output on or off.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appkey, String channel) {
        sAppkey = appkey;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sAppkey = appkey;
    }
}
