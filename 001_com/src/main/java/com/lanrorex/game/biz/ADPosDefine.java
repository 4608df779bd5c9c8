/*
 * Holds three ad placement id strings and starts ad setup: initAdvManager runs initLocalAdConfig
 * first, then QttAdHelper.init.
 */
package com.lanrorex.game.biz;

import com.lanrorex.game.qtt.QttAdHelper;

public class ADPosDefine {

    public static final String SPLASH = "ncds0000001";  //开屏广告

    public static final String BANNER = "h1c2x3g400000003";

    public static final String VIDEO = "h1c2x3g400000002";

    public static void initAdvManager() {
        initLocalAdConfig();
        QttAdHelper.init();
    }

    private static void initLocalAdConfig() {

    }
}
