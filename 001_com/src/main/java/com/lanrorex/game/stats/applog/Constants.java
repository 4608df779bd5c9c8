/*
 * Gathers string keys and numeric settings as public static members with no logic. Every member
 * except NEW_USER_TICKET is a final String or int, and Java copies such compile-time constants
 * into the classes that use them, so changing a value means recompiling those classes too.
 */
package com.lanrorex.game.stats.applog;

public class Constants {

    /**
     * Any code that matches keys compares this string value, not the constant name, so editing a
     * value here changes which entry a reader finds.
     */
    public static final String TEENAGER_SP = "teenager_sp"; //青少年模式相关sp文件

    public static final String KEY_CLEAR_WEBVIEW_CACHE_SWTICH_BY_SETTING = "key_clear_webview_cache_swtich_by_setting";

    public static final String SHARE_INSTALL_ONLY_MARK = "share_install_only_mark";
    public static final String SHARE_INSTALL_INVITE_CODE = "share_install_invite_code";
    public static final String SHARE_INSTALL_BATCHID = "share_install_batchid";
    public static final String SHARE_INSTALL_FROM = "share_install_from";
    public static final String SHARE_INSTALL_LOG_UPLOAD = "share_install_log_upload";
    public static final String INSTALL_CUSTOMER_DATA = "install_customer_data";

    public static final String BALANCE_COINS = "balance_coins";
    public static final String BALANCE_MONEY = "balance_money";
    public static final String IS_APP_FIRST_OPEN = "is_app_first_open";

    public static final int DEF_GOAL_STEP = 6000;


    public static final int EXCHANGE = 10000;  //兑换比例

    public static final String KEY_GRADE = "KEY_GRADE";  //用于跳转到评分的Key

    public static final String KEY_GOLD_DIA_STYLE = "key_gold_dia_style"; //用于记录登录框样式key

    public static final String KEY_CACHE_STEP_RECORD = "key_cache_step_record";//离线步数的上报

    public static final String KEY_APP_QID = "key_app_qid";  //用于保存app的当前qid（渠道）

    public static final String KEY_APP_CLEAN_QID = "key_app_clean_qid";  //用于保存app分包的渠道


    /**
     * The value uses a vta_ prefix that differs from the KEY_ prefix of the constant name, so a
     * search for the value needs the literal text.
     */
    public static final String KEY_SRC_QID = "vta_src_qid";  //用于记录 应用 安装时的qid

    public static final String KEY_SRC_PLAT = "vta_src_plat";  //用于记录 应用 安装时的平台

    public static final String KEY_INSTALL_DATE = "key_install_date"; //记录安装的日期的key

    /**
     * Like KEY_IME and KEY_DEVICE_UID, the value uses a zdd_ prefix rather than key_.
     */
    public static final String KEY_ANDROID_ID = "zdd_android_id";  //用于统计安装数,设备ID

    public static final String KEY_IME = "zdd_ime";                 //用于统计安装数,IMEI

    public static final String KEY_DEVICE_UID = "zdd_device_uid";   //用于统计安装数，设备唯一标识码

    public static final String KEY_IS_JUDGED_VISITOR = "key_is_judged_visitor";  //用于判断新老用户

    public static final String KEY_DOWNLOAD_POPUP = "download_popup";  //用于记录是否努力加载过

    /**
     * The value contains bdd, which the constant name does not.
     */
    public static final String KEY_SHOW_PRIVACY_POLICY = "key_show_bdd_privacy_policy";  //用于记录是否显示过隐私政策

    public static final String KEY_INSTALL_FROM_MYSELF = "key_app_install_from_zdd";  //用于记录是否是从zdd本机市场安装的

    public static final String KEY_CALENDAR_REMINDER = "key_calendar_reminder";//记录日历提醒开关状态

    public static final String KEY_CALENDAR_REMINDER_DIALOG_SHOW_DATE = "key_calendar_reminder_dialog_show_date";//记录日历提醒弹窗显示日期

    /**
     * Not final, so it starts at 0 until some code assigns it. It is shared by every reader in the
     * process and read at run time rather than inlined.
     */
    public static int NEW_USER_TICKET; //新注册用户赠送的签到次数

    /**
     * These two values are upper case with no prefix, unlike most other keys here.
     */
    public static final String UPLOAD_OPEN_LOG_OAID_EMPTY = "OPEN_LOG_OAID_EMPTY";
    public static final String UPLOAD_INSTALL_LOG_OAID_EMPTY = "INSTALL_LOG_OAID_EMPTY";

    public static final String DOUYIN_VIDEO_SHOW_SLIDE_GUIDE = "douyin_video_show_slide_guide"; //记录是否第一次看了抖音小视频

    public static final String DOUYIN_VIDEO_SHOW_VOICE_NOTIFY = "douyin_video_show_voice_notify"; //记录是否弹出过静音通知

}
