/*
 * Answers config calls from the Cocos script side: it clears the app cache and reports the size it
 * had, and reads or writes string settings in AppSPHolder.AppInfoSp. The key "lang" is special: a
 * read falls back to the current language instead of the caller's default, and a write also
 * switches the language and relaunches the app.
 */
package com.lanrorex.game.bridge.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonObject;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.storage.sp.AppSPHolder;
import com.lanrorex.game.DataCleanManager;
import com.lanrorex.game.biz.LanguageHelper;
import com.lanrorex.game.bridge.CocosBridge;

public class CocosConfigHelper {

    /**
     * 清除缓存
     */
    public void cleanData(String paramsStr, String jsCallbackFuncId) {
        // The size is measured before clearing, so the callback reports what was freed, not what
        // is left.
        String currCache = DataCleanManager.getTotalCacheSize(AppManager.getApp());
        DataCleanManager.clearAllCache(AppManager.getApp());

        JsonObject object = new JsonObject();
        object.addProperty("size", currCache);

        CocosBridge.jsCallbackSuccess(jsCallbackFuncId, object);
    }

    /**
     * 获取配置项
     */
    public String getConfig(String key, String defaultVal) {
        String result = defaultVal;

        // A null or empty key skips the store and returns defaultVal unchanged.
        if (!TextUtils.isEmpty(key)) {
            String defaultValue = defaultVal;
            if (key.equals("lang")) {
                defaultValue = LanguageHelper.getCurrentLanguage();
            }
            result = AppSPHolder.AppInfoSp.getString(key, defaultValue);
        }

        return result;
    }

    /**
     * 设置配置项
     */
    public void setConfig(String key, String value) {
        if (!TextUtils.isEmpty(key)) {

            AppSPHolder.AppInfoSp.put(key, value);
            if (key.equals("lang")) {
                // The value is stored first, so getConfig("lang") returns it after the relaunch,
                // which runs on the UI thread 500 ms later.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    LanguageHelper.setLanguage(value);
                    AppUtils.relaunchApp(true);
                }, 500);
            }
        }
    }

}
