/*
 * Tells the page when it is shown or hidden by calling its onShow and onHide handlers through the
 * bridge. Each call passes an empty map and only logs the value the page returns. Once destroy
 * drops the web view, both methods just log and send nothing.
 */
package com.lanrorex.basebiz.hybird.helper;

import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.hybird.api.H5JsApi;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;
import com.lanrorex.basebiz.hybird.dsbridge.OnReturnValue;

import java.util.HashMap;

/**
 * h5生命周期
 */
public class H5LifeCycleHelper {

    private H5WebView h5WebView;

    public H5LifeCycleHelper(H5WebView h5WebView) {
        this.h5WebView = h5WebView;
    }

    public void callOnPageHide() {
        LogUtils.dTag(H5JsApi.LOG_TAG, "callOnPageHide");
        if (h5WebView != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The empty map is the only argument, and the page's reply arrives later in onValue,
            // where it is logged.
            h5WebView.callHandler("onHide", new Object[]{hashMap}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    LogUtils.dTag(H5JsApi.LOG_TAG, "onHide返回", retValue);
                }
            });

        }

    }

    public void callOnPageShow() {
        LogUtils.dTag(H5JsApi.LOG_TAG, "callOnPageShow");
        if (h5WebView != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            h5WebView.callHandler("onShow", new Object[]{hashMap}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    LogUtils.dTag(H5JsApi.LOG_TAG, "onShow返回", retValue);
                }
            });

        }
    }

    public void destroy() {
        h5WebView = null;
    }
}
