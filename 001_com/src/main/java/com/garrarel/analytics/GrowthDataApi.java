/*
 * Public entry point of the analytics SDK: a lazily created singleton that sets up shared
 * parameters, activity tracking and crash handling, then forwards property and event calls to
 * helper classes. init should run first, since it stores the config, decides main process and test
 * mode, and fills common and device parameters. Common properties are one JSONObject held by
 * CommonParamHelper that the getter returns and the setter replaces. track and trackImmediate
 * differ only in the boolean passed to GrowthReportHelper.
 */
package com.garrarel.analytics;

import android.content.Context;

import com.garrarel.analytics.check.ConfigCheckHelper;
import com.garrarel.analytics.data.CommonParamHelper;
import com.garrarel.analytics.report.GrowthReportHelper;
import com.garrarel.analytics.util.ActivityStack;
import com.garrarel.analytics.util.ContextUtils;
import com.garrarel.analytics.util.HookUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthDataApi implements IGrowthApi{

    /**
     * 当前sdk版本
     */
    public static final String version = "0.0.2";

    /**
     * Static and true by default until init replaces it with the real process check.
     */
    public static boolean isMainProcess = true;

    /**
     * Only init changes it, and only when the config is not null.
     */
    public static boolean isTest = false;

    /**
     * volatile so the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    private volatile static GrowthDataApi instance = null;

    private GrowthInitConfig mInitConfig;

    /**
     * The unlocked check skips locking once created; the second check inside the lock stops two
     * racing threads from both constructing.
     */
    public static GrowthDataApi getInstance() {
        if (instance == null) {
            synchronized (GrowthDataApi.class) {
                if (instance == null) {
                    instance = new GrowthDataApi();
                }
            }
        }
        return instance;
    }

    public void init(Context context, GrowthInitConfig config) {
        this.mInitConfig = config;
        isMainProcess = ContextUtils.isMainProcess(context);
        // A null config skips the test flag but is still handed to initParamWithConfig below.
        if (mInitConfig != null) {
            isTest = config.isTestEnabled();
        }
        CommonParamHelper.initParamWithConfig(config);
        CommonParamHelper.initDeviceParam(context);
        ActivityStack.getInstance().init(context);
        HookUtils.hookCrashReportHandler();

        // The app key check runs only in test mode, after device parameters are collected.
        if (isTest) {
            ConfigCheckHelper.checkAppKeyMatch(context);
        }
    }

    @Override
    public void clearCommonProperties() {
        // Clearing everything means passing null to setCommonProperties.
        this.setCommonProperties(null);
    }

    @Override
    public void clearCommonProperties(String key) {
        JSONObject json = this.getCommonProperties();
        if (json != null) {
            json.remove(key);
        }
    }

    @Override
    public void flush() {
        GrowthReportHelper.getInstance().flush();
    }

    @Override
    public JSONObject getCommonProperties() {
        return CommonParamHelper.getEventCommonProperties();
    }

    @Override
    public void setCommonProperties(JSONObject commonProperties) {
        CommonParamHelper.setEventCommonProperties(commonProperties);
    }

    @Override
    public void setCommonProperty(String key, Object value) {
        try {
            JSONObject json = getCommonProperties();
            // With no object yet, a new one is made and stored; otherwise the returned object is
            // changed in place without calling the setter.
            if (json == null) {
                json = new JSONObject();
                json.put(key, value);
                setCommonProperties(json);
            } else {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDynamicProperties(GrowthDynamicProperties dynamicProperties) {
        CommonParamHelper.setDynamicProperties(dynamicProperties);
    }

    public GrowthDataApi setMemberId(String memberId) {
        CoreConstant.MEMBER_ID = memberId;
        return this;
    }

    public GrowthDataApi setPhoneMd5(String phoneMd5) {
        CoreConstant.PHONE_MD5 = phoneMd5;
        return this;
    }

    @Override
    public GrowthDataApi track(int eventId) {
        return this.track(eventId, null);
    }

    @Override
    public GrowthDataApi track(int eventId, JSONObject properties) {
        // false marks a normal send; trackImmediate passes true instead.
        GrowthReportHelper.getInstance().track(eventId, properties, false);
        return this;
    }

    @Override
    public GrowthDataApi trackImmediate(int eventId) {
        return trackImmediate(eventId, null);
    }

    @Override
    public GrowthDataApi trackImmediate(int eventId, JSONObject properties) {
        GrowthReportHelper.getInstance().track(eventId, properties, true);
        return this;
    }

}
