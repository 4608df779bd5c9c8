/*
 * Supplies device identifiers, validates them, and persists them in the "stat" store: an Android
 * ID, an IMEI, and a random fallback id. getAndroidID prefers a stored value, then the system
 * Android ID. If both fail validation, it stores and returns a generated id that is itself kept
 * under "device_uid". getImei prefers a stored IMEI and reads TelephonyManager only when
 * READ_PHONE_STATE is granted. It stores only values that pass checkIme and otherwise returns the
 * string "null".
 */
package com.lanrorex.basebiz.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceIdUtil {
    /**
     * Fixed values that checkAndroidId rejects, in addition to empty and the literal "null".
     */
    private static final List<String> INVALID_ANDROID_ID_LIST;

    static {
        INVALID_ANDROID_ID_LIST = new ArrayList<>();
        //视为无效的 Android ID
        INVALID_ANDROID_ID_LIST.add("9774d56d682e549c");
        INVALID_ANDROID_ID_LIST.add("0123456789abcdef");
        INVALID_ANDROID_ID_LIST.add("a5f5faddde9e9f02");
        INVALID_ANDROID_ID_LIST.add("8e17f7422b35fbea");
    }


    private static boolean checkAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
            return false;
        }
        return !INVALID_ANDROID_ID_LIST.contains(androidId);
    }

    public static boolean checkIme(String ime) {
        // Strings shorter than three characters are rejected before the repeat check.
        if (TextUtils.isEmpty(ime) || "null".equals(ime) || ime.length() < 3) {
            return false;
        }

        // 全部字符相同视为无效
        int count = 0;
        // Counts adjacent equal pairs; a string of one repeated character has length minus one
        // pairs. "000000" gives 5 of 5 and is rejected, while "000001" gives 4 and passes.
        for (int i = 0; i < ime.length() - 1; i++) {
            if (ime.charAt(i) == ime.charAt(i + 1)) {
                count++;
            }
        }
        return count != ime.length() - 1;
    }

    private static String generateUid() {
        String ret = UUID.randomUUID().toString();
        // The 36-character UUID becomes 32 hex characters once the four dashes are removed.
        ret = ret.replace("-", "");
        // A 32 hex-character UUID with no dashes, prefixed with "com.lanrorex".
        return "com.lanrorex" + ret;
    }

    public static String getAndroidID() {
        String androidId = AppSPHolder.StatSp.getString("android_id", null);
        // A valid system Android ID is not stored, so it is read from the system on each call;
        // only the fallback is written.
        if (!checkAndroidId(androidId)) {
            androidId = DeviceUtils.getAndroidID();
        }

        //确认不合法
        if (!checkAndroidId(androidId)) {
            // The fallback is saved under "android_id", so later calls return it from the stored
            // value before consulting the system.
            androidId = getUid();
            AppSPHolder.StatSp.put("android_id", androidId);
        }
        return androidId;
    }


    public static String getImei() {
        Context context = AppManager.getApp();
        String ime = AppSPHolder.StatSp.getString("imei", null);
        if (!checkIme(ime)) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // If this throws, the catch block logs the exception and returns "null"; an
                    // invalid or absent result is also turned into "null" rather than being
                    // stored.
                    ime = telephonyManager.getDeviceId();
                }
                if (checkIme(ime)) {
                    AppSPHolder.StatSp.put("imei", ime);
                } else {
                    ime = "null";
                }
            } catch (Exception e) {
                e.printStackTrace();
                ime = "null";
            }
        }
        if (TextUtils.isEmpty(ime)) {
            ime = "null";
        }

        return ime;
    }

    private static String getUid() {
        String deviceId = AppSPHolder.StatSp.getString("device_uid", null);
        // Generated once and reused afterwards; a new value appears only if the stored entry is
        // cleared.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateUid();
            AppSPHolder.StatSp.put("device_uid", deviceId);
        }
        return deviceId;
    }

    /**
     * 获取IMEI 如果没有权限，则返回null
     *
     * @return
     */
    public static String getImeiOrNull() {
        String deviceId = null;
        // Unlike getImei, this returns a real null without the permission, reads through
        // PhoneUtils, and stores nothing.
        if (ContextCompat.checkSelfPermission(AppManager.getApp(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = PhoneUtils.getIMEI();
        }
        return deviceId;
    }


}
