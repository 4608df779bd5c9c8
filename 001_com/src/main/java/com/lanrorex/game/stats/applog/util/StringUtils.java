/*
 * String helpers that treat null, empty and the literal "null" as missing. They parse numbers with
 * fallback defaults instead of throwing, check mobile-number shape and append query strings to
 * URLs.
 */
package com.lanrorex.game.stats.applog.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String replaceNull(String str) {
        if (TextUtils.isEmpty(str)) {
            // Turns null and "" into the literal "null", which isEmpty still treats as empty.
            str = "null";
        }
        return str;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 字符串
     * @return 为空的话返回true
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static float toFloat(String str) {
        return toFloat(str, 0.0f);
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static long toLong(String str) {
        return toLong(str, 0);
    }

    public static float toFloat(String str, float defValue) {
        try {
            // Blank or "null" input returns defValue without parsing; malformed text such as
            // "1.2.3" logs the exception and also returns defValue.
            if (isEmpty(str))
                return defValue;
            return Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static int toInt(String str, int defValue) {
        try {
            if (isEmpty(str))
                return defValue;
            // Out-of-range text such as "3000000000" throws NumberFormatException and so yields
            // defValue.
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * The default is an int widened to long, so defaults beyond the int range cannot be passed.
     */
    public static long toLong(String str, int defValue) {
        try {
            if (isEmpty(str))
                return defValue;
            return Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    // 判断一个字符串是否为手机号
    public static boolean isPhone(String number) {
        // Exactly 11 digits starting with 1: "13800000000" matches, while "+8613800000000" and
        // 10-digit strings do not; a null number throws from matcher.
        String regex = "^(1)\\d{10}$";
        Matcher matcher = Pattern.compile(regex).matcher(number);
        return matcher.matches() ? true : false;
    }

    /**
     * 拼接url和参数列表
     */
    public static String assembleUrlAndParams(String url, String additional_get_str) {
        String requestUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(additional_get_str)) {
            requestUrl = url;
        } else {
            // Three cases: "/path" with "x=1" gives "/path?x=1", "/path?" gives "/path?x=1", and
            // "/path?y=2" gives "/path?y=2&x=1".
            if (!url.contains("?")) {
                requestUrl = url + "?" + additional_get_str;
            } else if (url.endsWith("?")) {
                requestUrl = url + additional_get_str;
            } else {
                requestUrl = url + "&" + additional_get_str;
            }
        }
        return requestUrl;
    }
}
