/*
 * Date helpers on epoch milliseconds: formatting with SimpleDateFormat in the device's default
 * time zone, and checks for elapsed whole days, same local day and today. Every method builds its
 * own formatter, so no formatter state is shared between calls.
 */
package com.lanrorex.game.stats.applog.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * 时间戳 转时间格式 "yyyy-MM-dd"
     */
    public static String fomat(long millis) {

        // Formats milliseconds in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(new Date(millis));
    }

    public static String formatTime(long millis) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // SimpleDateFormat.format(Object) accepts the boxed Long as a timestamp, so the output
        // matches fomat(long).
        return sdf.format(millis);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isAfterManyDays(long genTime, int manyDays) {
        Date now = new Date();
        Date before = new Date();
        before.setTime(genTime);
        if (now.getTime() - before.getTime() > 0) {
            // Integer division counts only whole 24-hour periods: timestamps 47 hours apart count
            // as 1 day. A genTime equal to or after now never passes the check above, so it
            // returns false.
            long manyDay = (now.getTime() - before.getTime()) / (1000 * 60 * 60 * 24);
            if (manyDay >= manyDays) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断两个时间戳是否是同一天(使用时区偏移量校准)
     */
    public static boolean isSameDay(long date1, long date2, TimeZone innerTimeZone) {
        // Timestamps a full day or more apart can never share a local day, so only closer pairs
        // reach the day-number comparison.
        if (date1 - date2 < 24 * 3600 * 1000 && date1 - date2 > -24 * 3600 * 1000) {
            if (millis2Days(date1, innerTimeZone) == millis2Days(date2, innerTimeZone)) {
                return true;
            }
        }
        return false;
    }

    private static final long millis2Days(long millis, TimeZone timeZone) {
        long offset = timeZone.getOffset(millis);
        // Adding the zone offset turns UTC milliseconds into local milliseconds, so dividing by
        // the day length gives a local day number; with a +8 h offset, 20:00 UTC becomes 04:00 of
        // the next local day.
        return (millis + offset) / (24L * 3600L * 1000L);
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(long millis) {
        final Time now = new Time();
        now.setToNow();
        final Time time = new Time();
        time.set(millis);
        // Time fields are in the default time zone, so "today" means the device's local calendar
        // day.
        return time.year == now.year && time.month == now.month && time.monthDay == now.monthDay;
    }

    /**
     * 时间戳 转指定时间格式字符串
     */
    public static String fomat(long millis, String pattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(new Date(millis));
    }
}
