package com.garrarel.analytics;

/**
 * 内置事件定义
 */
public class AutoEventId {

    /**
     * 内置事件：应用启动
     */
    public static final int APP_START = 100000100;

    /**
     * 内置事件：应用关闭
     */
    public static final int APP_END = 100000200;

    /**
     * 内置事件：应用内运行一次游戏
     */
    public static final int PLAY_GAME = 100000300;

    /**
     * 内置事件：应用崩溃
     */
    public static final int APP_CRASH = 100000400;

}
