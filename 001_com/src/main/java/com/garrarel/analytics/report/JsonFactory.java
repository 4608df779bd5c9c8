/*
 * Builds a JSONObject through chained put calls and creates it lazily on the first put. build
 * returns null if put was never called, and a JSONException from put is printed and skipped so the
 * chain continues.
 */
package com.garrarel.analytics.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单使用， 用于拼接json对象
 */
public class JsonFactory {
    public JSONObject jsonObject;

    public JsonFactory() {
    }

    public JSONObject build() {
        return jsonObject;
    }

    public JsonFactory put(String key, Object value) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
