/*
 * Maps the app's language tags to Locale objects and switches the app, and its server addresses,
 * to a chosen tag.
 */
package com.lanrorex.game.biz;

import com.blankj.utilcode.util.LanguageUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.game.api.HabityApiUrl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageHelper {
    private static Map<String, Locale> localeMap = new HashMap<>();

    static {
        localeMap.put("in", new Locale("in"));
        localeMap.put("zh-CN", Locale.SIMPLIFIED_CHINESE);
        localeMap.put("zh-TW", Locale.TRADITIONAL_CHINESE);
        localeMap.put("th", new Locale("th"));
        localeMap.put("vi", new Locale("vi"));
        localeMap.put("en", Locale.ENGLISH);
    }

    /**
     * The tag goes to AppManager and HabityApiUrl even when it is unmapped, and only the six
     * mapped tags change the locale. So "fr" reaches both calls but leaves the locale as it was.
     */
    public static void setLanguage(String lang) {
        Locale locale = localeMap.get(lang);
        AppManager.setLanguage(lang);
        HabityApiUrl.changeByLanguage(lang);
        if (locale != null) {
            LanguageUtils.applyLanguage(locale);
        }
    }

    /**
     * Returns the fixed tag "zh-CN" without reading what setLanguage received.
     */
    public static String getCurrentLanguage() {
        return "zh-CN";
    }
}
