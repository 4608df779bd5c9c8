/*
 * Init settings passed to GrowthDataApi.init: app key and secret, dtu, device id and a test flag,
 * each set through a setter that returns this so calls chain. In init, isTestEnabled picks test
 * mode, which turns on the app key check.
 */
package com.garrarel.analytics;

public class GrowthInitConfig extends AbstractGrowthConfig {

    /**
     * Fields left unset stay null.
     */
    private String appKey;

    private String appSecret;

    private String dtu;

    /**
     * Defaults to false, so the formal environment unless setTestEnabled(true) is called.
     */
    private boolean isTestEnabled;

    /**
     * 设置当前需要定义的设备id
     */
    private String deviceId;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDtu() {
        return dtu;
    }

    public boolean isTestEnabled() {
        return isTestEnabled;
    }

    public GrowthInitConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public GrowthInitConfig setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public GrowthInitConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public GrowthInitConfig setDtu(String dtu) {
        this.dtu = dtu;
        return this;
    }

    /**
     * 是否是测试环境
     * @param enable true代表测试，false 表示正式
     */
    public GrowthInitConfig setTestEnabled(boolean enable) {
        this.isTestEnabled = enable;
        return this;
    }

}
