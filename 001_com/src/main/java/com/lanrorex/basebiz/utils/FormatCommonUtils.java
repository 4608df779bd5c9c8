/*
 * Formatting helpers for URLs, balances, GMT+8 dates, countdowns, calendar timestamps and network
 * labels. Date formatting uses two shared SimpleDateFormat instances whose zone the static block
 * fixes to GMT+8. The String overloads parse the millis and delegate to the synchronized long
 * versions. formatCountDownTime splits a count of seconds into day, hour, minute and second
 * strings, and formatCountDownTimeForMinute builds on it.
 */
package com.lanrorex.basebiz.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 格式化第三方一些工具 开发者请使用本地的格式化方法
 *
 */
public class FormatCommonUtils {

    /**
     * Shared mutable SimpleDateFormat instances are not thread-safe, so the helpers below that use
     * them are synchronized.
     */
    public static TimeZone TIME_ZONE_GMT8 = TimeZone.getTimeZone("GMT+8");
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    static {
        // Without this, the formatters would use the device's default zone rather than GMT+8.
        DATE_FORMAT.setTimeZone(TIME_ZONE_GMT8);
        DATETIME_FORMAT.setTimeZone(TIME_ZONE_GMT8);
    }


    /**
     * 给url 地址增加参数
     * @param url
     * @param params
     * @return
     */
    public static String addWebUrlParm(String url, String... params) {
        // Each parameter is appended with "?" while the URL has none, otherwise with "&": "/page"
        // with "x=1" and "y=2" gives "/page?x=1&y=2". Parameters are appended as given, without
        // encoding, and an empty or null URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < params.length; i++) {
                if (url.contains("?")) {
                    url += ("&" + params[i]);
                } else {
                    url += ("?" + params[i]);
                }
            }
        }
        return url;
    }

    /**
     * 格式化货币余额，万余额
     * data：货币余额 单位万分之一
     */
    public static String formatGoldBalance(long data) {
        // The input is in ten-thousandths: 123456 / 10000 = 12.3456, printed as "12.35". The
        // English locale keeps the decimal point a dot.
        return String.format(Locale.ENGLISH, "%.2f", (data / 10000f));
    }


    /**
     * 格式化时间戳位字符年月日,GMT+8时区
     */
    public static synchronized String formatMillisToDate(long millis) {
        // Synchronized because DATE_FORMAT is one shared instance.
        return TimeUtils.millis2String(millis, DATE_FORMAT);
    }

    /**
     * 格式化时间戳位字符年月日时分秒,GMT+8时区
     */
    public static synchronized String formatMillisToDateTime(long millis) {
        return TimeUtils.millis2String(millis, DATETIME_FORMAT);
    }

    /**
     * 格式化时间戳位字符年月日,GMT+8时区
     */
    public static String formatMillisToDate(String millis) {
        // Long.parseLong throws NumberFormatException for non-numeric text; the exception is not
        // caught here.
        return formatMillisToDate(Long.parseLong(millis));
    }

    /**
     * 格式化时间戳位字符年月日时分秒,GMT+8时区
     */
    public static String formatMillisToDateTime(String millis) {
        return formatMillisToDateTime(Long.parseLong(millis));
    }

    public static String formatNumToTwoDigits(int num) {
        // Pads to at least two digits, so 5 gives "05" and 123 stays "123".
        return String.format("%02d", num);
    }

    @NonNull
    public static String[] formatCountDownTime(long time) {
        String[] split = new String[4];

        // Input is seconds: 90061 gives 1 day with 3661 left, then 1 hour with 61 left, then 1
        // minute and 1 second, i.e. "01","01","01","01".
        int day = (int) (time / (24 * 60 * 60));
        time = time - day * 24 * 60 * 60;

        int hour = (int) (time / (60 * 60));
        time = time - hour * 60 * 60;

        int minute = (int) (time / 60);
        int second = (int) (time - minute * 60);
        split[0] = formatNumToTwoDigits(day);
        split[1] = formatNumToTwoDigits(hour);
        split[2] = formatNumToTwoDigits(minute);
        split[3] = formatNumToTwoDigits(second);
        return split;
    }

    public static String formatCountDownTimeForMinute(int time) {
        String[] split = formatCountDownTime(time);
        // Only the minute and second parts are used, so hours and days are dropped: 3725 seconds
        // gives "02:05".
        return String.format("%1$s:%2$s", split[2], split[3]);
    }

    public static long formatToTodayMillis(int hour, int minute, int second) {
        // Keeps today's date in the default zone and the current millisecond field; only hour,
        // minute and second are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }

    public static long formatToMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including milliseconds, so the result depends only on the
        // arguments and the default zone. The month follows Calendar's zero-based numbering, where
        // 0 means January.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }


    public static String formatNetWork(NetworkUtils.NetworkType networkType) {
        String netValue;
        // Each listed type maps to a short lowercase label, and any other type falls to "other".
        switch (networkType) {
            case NETWORK_WIFI:
                netValue = "wifi";

                break;
            case NETWORK_2G:
                netValue = "2g";

                break;
            case NETWORK_3G:
                netValue = "3g";

                break;
            case NETWORK_4G:
                netValue = "4g";

                break;
            case NETWORK_5G:
                netValue = "5g";

                break;
            case NETWORK_NO:
                netValue = "no";

                break;

            default:
                netValue = "other";
                break;
        }
        return netValue;

    }
}
