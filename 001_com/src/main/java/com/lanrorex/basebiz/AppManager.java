/*
 * Static facade over the Application handed to init, plus app facts derived from it: the version
 * from AppUtils, the channel from manifest meta-data, and the language and first-open flag
 * persisted in AppSPHolder.AppInfoSp. init must run first, because getApp returns null until then
 * and getChannelNameInApk reads the package through sApp.
 */
package com.lanrorex.basebiz;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.MessageQueue;

import com.blankj.utilcode.util.AppUtils;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;

/**
 * The app facade: the Application, its version, channel and language.
 */
public class AppManager {
    /**
     * Channel returned when the manifest has no CHANNEL entry or the lookup fails.
     */
    private static final String DEFAULT_CHANNEL = "lanrorex";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_FIRST_OPEN = "first_open";

    private static Application sApp;
    /**
     * Starts false, and nothing in this class assigns it.
     */
    private static boolean sServerDebug = false;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    public static String getAppVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static String getAppVerInt() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    public static String getChannelName() {
        return getChannelNameInApk();
    }

    /**
     * The channel packed into the APK as the CHANNEL meta-data of the application.
     */
    public static String getChannelNameInApk() {
        // Any exception is caught, including the NullPointerException raised when init has not run
        // yet, so the method still returns the default channel.
        try {
            ApplicationInfo info = sApp.getPackageManager()
                    .getApplicationInfo(sApp.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    public static boolean issServerDebug() {
        return sServerDebug;
    }

    public static String getsLanguage() {
        // Returns "zh-CN" until setLanguage has stored a value.
        return AppSPHolder.AppInfoSp.getString(KEY_LANGUAGE, "zh-CN");
    }

    public static void setLanguage(String language) {
        AppSPHolder.AppInfoSp.put(KEY_LANGUAGE, language);
    }

    public static boolean isFirstOpen() {
        // Stays true until setFirstOpen(false) is stored.
        return AppSPHolder.AppInfoSp.getBoolean(KEY_FIRST_OPEN, true);
    }

    public static void setFirstOpen(boolean firstOpen) {
        AppSPHolder.AppInfoSp.put(KEY_FIRST_OPEN, firstOpen);
    }

    public static MessageQueue getMainLooperQueue() {
        // The main thread's message queue, for example to add idle handlers to it.
        return Looper.getMainLooper().getQueue();
    }
}
