/*
 * Logs elapsed milliseconds since startRecord under one tag. endRecord and addRecord both read the
 * same static start time, so each measures from the latest startRecord and can be called any
 * number of times; addRecord also passes extra messages to the log.
 */
package com.lanrorex.basebiz.utils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;

/**
 * 启动计时器
 *
 */
public class LaunchTimer {
    private static final String TAG = "LaunchTimer";
    private static long sTime;

    public static void startRecord() {
        sTime = System.currentTimeMillis();
    }

    public static void endRecord() {
        LogUtils.i(TAG, String.format("执行耗时：%s", System.currentTimeMillis() - sTime));
    }

    public static void addRecord(@NonNull Object... messages) {
        LogUtils.iTag(TAG, String.format("执行耗时：%s", System.currentTimeMillis() - sTime), messages);
    }

}
