package com.lanrorex.basebiz.api;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.bizlib.R;

/**
 * Account and tool API URLs, all built on the one API host (the api_host string resource).
 */
public class ITApiUrlConfig {
    public static final String TAG = "Api";

    /**
     * Null means not read yet; getHost fills it on first use.
     */
    private static String sHost;

    public static String sSendSms;
    public static String sAccountLoginOneKey;
    public static String sAccountLoginMobile;
    public static String sAccountThirdLogin;
    public static String sAccountLoginQtt;
    public static String sAccountAutoLogin;
    public static String sAccountLoginVisitor;
    public static String sAccountBindMobile;
    public static String sAccountExist;
    public static String sAccountBindThirdAccount;
    public static String sAccountNewPrize;
    public static String sToolGetIPOutside;
    public static String sToolGetLocation;

    static {
        // Runs at class load and reads the host resource, so AppManager.init must have run before
        // this class is first used.
        buildUrls();
    }

    /**
     * The API host, ending with "/"; read from the resources unless setHost gave another.
     */
    public static String getHost() {
        if (sHost == null) {
            sHost = AppManager.getApp().getString(R.string.api_host);
        }
        return sHost;
    }

    /**
     * Points the URLs at another host (tests and the start command only).
     */
    public static void setHost(String host) {
        sHost = host;
        // The URLs are plain strings; without a rebuild they would keep the old host.
        buildUrls();
    }

    private static void buildUrls() {
        // Paths are appended as they are, so the host needs its trailing "/": "host/" +
        // "api/sms/send" gives "host/api/sms/send".
        String host = getHost();
        sSendSms = host + "api/sms/send";
        sAccountLoginOneKey = host + "api/account/login/onekey";
        sAccountLoginMobile = host + "api/account/login/mobile";
        sAccountThirdLogin = host + "api/account/login/third";
        sAccountLoginQtt = host + "api/account/login/qtt";
        sAccountAutoLogin = host + "api/account/login/auto";
        sAccountLoginVisitor = host + "api/account/login/visitor";
        sAccountBindMobile = host + "api/account/bind/mobile";
        sAccountExist = host + "api/account/exist";
        sAccountBindThirdAccount = host + "api/account/bind/third";
        sAccountNewPrize = host + "api/account/newprize";
        sToolGetIPOutside = host + "api/tool/ip";
        sToolGetLocation = host + "api/tool/location";
    }
}
