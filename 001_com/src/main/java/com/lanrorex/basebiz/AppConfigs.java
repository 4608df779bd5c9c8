package com.lanrorex.basebiz;

/**
 * Fixed app settings.
 */
public class AppConfigs {
    /**
     * Product name sent with every request ("appname").
     */
    public static final String APP_NAME_API = "habity";
}
