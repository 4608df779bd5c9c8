package com.lanrorex.game.biz;

/**
 * 本地包含的配置都定义在这里
 */
public class Constants {
    // 标记新用户引导是否已展示的标识
    public static final String SP_KEY_GUIDE_SHOWED = "SP_KEY_GUIDE_SHOWED";


}
