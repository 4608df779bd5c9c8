/*
 * Process-wide mutable static state: user and device identifiers, screen size, app credentials and
 * version, plus the report and check endpoint URLs. Other classes read and write these fields
 * directly, for example GrowthDataApi.setMemberId stores MEMBER_ID, so each reader sees the last
 * value written.
 */
package com.garrarel.analytics;

public class CoreConstant {

    public static String TUID; //厂商标识的唯一用户id
    public static String OAID;

    /**
     * 手机终端id，多数据存存储
     */
    public static String DTU;

    /**
     * intern广告平台存储的设备id
     */
    public static String INNOSEED;

    public static String TKID; //设备id,用于跟踪同一设备的使用情况，跨App
    public static String MEMBER_ID;

    /**
     * 设备唯一的标识ID
     */
    public static String IMEI;

    /**
     * android唯一标识id
     */
    public static String ANDROID_ID;
    /**
     * 电话号的不可逆加密串
     */
    public static String PHONE_MD5;
    public static String PROVIDER;
    public static String BRAND;
    public static String MODEL;
    public static String OS_VERSION;
    /**
     * Screen sizes are ints and read 0 until something assigns them.
     */
    public static int SCREEN_HEIGHT;
    public static int SCREEN_WIDTH;
    public static String APP_KEY;
    public static String APP_SECRET;

    /**
     * Reads 0 until assigned, like the other int fields; the String fields start as null.
     */
    public static int APP_VERSION_CODE;
    public static String APP_VERSION_NAME;

    public static final String THREAD_DEEP_LINK_REQUEST = "growth_analytics";

    /**
     * 正式环境的上报地址
     */
    public static final String FORMAL_TRACK_URL = "https://track.example/api/v1/jgb";

    /**
     * 参数校验地址
     */
    public static final String CHECK_VALID_URL = "https://check.example";

    /**
     * 公钥验证地址
     */
    public static final String CHECK_APPKEY_URL = CHECK_VALID_URL + "/centralapi/app/isAppSecretValid";


    /**
     * Alternative report endpoints kept beside the formal one.
     */
    public static final String PRE_TRACK_URL = "https://pre.track.example";
    public static final String TEST_TRACK_URL = "https://qa.track.example";

    /**
     * Not final, unlike the URLs above: it starts as FORMAL_TRACK_URL and stays so until some code
     * reassigns it.
     */
    public static String TRACK_URL = FORMAL_TRACK_URL;
}
