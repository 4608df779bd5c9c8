/*
 * Supplies two device identifiers, each cached in the AdvSp preferences under a "zdd_" key. getIme
 * reuses a cached phone device ID that passes checkIme; otherwise it reads one from
 * TelephonyManager when READ_PHONE_STATE is granted, and it returns the text "null" on failure.
 * getAndroidID prefers a cached valid Android ID, then the system setting, and finally a random
 * UID that is kept once generated.
 */
package com.lanrorex.game.stats.applog.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanrorex.basebiz.storage.sp.AppSPHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备ID工具类
 */
public class DeviceIdUtil {
    /**
     * Android ID values that checkAndroidId rejects, along with empty input and the text "null".
     */
    private static final List<String> INVALID_ANDROID_ID_LIST = new ArrayList<>();

    static {
        // 视为无效的 ANDROID ID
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
        if (TextUtils.isEmpty(ime) || "null".equals(ime) || ime.length() < 3) {
            return false;
        }
        // 所有字符都相同的视为无效
        int sameCount = 0;
        // Counts adjacent equal pairs, so a string of length n has all characters the same exactly
        // when the count reaches n-1. For example, "1111" gives 3 and is rejected, while "1121"
        // gives 2 and is accepted.
        for (int i = 0; i < ime.length() - 1; i++) {
            char firstChar = ime.charAt(i);
            if (firstChar == ime.charAt(i + 1)) {
                sameCount += 1;
            }
        }
        return sameCount != ime.length() - 1;
    }

    @SuppressLint("MissingPermission")
    public static String getIme(Context context) {
        String ime = AppSPHolder.AdvSp.getString("zdd_ime", null);
        if (!checkIme(ime)) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ime = phone.getDeviceId();
                }
                if (!checkIme(ime)) {
                    return "null";
                }
                // Only a value that passed checkIme is cached, so a bad read is retried on the
                // next call.
                AppSPHolder.AdvSp.put("zdd_ime", ime);
            } catch (Exception e) {
                e.printStackTrace();
                return "null";
            }
        }
        if (TextUtils.isEmpty(ime)) {
            return "null";
        }
        return ime;
    }

    public static String getAndroidID(Context context) {
        String androidId = AppSPHolder.AdvSp.getString("zdd_android_id", null);
        if (!checkAndroidId(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The raw setting is stored even when it is invalid, but the check below then
                // overwrites it with the fallback UID.
                AppSPHolder.AdvSp.put("zdd_android_id", androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!checkAndroidId(androidId)) {
                // The same UID ends up under both "zdd_android_id" and "zdd_device_uid".
                androidId = getUid();
                AppSPHolder.AdvSp.put("zdd_android_id", androidId);
            }
        }
        return androidId;
    }

    private static String generateUid() {
        String uuid = UUID.randomUUID().toString();
        // Gives "zdd" followed by 32 hex characters, 35 characters in all.
        return "zdd" + uuid.replace("-", "");
    }

    private static String getUid() {
        String uid = AppSPHolder.AdvSp.getString("zdd_device_uid", null);
        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            AppSPHolder.AdvSp.put("zdd_device_uid", uid);
        }
        return uid;
    }
}
