/*
 * OkHttp request body whose payload is built from a parameter map at write time. Caller params are
 * merged with the app's common params and serialized to JSON. When encryptType is non-zero, that
 * JSON is encrypted and sent as the form field "params=<cipher>"; otherwise the plain JSON is
 * sent. contentType follows the same encryptType check, so the declared type and the body agree.
 * The object also carries headers, a cache config, retry counters and the raw response string for
 * the code that executes it.
 */
package com.lanrorex.basebiz.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonObject;
import com.lanrorex.basebiz.utils.AppCommonParamUtil;
import com.lanrorex.basebiz.utils.EncryptUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.jetbrains.annotations.NotNull;

/**
 * 服务器 http post 请求参数 处理
 */
public class ApiRequest extends RequestBody {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType MEDIA_TYPE_FORM_DATA = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * 加密类型 0表示不加密
     */
    private int encryptType = 1;
    /**
     * http 总共执行次数 1表示1次尝试只尝试一次 >1允许则失败重试
     * 特殊场景使用 不重试情况下使用
     */
    private int totalTryTimes = 2;

    /**
     * 连接次数  用于重试 累计
     */
    private int connectTimes = 0;

    /**
     * 服务器校验参数
     */
    private Map<String, Object> params;

    /**
     * Lazily created; getHeaders fills it in so callers never receive null.
     */
    private Map<String, String> headers;

    private CacheConfig cacheConfig;

    private String responseStr;

    /**
     * Both flags are only stored and read here; needCommonParams controls the merge in
     * getAllParams.
     */
    private boolean needResponseStr = false;
    private boolean needCommonParams = true;

    /**
     * Chains to encryptType 1 and totalTryTimes 1. Every constructor assigns totalTryTimes, so the
     * default request makes one attempt and the field initializer of 2 never survives
     * construction.
     */
    public ApiRequest() {
        this(1);
    }

    public ApiRequest(int encryptType) {
        this(encryptType, 1);
    }

    public ApiRequest(int encryptType, int totalTryTimes) {
        this.encryptType = encryptType;
        this.totalTryTimes = totalTryTimes;
    }

    /**
     * Form-urlencoded when encrypted, because writeTo then emits "params=..."; otherwise JSON,
     * because the body is the raw JSON text.
     */
    @Nullable
    @Override
    public MediaType contentType() {
        if (needEncrypt()) {
            return MEDIA_TYPE_FORM_DATA;
        } else {
            return MEDIA_TYPE_JSON;
        }
    }

    /**
     * 参数保存
     *
     * @param name
     * @param data
     * @return
     */
    public ApiRequest put(@NonNull String name, Object data) {
        // Creates the map on first use. Putting an existing name replaces its earlier value.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put(name, data);
        return this;
    }

    /**
     * Values are stored as Gson JsonElements, not unwrapped, and Gson writes them back as their
     * JSON form. Any exception is printed, and keys already copied stay in the map.
     */
    public ApiRequest put(JsonObject jsonObject) {
        try {
            if (jsonObject != null) {
                for (String key : jsonObject.keySet()) {
                    put(key, jsonObject.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ApiRequest putAll(Map<String, ?> map) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.putAll(map);
        return this;
    }

    /**
     * Returns "" when the merged map is empty, for example with no params and common params
     * disabled.
     */
    public String dumpParams() {
        Map<String, Object> allParams = getAllParams();
        return ObjectUtils.isEmpty(allParams) ? "" : GsonUtils.toJson(allParams);
    }

    /**
     * Builds a new map on every call. Common params are added after the caller's, so on a shared
     * key the common value wins. For example, put("uid","a") plus a common "uid" of "b" sends "b".
     */
    public Map<String, Object> getAllParams() {
        HashMap<String, Object> allParams = new HashMap<>();
        if (params != null) {
            allParams.putAll(params);
        }

        if (needCommonParams) {
            Map<String, String> appParams = AppCommonParamUtil.getAppCommonParamMap();
            allParams.putAll(appParams);
        }
        return allParams;
    }

    public boolean isNeedCommonParams() {
        return needCommonParams;
    }

    public boolean isNeedResponseStr() {
        return needResponseStr;
    }

    /**
     * Rebuilds and re-encrypts the payload on every call, so changes to params between writes are
     * picked up. For example, {"a":1} with encryptType 1 becomes the text "params=" followed by
     * the encrypted JSON.
     */
    @Override
    public void writeTo(@NotNull BufferedSink bufferedSink) throws IOException {
        String dataLayer = dumpParams();
        if (encryptType != 0) {
            String cipherText = EncryptUtil.get(encryptType).encryptParams(dataLayer);
            dataLayer = "params=" + cipherText;
        }
        bufferedSink.writeString(dataLayer, Charsets.UTF_8);
        bufferedSink.flush();
    }

    public void putHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(name, value);
    }

    public void putHeaders(HashMap<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.putAll(headers);
    }

    public boolean needEncrypt() {
        return encryptType != 0;
    }

    public void setNeedCommonParams(boolean needCommonParams) {
        this.needCommonParams = needCommonParams;
    }

    public void setNeedResponseStr(boolean needResponseStr) {
        this.needResponseStr = needResponseStr;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public ApiRequest setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        return this;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    /**
     * connectTimes is only stored here; counting attempts against totalTryTimes is left to whoever
     * executes the request.
     */
    public int getConnectTimes() {
        return connectTimes;
    }

    public void setConnectTimes(int connectTimes) {
        this.connectTimes = connectTimes;
    }

    public int getTotalTryTimes() {
        return totalTryTimes;
    }

    public ApiRequest setTotalTryTimes(int totalTryTimes) {
        this.totalTryTimes = totalTryTimes;
        return this;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public Map<String, String> getHeaders() {
        if (this.headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }
}
