/*
 * Runs API calls for the page. It reads the url, method, encryption type and body from the page's
 * JSON and sends a POST or GET through the shared API layer. It then completes the bridge handler
 * with the response, or with a response built from the error. Each subscription is added to one
 * composite, so destroy can cancel requests that are still running.
 */
package com.lanrorex.basebiz.hybird.helper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonParser;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.api.CommonApi;
import com.lanrorex.basebiz.hybird.dsbridge.CompletionHandler;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.json.JSONObject;

/**
 * h5请求helper
 */
public class H5RequestHelper {

    /**
     * Once this composite is disposed, RxJava disposes any subscription added to it at once, so a
     * request made after destroy never reaches its handler.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ApiResponse<Object> getResponseForException(ApiRequest apiRequest, ApiException e) {
        ApiResponse<Object> response = new ApiResponse<>();
        response.setCode(e.getCode());
        // The message joins the display text and the raw exception message with no separator, and
        // data holds the raw response body kept because of setNeedResponseStr.
        response.setMessage(e.getDisplayMessage() + e.getMessage());
        response.setData(apiRequest.getResponseStr());
        return response;
    }

    public void destroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    public void request(JSONObject msg, final CompletionHandler<ApiResponse> handler) {
        try {
            String url = msg.optString("url");
            String method = msg.optString("method");
            // Encryption defaults to 1 when the page leaves it out; a missing url or method
            // becomes an empty string.
            int encrypt = msg.optInt("encryption", 1);
            JSONObject params = msg.optJSONObject("data");
            final ApiRequest apiRequest = new ApiRequest();
            apiRequest.setNeedResponseStr(true);
            apiRequest.setEncryptType(encrypt);
            if (params != null) {
                // The org.json body becomes a Gson object by printing it and parsing it again.
                apiRequest.put(new JsonParser().parse(params.toString()).getAsJsonObject());
            }
            ApiResultObserver<ApiResponse<Object>> observer = new ApiResultObserver<ApiResponse<Object>>(null, false) {

                @Override
                protected void onError(@NonNull ApiException e) {
                    handler.complete(getResponseForException(apiRequest, e));
                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    compositeDisposable.add(disposable);
                }

                @Override
                protected void onResult(@NonNull ApiResponse<Object> response) {
                    LogUtils.dTag("console", "响应", GsonUtils.toJson(response));
                    handler.complete(response);
                }
            };
            // An empty method, or "post" in any case, sends a POST; any other value, such as
            // "PUT", sends a GET.
            if (ObjectUtils.isEmpty(method) || "post".equals(method.toLowerCase())) {
                CommonApi.post(url, apiRequest, true).subscribe(observer);
            } else {
                CommonApi.get(url, apiRequest, true).subscribe(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
