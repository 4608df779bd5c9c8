/*
 * Runs HTTP requests asked for by the script side and returns the outcome to its callback id.
 * request() parses a JSON params string for a url, an optional method and an optional data object.
 * It builds an ApiRequest that keeps the raw response text and subscribes an observer to
 * CommonApi.post or get. Every subscription is added to one CompositeDisposable, so destroy()
 * cancels all requests still in flight.
 */
package com.lanrorex.game.bridge.helper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiRequest;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.api.CommonApi;
import com.lanrorex.game.bridge.CocosBridge;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class CocosRequestHelper {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ApiResponse<Object> getResponseForException(ApiRequest request, ApiException exception) {
        ApiResponse<Object> response = new ApiResponse<>();
        response.setCode(exception.getCode());
        response.setMessage(exception.getDisplayMessage());
        response.setData(request.getResponseStr());
        return response;
    }

    public void destroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    public void request(String paramsStr, final String jsCallbackFuncId) {
        try {
            // A missing "url" makes get() return null and getAsString throw. That case and any
            // malformed JSON end in the catch below, which only prints the trace, so the script
            // gets no callback.
            JsonObject paramsJO = new JsonParser().parse(paramsStr).getAsJsonObject();
            String url = paramsJO.get("url").getAsString();
            JsonElement tempObj = paramsJO.get("method");
            String method = "post";
            if (tempObj != null) {
                method = tempObj.getAsString();
            }

            final ApiRequest apiRequest = new ApiRequest();
            // Keeps the raw body text so both the success and error handlers can pass it on as
            // received.
            apiRequest.setNeedResponseStr(true);
            tempObj = paramsJO.get("data");
            if (tempObj!=null){
                JsonObject dataJO = tempObj.getAsJsonObject();
                apiRequest.put(dataJO);
            }

            ApiResultObserver<ApiResponse<Object>> requestObserver = new ApiResultObserver<ApiResponse<Object>>(null, false) {

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                protected void onResult(@NonNull ApiResponse<Object> result) {
                    LogUtils.dTag("console", "响应", apiRequest.getResponseStr());
                    CocosBridge.jsCallback(jsCallbackFuncId, apiRequest.getResponseStr());
                }

                @Override
                protected void onError(@NonNull ApiException exception) {
                    // On failure the script receives an ApiResponse built from the exception's
                    // code and display message, with the raw body as its data.
                    CocosBridge.jsCallback(jsCallbackFuncId, getResponseForException(apiRequest, exception));
                }
            };

            // The method match ignores case: "POST" or an empty value posts, while "GET", "put" or
            // any other word sends a GET.
            if (ObjectUtils.isEmpty(method) || "post".equals(method.toLowerCase())) {
                CommonApi.post(url, apiRequest, true)
                        .subscribe(requestObserver);
            } else {
                CommonApi.get(url, apiRequest, true)
                        .subscribe(requestObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
