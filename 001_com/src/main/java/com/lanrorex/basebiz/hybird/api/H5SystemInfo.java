/*
 * Captures the app version, channel, OS, device details, debug flag, screen size and two URLs in
 * public fields, which toString serializes to JSON with Gson for the page.
 */
package com.lanrorex.basebiz.hybird.api;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.GsonUtils;
import com.lanrorex.basebiz.AppManager;
import com.lanrorex.basebiz.utils.AppCommonParamUtil;
import com.lanrorex.basebiz.utils.ScreenUtils;

import java.io.Serializable;

@Keep
public class H5SystemInfo implements Serializable {

    /**
     * These statics are copied into userUrl and bizUrl only when an instance is built, so they
     * must be set before the page asks for system info.
     */
    public static String sUser = "";
    public static String sBiz = "";
    public String version = AppManager.getAppVersionName();
    public String platform = "android";
    public String system = AppCommonParamUtil.getOsVersion();
    public String channel = AppManager.getChannelName();
    public String brand = AppCommonParamUtil.getDeviceBrand();
    public String model = AppCommonParamUtil.getDeviceModel();
    public String appName = AppCommonParamUtil.getAppNameForApi();
    public boolean debug = AppManager.issServerDebug();
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    public String userUrl = sUser;
    public String bizUrl = sBiz;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
