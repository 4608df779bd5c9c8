/*
 * Wraps JsonPaser in methods that catch errors, print the stack trace and return null (or an empty
 * string for lists). Callers must therefore check results rather than handle exceptions.
 */
package com.garrarel.analytics.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    public static <T> T parseObject(JSONObject json, Class<T> clz) {
        T t = null;
        try {
            t = JsonPaser.parseObject(json, clz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return t;
    }
    /**
     * A null array gives null. Each element is cast to JSONObject, so a non-object element makes
     * the whole call return null, while an element that fails to parse is stored as a null entry.
     */
    public static <T> List<T> parseObjectList(JSONArray jsonArr, Class<T> clz) {
        try {
            List<T> list = null;
            if (jsonArr != null) {
                list = new ArrayList<T>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    T t = parseObject((JSONObject) jsonArr.get(i), clz);
                    list.add(t);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject toJSONObject(Object object) {
        JSONObject json = null;
        try {
            json = JsonPaser.toJsonObject(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }
    public static String toJSONString(Object object) {
        String json = null;
        try {
            // When toJSONObject returns null, the toString call throws, which is caught here, so
            // the result is null.
            json = toJSONObject(object).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T parseObject(String jsonString, Class<T> clz) {
        T t = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            t = parseObject(json, clz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * A null or empty list gives an empty string rather than "[]". The overload is chosen by the
     * argument's static type, so a List held in an Object variable goes to the single-object
     * version instead.
     */
    public static String toJSONString(List list) {
        try {
            if (list == null || list.isEmpty()) {
                return "";
            }
            JSONArray array = new JSONArray();
            for (Object obj : list) {
                JSONObject json = toJSONObject(obj);
                array.put(json);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
