/*
 * Stores arbitrary objects as JSON files in the app's internal cache directory, one file per key,
 * through a single shared instance. The file name is the MD5 hex digest of the key, so any key
 * string maps to a valid, fixed-length name. saveCache replaces the file, and getCache reads it
 * back into the Type the caller supplies.
 */
package com.lanrorex.basebiz.api;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 普通 接口缓存。 除了配置相关的 新闻或课程列表等其他模块 业务缓存 针对单个key value
 * 注意不同登录态接口数据
 */
public class ApiCacheManager {
    private static final File CACHE_DIR = new File(PathUtils.getInternalAppCachePath());

    private static final ApiCacheManager sInstance = new ApiCacheManager();

    public static ApiCacheManager get() {
        return sInstance;
    }

    private ApiCacheManager() {
    }

    private File getCachedFile(String key) {
        String md5Name = EncryptUtils.encryptMD5ToString(key);
        return new File(CACHE_DIR, md5Name);
    }

    /**
     * Returns null when the file is missing. Any read or Gson failure is printed and also turned
     * into null, so callers cannot tell a corrupt entry from an absent one.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCache(String key, Type type) {
        try {
            File file = getCachedFile(key);
            if (FileUtils.isFileExists(file)) {
                String content = FileIOUtils.readFile2String(file);
                return GsonUtils.fromJson(content, type);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects empty keys and empty values, returning false. It deletes the old file first and then
     * writes the JSON without appending, so a failed write leaves no entry rather than a stale
     * one.
     */
    public boolean saveCache(String key, Object value) {
        if (ObjectUtils.isEmpty(key) || ObjectUtils.isEmpty(value)) {
            return false;
        }
        File cachedFile = getCachedFile(key);
        FileUtils.delete(cachedFile);
        String json = GsonUtils.toJson(value);
        return FileIOUtils.writeFileFromString(cachedFile, json, false);
    }


}
