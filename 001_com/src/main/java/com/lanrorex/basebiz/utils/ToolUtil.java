/*
 * Small map helpers: reading a value with a fallback, and copying the top-level entries of a JSON
 * object into a HashMap.
 */
package com.lanrorex.basebiz.utils;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtil {


    /**
     * The cast to T is unchecked, so a value of another type surfaces as a ClassCastException
     * where the caller uses it; a key mapped to null also gives defaultVal.
     */
    public static <T> T getOrDefault(Map map, Object key, T defaultVal) {
        T val = (T) map.get(key);
//如果值不存在，则返回默认值
        val = (val != null) ? val : defaultVal;
//返回获取到的值
        return val;
    }


    /**
     * Returns null, not an empty map, when ObjectUtils treats the object as empty; nested objects
     * and arrays are stored as they are.
     */
    public static Map<String, Object> parseJSON2Map(JSONObject jsonObject) {
        Map<String, Object> map = null;
        if (ObjectUtils.isNotEmpty(jsonObject)) {
            map = new HashMap<>();
            // 最外层解析
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                try {
                    Object value = jsonObject.get(key);
                    map.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

}
