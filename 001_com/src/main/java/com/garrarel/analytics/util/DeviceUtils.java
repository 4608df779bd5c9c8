/*
 * Reads device and network identifiers for analytics: the Android ID, the IMEI, the user agent
 * string and the SIM carrier name. Each getter swallows exceptions and returns an empty string or
 * null instead of throwing. The phone-state readings are gated on permission checks from
 * GrowthDataUtils.
 */
package com.garrarel.analytics.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

public class DeviceUtils {
    public static String getAndroidID(Context context) {
        // If the settings lookup throws, the empty-string default is returned.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        try {
            if (TextUtils.isEmpty(imei) && hasReadPhoneStatePermission(context)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // Above API 28, the IMEI is read only when the app has carrier privileges. API
                    // 26 to 28 uses getImei, and earlier versions use getDeviceId; in every other
                    // case "" is returned.
                    if (Build.VERSION.SDK_INT > 28) {
                        if (manager.hasCarrierPrivileges()) {
                            imei = manager.getImei();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = manager.getImei();
                    } else {
                        imei = manager.getDeviceId();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return imei;
    }

    // Android 10+ 检查READ_PRECISE_PHONE_STATE权限
    private static boolean hasReadPhoneStatePermission(Context context) {
        // API 28 and below require READ_PHONE_STATE; newer levels check READ_PRECISE_PHONE_STATE.
        if (Build.VERSION.SDK_INT <= 28) {
            // Android 9.0及以下
            return GrowthDataUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
        } else {
            return GrowthDataUtils.checkPermission(context, Manifest.permission.READ_PRECISE_PHONE_STATE);
        }
    }

    /**
     * 获取UA
     */
    private static String getUAInfo(Context context) {
        String userAgent = "";
        // getDefaultUserAgent exists from API 17. When it throws, or on older versions, the JVM
        // "http.agent" property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }

        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer userAgentForAnalysis = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 31 && c < 127) {
                userAgentForAnalysis.append(c);
            } else {
                userAgentForAnalysis.append(String.format("\\u%04x", (int) c));
            }
        }
        return userAgentForAnalysis.toString();
    }


    // 获取运营商信息
    public static String getCarrier(Context context) {
        try {
            if (GrowthDataUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    //获取移动运营商名称
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (manager == null) return null;

                    String operatorId = manager.getSimOperator();
                    String name = null;
                    // On API 28 and above, the carrier id name is preferred. Otherwise, or if that
                    // name is empty, the SIM operator name is used when the SIM is ready, and the
                    // literal "未知" when it is not.
                    if (Build.VERSION.SDK_INT >= 28) {
                        CharSequence charSequence = manager.getSimCarrierIdName();
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                    }
                    if (TextUtils.isEmpty(name)) {
                        if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                            name = manager.getSimOperatorName();
                        } else {
                            name = "未知";
                        }
                    }
                    // Without an operator id the method returns null, not the name. With an
                    // operator id, operatorToCarrier maps it and falls back to the name.
                    if (!TextUtils.isEmpty(operatorId)) {
                        return GrowthDataUtils.operatorToCarrier(context, operatorId, name);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
