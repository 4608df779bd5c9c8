/*
 * Exposes the app's JavaScript-callable methods to pages shown in AppH5WebView. Each bridge method
 * casts its argument to a JSONObject and hands it to one helper chosen by feature: user, route,
 * game or UI. Asynchronous calls also pass the bridge's completion handler to the helper, so the
 * helper replies to the page. Two methods instead return a JSON string at once. destroy releases
 * the user helper and drops the view reference.
 */
package com.lanrorex.game.h5;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.GsonUtils;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.CompletionHandler;
import com.lanrorex.baselib.data.Destroyable;
import com.lanrorex.game.biz.CloudControl;
import com.lanrorex.game.h5.helper.H5GameHelper;
import com.lanrorex.game.h5.helper.H5RouteHelper;
import com.lanrorex.game.h5.helper.H5UIHelper;
import com.lanrorex.game.h5.helper.H5UserHelper;
import com.qtt.gcenter.sdk.GCenterSDK;

import org.json.JSONObject;

public class AppH5JsApi implements Destroyable {

    private AppH5WebView appH5WebView;
    private H5UserHelper h5UserHelper;

    private H5RouteHelper h5RouteHelper;
    private H5GameHelper h5GameHelper;
    private H5UIHelper h5UIHelper;

    /**
     * One set of helpers is built per web view; only the user helper is given the view.
     */
    public AppH5JsApi(AppH5WebView appH5WebView) {
        h5RouteHelper = new H5RouteHelper();
        this.appH5WebView = appH5WebView;
        h5UserHelper = new H5UserHelper(appH5WebView);
        h5GameHelper = new H5GameHelper();
        h5UIHelper = new H5UIHelper();
    }


    @Keep
    @JavascriptInterface
    public void share(Object obj) {
        // The cast expects the page to send a JSON object; any other argument type throws
        // ClassCastException on the bridge thread.
        h5UserHelper.share((JSONObject) obj);
    }

    @Keep
    @JavascriptInterface
    public void bindWechat(Object obj, CompletionHandler<ApiResponse> handler) {
        // The handler goes to the helper, which answers the page later with an ApiResponse.
        h5UserHelper.bindWechat((JSONObject) obj, handler);
    }

    @Keep
    @JavascriptInterface
    public void bindPhone(Object obj, CompletionHandler<ApiResponse> handler) {
    }

    @Keep
    @JavascriptInterface
    public void shareActivity(Object obj) {
    }


    @Keep
    @JavascriptInterface
    public void redirectTo(Object redirectObj) {
        h5RouteHelper.redirectTo((JSONObject) redirectObj);
    }

    @Keep
    @JavascriptInterface
    public void sendGameEvent(Object sendGameEventObj) {
        h5GameHelper.sendGameEvent((JSONObject) sendGameEventObj);
    }

    @Keep
    @JavascriptInterface
    public void showAd(Object showAdObj, CompletionHandler<ApiResponse> handler) {
        h5UIHelper.showAd((JSONObject) showAdObj, handler);
    }

    @Keep
    @JavascriptInterface
    public void log(Object jsObj) {
        h5UserHelper.log((JSONObject) jsObj);
    }

    @Keep
    @JavascriptInterface
    public String getCloudControl(Object getCloudControlObj) {
        // The argument is ignored; the static bean is serialized on every call, so the page sees
        // its current values.
        return GsonUtils.toJson(CloudControl.sCloudControlBean);
    }

    @Keep
    @JavascriptInterface
    public String getQttParams(Object getQttParamsObj) {
        // Builds {"tk": ..., "tuid": ...} from the SDK singleton; if building fails, the fallback
        // below still hands the page parseable JSON.
        try {
            JSONObject object = new JSONObject();
            object.put("tk", GCenterSDK.getInstance().getTk());
            object.put("tuid", GCenterSDK.getInstance().getTUid());
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    @Override
    public void destroy() {
        // Only the user helper has teardown here; after this, calls that reach the user helper no
        // longer have a target.
        h5UserHelper.destroy();
        appH5WebView = null;
        h5UserHelper = null;
    }
}
