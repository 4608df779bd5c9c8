/*
 * Builds the common request parameters as a string map. The map holds device identifiers, account
 * state, channel ids, app version, location, screen size, network type and OAID/AAID, each fetched
 * from its helper on every call. Most values are read fresh, while appName and openBatchId are
 * cached in static fields for the life of the process. Entries registered through
 * putExtraCommonParam are merged last, so they override built-in keys with the same name.
 */
package com.lanrorex.basebiz.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppConfigs;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.location.BizLocationManager;
import com.lanrorex.basebiz.stats.MSAIdHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * App 的一些公有参数
 *
 */
public class AppCommonParamUtil {

    /**
     * 业务方可以额外设置参数
     */
    private static Map<String,String> sExtraMap = new HashMap<>();

    private static String appName;
    /**
     * 组装成Map的形式
     *
     * @return
     */
    public static Map<String, String> getAppCommonParamMap() {
        // A new map is built on every call, so a caller can modify its copy without affecting
        // later requests.
        Map<String, String> map = new HashMap<>();
        map.put("imei", getIme());
        map.put("deviceid", getDeviceId());
        map.put("uid", getUid());
        map.put("appname", getAppNameForApi());//产品标识
        map.put("appqid", AppQidUtil.getAppQid());
        map.put("appcqid", AppQidUtil.getCleanAppQid());
        map.put("appver", AppManager.getAppVersionName());
        map.put("appverint", AppManager.getAppVerInt());
        map.put("os", getOs());
        map.put("ts", getTs());
        map.put("osversion", getOsVersion());
        map.put("device", getDeviceModel());
        map.put("devicebrand", getDeviceBrand());
        map.put("province", getProvince());
        map.put("city", getCity());
        map.put("country", getCountry());
        map.put("pixel", getPixel());
        map.put("network", getNetwork());
        map.put("istourist", getIstourist());
        //OpenBatchId 每次app启动随机生成一个，打开后一直不变
        map.put("obatchid", getOpenBatchId());
        //IsYueYu 参数  1越狱0不越狱
        map.put("isyueyu", getIsyueyu());
        //AAID参数
        map.put("aaid", getAAID());
        //OAID参数
        map.put("oaid", getOAID());
        //登录token
        map.put("lt", AccountManager.getInstance().getLoginToken());
        map.put("language", AppManager.getsLanguage());//语言
        // Because this runs after the built-in entries, an extra entry such as "ts" replaces the
        // computed value.
        map.putAll(sExtraMap);
        return map;
    }

    /**
     * 业务方可以额外设置参数
     */
    public static void putExtraCommonParam(String key, String value) {
        // Stored in a static HashMap that lives for the whole process; this class offers no way to
        // remove an entry.
        sExtraMap.put(key, value);
    }

    @SuppressLint("MissingPermission")
    public static String getIme() {
        // DeviceIdUtil.getImei returns the string "null", not null, when no valid IMEI is
        // available.
        return DeviceIdUtil.getImei();
    }


    public static String getUid() {
        return AccountManager.getInstance().getUid();
    }

    public static String getAppNameForApi() {
        // Copied from AppConfigs the first time; if that constant is empty, it is read again on
        // each call.
        if(ObjectUtils.isEmpty(appName)){
            appName = AppConfigs.APP_NAME_API;
        }
        return appName;
    }

    public static String getOs() {
        return "Android";
    }

    public static String getTs() {
        // Unix time in whole seconds: 12345678 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getOsVersion() {
        return DeviceUtils.getSDKVersionName();
    }

    public static String getDeviceModel() {
        return DeviceUtils.getModel();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getProvince() {

        return BizLocationManager.getInstance().getProvince();
    }

    public static String getCity() {

        return BizLocationManager.getInstance().getCity();
    }

    /**
     * 获取区域信息
     *
     * @return
     */
    public static String getCountry() {
        // The "country" parameter is filled from the district value of BizLocationManager.
        return BizLocationManager.getInstance().getDistrict();
    }

    public static String getPixel() {
        // Uses the library's ScreenUtils (not the local class of the same name): app width joined
        // with full screen height, e.g. 1080 and 2340 give "1080*2340".
        return com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() + "*"
                + com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    public static String getNetwork() {
        // Maps the library network type to short labels such as "wifi", "4g" or "other".
        return FormatCommonUtils.formatNetWork(NetworkUtils.getNetworkType());
    }

    public static String getIstourist() {
        return AccountManager.getInstance().isVisitor() ? "1" : "0";
    }

    /**
     * 时间戳（毫秒）
     *
     * @return
     */
    public static String getTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 时区
     *
     * @return
     */
    public static String getTimeZone() {
        // Passing false asks for the standard-time short name, so daylight saving time is never
        // reflected even while it is in effect.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

    }

    private static String openBatchId;

    /**
     * 获取OpenBatchID 每次app启动随机生成一个，打开后一直不变
     *
     * @return
     */
    public static String getOpenBatchId() {
        // Computed on the first call and then kept for the process. Building it calls getIme and
        // getDeviceId, which may read or write the "stat" store.
        if (TextUtils.isEmpty(openBatchId)) {
            openBatchId = EncryptUtils.encryptMD5ToString(System.currentTimeMillis() + getIme() + getDeviceId());
        }
        return openBatchId;
    }

    /**
     * 检查手机是否越狱
     *
     * @return
     */
    public static String getIsyueyu() {
        return DeviceUtils.isDeviceRooted() ? "1" : "0";
    }

    public static String getDeviceId() {
        return DeviceIdUtil.getAndroidID();
    }

    public static String getOAID() {
        // Both values stay "null" until MSAIdHelper has loaded a cached value or received the SDK
        // callback.
        return MSAIdHelper.getInstance().getOaid();
    }

    public static String getAAID() {
        return MSAIdHelper.getInstance().getAaid();
    }
}
