/*
 * Shared names and codes for the native and game message protocol: JSON field keys, result codes
 * with their messages, and event names sent to the game. CocosBridge uses CODE_SUCCESS as its
 * default response code and sends code -1 for failures, alongside the values here. Each constant
 * is literal text or a number that the other side must also use, so renaming a value changes the
 * protocol.
 */
package com.lanrorex.game.bridge;

public class BridgeConstants {

    /**
     * BridgeConfiger.registerJsInterface binds each method under its own name, not under this one.
     */
    public static final String BRIDGE_NAME = "JSToNative";


    /******************************功能相关定义*********************************/
    /**
     * 游戏内调用方法
     */
    public static final String JSON_KEY_METHOD = "method";
    /**
     * 返回码
     */
    public static final String JSON_KEY_CODE = "code";
    /**
     * 消息
     */
    public static final String JSON_KEY_MESSAGE = "message";

    /**
     * 数据
     */
    public static final String JSON_KEY_DATA = "data";

    /**
     * 回调
     */
    public static final String JSON_KEY_CALLBACK = "callback";

    /**
     * 失败回调
     */
    public static final String JSON_KEY_FAIL_CALLBACK = "failCallback";

    /**
     * 需要弹窗的标题
     */
    public static final String JSON_KEY_TITLE = "title";

    /**
     * 弹窗的内容
     */
    public static final String JSON_KEY_CONTENT = "content";

    /**
     * 是否可以取消
     */
    public static final String JSON_KEY_CANCELABLE = "cancelable";


    /**
     * 图片地址
     */
    public static final String JSON_KEY_PIC = "pic";

    /**
     * url
     */
    public static final String JSON_KEY_URL = "url";

    /**
     * type
     */
    public static final String JSON_KEY_TYPE = "type";


    /**
     * 默认的jsApi,拥有原生别名，通过此模块，可以传递自定义的信息给原生，
     * 也可以接收原生信息。
     */
    public static final String JSAPI_ALIAS_AD = "ad";


    /**
     * 方法没找到
     */
    public static final int CODE_METHOD_UNDEFINED = 2;
    /**
     * Message text paired with CODE_METHOD_UNDEFINED (2).
     */
    public static final String MESSAGE_METHOD_UNDEFINED = "method undefined";
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * Paired with CODE_SUCCESS (0); CocosBridge.getResponse() sends code 0 with an empty message
     * instead of this text.
     */
    public static final String MESSAGE_SUCCESS = "success";

    /**
     * 场景刷新
     */
    public static final String GAME_REFRESH_HOME = "refreshHome";

    /**
     * 系统事件 - 程序被拉起
     */
    public static final String SYSTEM_EVENT_APP_LAUNCH = "onAppLaunch";
    /**
     * 系统事件 - 小程序从后台切换到前台（程序显示）
     */
    public static final String SYSTEM_EVENT_APP_SHOW = "onAppShow";

    /**
     * 系统事件 - 小程序前后台切换状态
     */
    public static final String SYSTEM_EVENT_FOREGROUND = "onForeground";

    /**
     * 系统事件 - 小程序从前台切换到后台（程序隐藏）
     */
    public static final String SYSTEM_EVENT_APP_HIDE = "onAppHide";

    /**
     * 系统事件 - 竖屏与横屏的切换
     */
    public static final String SYSTEM_EVENT_APP_SLIDE = "onSlide";

    /**
     * 系统事件 - 网络连接
     */
    public static final String SYSTEM_EVENT_NETWORK_CONNECTED = "networkConnected";

    /**
     * 系统事件 - 网络断开
     */
    public static final String SYSTEM_EVENT_NETWORK_DISCONNECTED = "networkDisconnected";


    /**
     * 系统事件 - 用户信息变更 登陆，登出,userinfo更改
     */
    public static final String SYSTEM_USER_INFO_CHANGE = "userInfoChange";
}
