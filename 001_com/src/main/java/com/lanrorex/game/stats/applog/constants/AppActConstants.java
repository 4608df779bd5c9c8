/*
 * Holds string values for an activity id, three action types and several entry ids. ACT_ID is the
 * only member that is not final, so code may reassign it at run time, and readers see its current
 * value rather than an inlined copy.
 */
package com.lanrorex.game.stats.applog.constants;

public class AppActConstants {


    /**
     * 活动id
     */
    public static String ACT_ID = "xjdhc";

    /**
     * 行为类型
     */
    public static final String TYPE_SHOW = "show";  // 显示
    public static final String TYPE_CLICK = "click"; // 点击
    public static final String TYPE_CLOSE = "close"; // 关闭


    public static final String ACTENTRY_ID_3000001 = "3000001";
    public static final String ACTENTRY_ID_3000002 = "3000002";
    public static final String ACTENTRY_ID_3000003 = "3000003";
    public static final String ACTENTRY_ID_30000027 = "30000027";
    public static final String ACTENTRY_ID_50000023 = "50000023";
    public static final String ACTENTRY_ID_50000024 = "50000024";
    public static final String ACTENTRY_ID_50000025 = "50000025";
    public static final String ACTENTRY_ID_50000026 = "50000026";

}
