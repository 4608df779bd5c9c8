package com.garrarel.analytics;

import org.json.JSONObject;

/**
 * Public analytics API; track methods return the api so calls can be chained.
 */
public interface IGrowthApi {

    /**
     * Removes every common property, not just one key.
     */
    void clearCommonProperties();

    void clearCommonProperties(String key);

    /**
     * Sends events that are still queued.
     */
    void flush();

    JSONObject getCommonProperties();

    void setCommonProperties(JSONObject commonProperties);

    void setCommonProperty(String key, Object value);

    void setDynamicProperties(GrowthDynamicProperties dynamicProperties);

    /**
     * 发送自定义事件-事件id
     * @param eventId 事件id（不是事件实例id）
     */
    GrowthDataApi track(int eventId);

    /**
     * 发送自定义事件-事件id
     * @param eventId 事件id（不是事件实例id）
     * @param prop  参数
     */
    GrowthDataApi track(int eventId, JSONObject prop);

    /**
     * 立即上报自定义事件
     * @param eventId 事件id（不是事件实例id）
     */
    GrowthDataApi trackImmediate(int eventId);

    /**
     * 立即上报自定义事件
     * @param eventId 事件id（不是事件实例id）
     * @param prop  参数
     */
    GrowthDataApi trackImmediate(int eventId, JSONObject prop);
}
