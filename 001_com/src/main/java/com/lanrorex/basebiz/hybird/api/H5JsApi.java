/*
 * Gives the web page access to native data and actions through the bridge. The page calls the
 * bridge-exposed methods to read the network type, device details and user details, to show toasts
 * and to send API requests. The host calls onShow and onHide to pass page visibility on to the
 * page. Toasts, requests and lifecycle calls go to three helpers, and destroy releases all of
 * them, so no method here may be called after destroy.
 */
package com.lanrorex.basebiz.hybird.api;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.lifecycle.LifecycleObserver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.CompletionHandler;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;
import com.lanrorex.basebiz.hybird.helper.H5LifeCycleHelper;
import com.lanrorex.basebiz.hybird.helper.H5RequestHelper;
import com.lanrorex.basebiz.hybird.helper.H5ToastHelper;
import com.lanrorex.basebiz.utils.FormatCommonUtils;
import com.lanrorex.baselib.data.Destroyable;

import org.json.JSONObject;

/**
 * h5和app交互api
 */
public class H5JsApi implements LifecycleObserver, Destroyable {
    public static final String LOG_TAG = "h5js_api";

    private H5WebView h5WebView;

    private H5ToastHelper h5ToastHelper = new H5ToastHelper();
    private H5RequestHelper h5RequestHelper = new H5RequestHelper();
    private H5LifeCycleHelper h5LifeCycleHelper;

    /**
     * The lifecycle helper shares this web view, so show and hide events reach the same page that
     * calls this API.
     */
    public H5JsApi(H5WebView h5WebView) {
        this.h5WebView = h5WebView;
        h5LifeCycleHelper = new H5LifeCycleHelper(h5WebView);
    }

    @Override
    public void destroy() {
        // In-flight requests are cancelled before the helper fields are cleared.
        h5RequestHelper.destroy();
        h5LifeCycleHelper.destroy();
        h5WebView = null;
        h5RequestHelper = null;
        h5LifeCycleHelper = null;
        h5ToastHelper = null;
        LogUtils.iTag(LOG_TAG, "destroyed");
    }

    @JavascriptInterface
    @Keep
    public String getNetWorkType(Object msg) {
        return FormatCommonUtils.formatNetWork(NetworkUtils.getNetworkType());
    }

    @JavascriptInterface
    @Keep
    public H5SystemInfo getSystemInfo(Object msg) {
        // A new object is built on each call, so its field initializers read the current version,
        // screen size and static URLs at that moment.
        return new H5SystemInfo();
    }

    @JavascriptInterface
    @Keep
    public H5UserInfo getUserInfo(Object msg) {
        final AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        H5UserInfo userInfo = new H5UserInfo();
        // With no account the nickname is empty and userinfo is null, but uid and mobile are still
        // read from the account manager; id, avatar and the other fields stay null.
        userInfo.nickname = accountInfo != null ? accountInfo.getNickName() : "";
        userInfo.uid = AccountManager.getInstance().getUid();
        userInfo.mobile = AccountManager.getInstance().getMobile();
        userInfo.userinfo = accountInfo;
        return userInfo;
    }

    @JavascriptInterface
    @Keep
    public void hideToast(Object msg) {

        // The page must pass a JSON object here, because the cast fails for any other argument
        // type.
        h5ToastHelper.hideToast((JSONObject) msg);
    }

    public void onHide() {
        h5LifeCycleHelper.callOnPageHide();
    }

    public void onShow() {
        h5LifeCycleHelper.callOnPageShow();
    }

    @JavascriptInterface
    @Keep
    public void request(Object msg, final CompletionHandler<ApiResponse> handler) {
        // The handler is completed later, with the result or the error, not before this method
        // returns.
        h5RequestHelper.request((JSONObject) msg, handler);
    }

    @JavascriptInterface
    @Keep
    public void showToast(Object msg) {
        h5ToastHelper.showToast((JSONObject) msg);
    }


}
