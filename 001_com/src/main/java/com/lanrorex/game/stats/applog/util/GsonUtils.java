/*
 * Wraps Gson to convert JSON into lists, maps and objects and back. Most methods catch any
 * failure, print the stack trace and return null, or an empty ArrayList for the list methods,
 * instead of throwing; jsonToHashMap, jsonToHashMapString and mapToJson let exceptions propagate.
 * Two shared Gson instances serve compact and pretty output.
 */
package com.lanrorex.game.stats.applog.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 用来对json字符串的解析
 */
public class GsonUtils {
    private static Gson mGson = new Gson();
    /**
     * Pretty printing with HTML escaping off keeps characters such as < and = literal; only
     * objToJsonString2 uses this instance.
     */
    private static Gson mGson2 = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create(); // 格式化json串

    /**
     * json 转 ArrayList<String> 集合
     */
    public static ArrayList<String> jsonToArrList(String json) {
        ArrayList<String> arr = null;
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            arr = mGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson returns null for null or empty input, so this branch covers that case as well as
        // parse failures.
        if (arr == null) {
            return new ArrayList<String>();
        }
        return arr;
    }

    /**
     * json 转 HashMap<String,Hash<String> 集合
     */
    public static HashMap<String, HashSet<String>> jsonToHashMap(String json) {
        // Builds a fresh Gson per call and does not catch, so malformed JSON throws to the caller
        // and empty input returns null.
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<HashMap<String, HashSet<String>>>() {
        }.getType());
    }

    public static HashMap<String, String> jsonToHashMapString(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * json 转 泛型集合
     */
    public static <T> List<T> jsonToList(String json) {
        List<T> arr = null;
        try {
            // T is erased at runtime, so Gson sees a list of an unresolved type variable and
            // builds elements in its default forms, such as maps for JSON objects and Double for
            // numbers.
            Type type = new TypeToken<List<T>>() {
            }.getType();
            arr = mGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arr == null) {
            return new ArrayList<T>();
        }
        return arr;
    }

    /**
     * 分析java  Bean type 为普通对象 或者是List集合
     *
     * @param type json可能的对象或集合
     */
    public static <T> T jsonToObj(String json, Type type) {
        // Taking a Type allows generic targets such as a TypeToken for a list of beans; malformed
        // JSON returns null.
        T jsonObj = null;
        try {
            jsonObj = mGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 分析java  Bean Class 必须是普通对象
     */
    public static <T> T jsonToObj(String json, Class<T> class1) {
        T jsonObj = null;
        try {
            jsonObj = mGson.fromJson(json, class1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 将集合转换成JSON字符串
     */
    public static <T> String mapToJson(Map<String, T> map) {
        // Unlike the other converters this one does not catch serialization errors.
        return mGson.toJson(map);
    }

    /**
     * 将java bean 转换成json字符串
     */
    public static String objToJsonString(Object obj) {
        String json = null;
        try {
            // On failure json stays null, so callers can get null rather than a string.
            json = mGson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将java bean 转换成json字符串
     */
    public static String objToJsonString2(Object obj) {
        String json = null;
        try {
            json = mGson2.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * json 转 预期的泛型
     */
    public static <T> List<T> jsonToList(String json, Class<T> subClass) {
        List<T> arr = null;
        try {
            // Describes List<subClass> at runtime, so Gson creates subClass instances for each
            // element; for example a JSON array of objects with Bean.class yields a List<Bean>.
            CommonParameterizedType type = new CommonParameterizedType(subClass);
            arr = mGson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arr == null) {
            return new ArrayList<>();
        }

        return arr;
    }

    /**
     * Minimal ParameterizedType meaning List<clazz>; the owner is null because List is a top-level
     * type.
     */
    private static class CommonParameterizedType implements ParameterizedType {
        private Class clazz;

        public CommonParameterizedType(Class clazz) {
            super();
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }
}
