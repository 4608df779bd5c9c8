/*
 * Supplies device and install parameters for statistics logs. Share-install values and the install
 * date come from AppSPHolder.AdvSp, and location comes from BizLocationManager. Lock-screen
 * security and the boot date are computed once, when the class is initialized, and later calls
 * only return the cached values.
 */
package com.lanrorex.game.stats.applog.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.location.BizLocationManager;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.basebiz.utils.AppCommonParamUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AppParamUtil extends AppCommonParamUtil {
    /**
     * Computed once from the application that AppManager returns, so hasLock() does not change if
     * the user later adds or removes a lock screen.
     */
    private static boolean hasLock = checkPasswordToUnLock(AppManager.getApp());
    /**
     * Holds the boot instant formatted as yyyy-MM-dd in the default time zone, fixed at class
     * initialization.
     */
    private static String sDeviceRestartDate = DateUtil.fomat(bootTime());

    private static long bootTime() {
        // Wall-clock time minus time since boot gives the boot instant; for example 1,000,000 ms
        // now and 400,000 ms elapsed give 600,000 ms, and a later wall-clock change shifts the
        // result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    private static boolean checkPasswordToUnLock(Context context) {
        boolean isSecured = false;
        // API 16 and up use the public KeyguardManager check; older devices fall back to the
        // reflective LockPatternUtils check in isSecured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isSecured = keyguardManager.isKeyguardSecure();
        } else {
            isSecured = isSecured(context);
        }
        return isSecured;
    }

    public static String getAppInfo() {
        // The object has no fields, so the result is always "{}".
        return new JSONObject().toString();
    }

    public static String getDeviceRestartDate() {
        return sDeviceRestartDate;
    }

    /**
     * 获取安装日期
     */
    public static String getInstallTime() {
        // Today's date in yyMMdd is the fallback, so until key_install_date is stored every call
        // reports the current day.
        long startnow = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        String defaultinstalldate = sdf.format(new Date(startnow));
        return AppSPHolder.AdvSp.getString("key_install_date", defaultinstalldate);
    }

    /**
     * 将安装日期从 yyMMdd 转为风控使用的 yyyy-MM-dd 格式
     */
    public static String getInstallTimeForRiskControl() {
        String originDate = getInstallTime();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        // Strict parsing rejects values such as month 13 instead of rolling them into the next
        // year; any text not matching yyMMdd ends in the catch and returns "". The two-digit year
        // is placed by SimpleDateFormat within the century around the present.
        format.setLenient(false);
        try {
            Date date = format.parse(originDate);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            return format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed.
        return "";
    }

    public static String getLat() {
        return BizLocationManager.getInstance().getLat();
    }

    public static String getLng() {
        return BizLocationManager.getInstance().getLng();
    }

    public static String getShareInstallFrom() {
        return AppSPHolder.AdvSp.getString("share_install_from", "");
    }

    public static String getShareInstallIviteCode() {
        return AppSPHolder.AdvSp.getString("share_install_invite_code", "");
    }

    public static String getShareInstallOnlyMark() {
        return AppSPHolder.AdvSp.getString("share_install_only_mark", "");
    }

    public static boolean hasLock() {
        return hasLock;
    }

    /**
     * Any failure here (class or method absent, constructor or call throwing) is swallowed and
     * leaves result false, so an unknown state counts as not secured.
     */
    private static boolean isSecured(Context mContext) {
        Object lpu; //com.android.internal.widget.LockPatternUtils
        boolean result = false;
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = lockPatternUtilsClass.getConstructor(Context.class);
            lpu = constructor.newInstance(new Object[]{mContext.getApplicationContext()});
            Method isSecure = lockPatternUtilsClass.getMethod("isSecure");
            result = (Boolean) isSecure.invoke(lpu);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getSoftName() {
        return "qmxtgandroid";
    }

    public static String getSoftType() {
        return "qmxtg";
    }
}
