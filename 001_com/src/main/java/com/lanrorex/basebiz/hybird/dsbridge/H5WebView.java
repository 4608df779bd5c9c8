/*
 * WebView that routes page calls through a single JS interface object to registered Java objects.
 * JsBridge.call splits "namespace.method", looks the namespace up in jsObjects and invokes a
 * public @JavascriptInterface method, preferring the (Object, CompletionHandler) form. Synchronous
 * results go back as the call's return value; asynchronous ones go through PageCompletionHandler,
 * which evaluates the page's callback on the UI thread. callHandler runs the other way, calling
 * handlers registered in window._dsf. destroy tears down every Destroyable object and clears the
 * map.
 */
package com.lanrorex.basebiz.hybird.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.hybird.api.H5JsApi;
import com.lanrorex.baselib.data.Destroyable;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * WebView with a DSBridge-style JS bridge. The page calls {@code _dsbridge.call("ns.method",
 * '{"data":arg,"_dscbstub":"cb"}')}; the call goes to the @JavascriptInterface method of the object
 * added under that namespace. A method (Object) answers at once as {"code":0,"data":value}; a
 * method (Object, CompletionHandler) answers later through the page's callback cb. H5JsApi is the
 * default namespace ("").
 */
public class H5WebView extends WebView {
    /**
     * The page reaches the bridge as window._dsbridge.
     */
    public static final String BRIDGE_NAME = "_dsbridge";
    /**
     * Key in the argument JSON that names the page's global callback function.
     */
    private static final String CALLBACK_KEY = "_dscbstub";

    /**
     * Namespace to target object; "" is the default namespace, and adding under an existing name
     * replaces the old object.
     */
    private final Map<String, Object> jsObjects = new HashMap<>();
    private H5JsApi h5JsApi;
    private WebViewListener webViewListener;

    public interface WebViewListener {
        void onLoadFinish(WebView webView);

        void onPageLoadError(WebView webView);
    }

    public H5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        // Main-frame load errors and page finishes are forwarded to the listener, which may be
        // null.
        setWebViewClient(new H5WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webViewListener != null) {
                    webViewListener.onLoadFinish(view);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources such as images are not reported; only a failed main page
                // is.
                if (request.isForMainFrame() && webViewListener != null) {
                    webViewListener.onPageLoadError(view);
                }
            }
        });
        h5JsApi = new H5JsApi(this);
        // Registered under "", so a call without a dot, such as "close", goes to H5JsApi.
        addJavascriptObject(h5JsApi, "");
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Adds an object whose @JavascriptInterface methods the page calls as "namespace.method".
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored as "", which replaces H5JsApi as the default object.
        jsObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls the page handler registered with dsBridge.register(name, fn) and hands its result, as
     * JSON text, to the listener.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        // Arguments become a JSON array literal; null args give [], so callHandler("add", {1, 2},
        // h) runs f.apply(window._dsf,[1,2]).
        String argsJson = new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString();
        // JSONObject.quote turns the name into an escaped JS string literal; a missing handler
        // makes the script return null.
        String script = "(function(){var f=window._dsf&&window._dsf[" + JSONObject.quote(method) + "];"
                + "return typeof f==='function'?f.apply(window._dsf," + argsJson + "):null;})()";
        // evaluateJavascript must run on the UI thread, and the value it returns is the result as
        // JSON text, for example "3" or "null", so the handler always receives a String whatever T
        // is.
        ThreadUtils.runOnUiThread(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                @SuppressWarnings("unchecked") T ret = (T) value;
                handler.onValue(ret);
            }
        }));
    }

    /**
     * File chooser results; subclasses that start a chooser handle them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Null after destroy, so visibility changes then do nothing.
        if (h5JsApi == null) {
            return;
        }
        if (visibility == VISIBLE) {
            h5JsApi.onShow();
        } else {
            h5JsApi.onHide();
        }
    }

    @Override
    public void destroy() {
        // Objects are destroyed before the map is cleared, and h5JsApi is dropped so later
        // visibility callbacks are ignored.
        for (Object object : jsObjects.values()) {
            if (object instanceof Destroyable) {
                ((Destroyable) object).destroy();
            }
        }
        jsObjects.clear();
        h5JsApi = null;
        super.destroy();
    }

    /**
     * The one object added to the page; every call from the page comes through call().
     */
    public class JsBridge {
        /**
         * WebView calls this on its own background thread, not the UI thread, which is why answers
         * to the page are posted back with runOnUiThread.
         */
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c", and
                // "close" gives namespace "" and method "close".
                int dot = methodName.lastIndexOf('.');
                String namespace = dot < 0 ? "" : methodName.substring(0, dot);
                String name = methodName.substring(dot + 1);
                // A null or empty argument string gives empty args, so data is null and there is
                // no callback.
                JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
                Object arg = args.opt("data");
                String callback = args.optString(CALLBACK_KEY, null);
                Object target = jsObjects.get(namespace);
                if (target == null) {
                    return error(ret, "no namespace: " + namespace);
                }
                // When both forms exist the async one wins, and the reply is only {"code":0}; the
                // data arrives later through complete.
                Method method = findMethod(target, name, true);
                if (method != null) {
                    method.invoke(target, arg, new PageCompletionHandler<>(callback));
                    ret.put("code", 0);
                    return ret.toString();
                }
                method = findMethod(target, name, false);
                if (method == null) {
                    return error(ret, "no method: " + methodName);
                }
                ret.put("code", 0);
                // The synchronous result is converted so it nests as JSON rather than as a quoted
                // string.
                ret.put("data", toJsValue(method.invoke(target, arg)));
                return ret.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return error(ret, String.valueOf(e));
            }
        }
    }

    private static Method findMethod(Object target, String name, boolean async) {
        try {
            Method method = async
                    ? target.getClass().getMethod(name, Object.class, CompletionHandler.class)
                    : target.getClass().getMethod(name, Object.class);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String error(JSONObject ret, String message) {
        try {
            ret.put("code", -1);
            ret.put("data", message);
        } catch (JSONException ignored) {
        }
        return ret.toString();
    }

    /**
     * Values JSON can hold go as they are; other objects go as their Gson JSON.
     */
    private static Object toJsValue(Object value) throws JSONException {
        if (value == null) {
            // JSONObject.NULL keeps the "data" key in the output, whereas putting a Java null
            // would remove it.
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Other objects go through Gson and are parsed back into a JSONObject or JSONArray, so
        // they nest as structure.
        return new JSONTokener(GsonUtils.toJson(value)).nextValue();
    }

    /**
     * Sends an async method's answer to the page callback named by the call.
     */
    private class PageCompletionHandler<T> implements CompletionHandler<T> {
        private final String callback;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(T value) {
            // Without a callback stub the answer is dropped.
            if (callback == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("data", toJsValue(value));
                // For callback "cb1" and value 5 this runs cb1({"code":0,"data":5}.data);delete
                // window.cb1; which calls the callback once and removes the global.
                String script = callback + "(" + ret + ".data);delete window." + callback + ";";
                ThreadUtils.runOnUiThread(() -> evaluateJavascript(script, null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
