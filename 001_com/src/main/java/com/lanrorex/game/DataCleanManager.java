package com.lanrorex.game;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

/**
 * Size and clearing of the app's cache: the internal cache dir and the external one when present.
 */
public class DataCleanManager {

    /**
     * Total cache size, formatted like "1.234MB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir() is null when shared storage is unavailable. Example: 1,293,943
        // bytes / 1,048,576 gives "1.234MB".
        long size = FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir());
        return ConvertUtils.byte2FitMemorySize(size);
    }

    public static void clearAllCache(Context context) {
        // Empties the directories; the cache dirs themselves stay.
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
