/*
 * Tests WebPageActivityApp and its JS bridge under Robolectric. open starts the page through
 * Navigator and waits for the activity. call invokes the _dsbridge interface on a thread named
 * JavaBridge, as the page's script would, and parses the synchronous return. answer waits for the
 * callback script the page is given and pulls out its data. The tests cover the title bar, the
 * isAd, cache and titlebar URL flags, the loading dialog, the error view and reload, going back
 * through history, each bridge namespace, requests through the HTTP layer, and onShow/onHide
 * events.
 */
package com.lanrorex.game.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.bar.TitleBar;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;
import com.lanrorex.game.AppRunner;
import com.lanrorex.game.MainActivity;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.R;
import com.lanrorex.game.dialog.ShareSaveDialog;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.umeng.analytics.MobclickAgent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

import standin.server.GameServer;

/** The H5 page (title bar, URL flags, loading and error view, history) and its JS API. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /**
     * Set inside each test; tearDown stops it after each run.
     */
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    /**
     * The title "Title" passed here is what the title bar shows when the URL sets no title. The
     * helper waits up to 5 s for the activity to exist.
     */
    private WebPageActivityApp open(String url) throws Exception {
        Navigator.gotoWebPageActivity("Title", "Rules", url, "", "page");
        assertTrue(runner.runUntil(() -> runner.find(WebPageActivityApp.class) != null, 5000));
        return runner.find(WebPageActivityApp.class);
    }

    private String pageUrl() {
        // A page the test server serves; tests add flags to it as a query string.
        return runner.server.url() + "page/userAgreement.html";
    }

    /** Calls the bridge as the page's dsbridge.js does, on the JS bridge thread; gives what call returns. */
    private static JSONObject call(WebView web, String method, String data, String callback) throws Exception {
        H5WebView.JsBridge bridge = (H5WebView.JsBridge) shadowOf(web).getJavascriptInterface("_dsbridge");
        // Builds what the script sends, for example {"data":{},"_dscbstub":"dscb1"}; with a null
        // callback the stub key is left out.
        String args = "{\"data\":" + data + (callback == null ? "" : ",\"_dscbstub\":\"" + callback + "\"") + "}";
        String[] ret = new String[1];
        // The one-element array lets the lambda hand back bridge.call's result. join makes sure
        // ret[0] is set before it is parsed.
        Thread thread = new Thread(() -> ret[0] = bridge.call(method, args), "JavaBridge");
        thread.start();
        thread.join();
        return new JSONObject(ret[0]);
    }

    /** The value an async call hands to the page's callback. */
    private JSONObject answer(WebView web, String callback) throws Exception {
        assertTrue(runner.runUntil(
                () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(callback + "("), 15000));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // For an evaluated script like cb({"data":{"code":0}}.data); the text between "cb(" and
        // ".data);" is {"data":{"code":0}}, and its data object is returned.
        return new JSONObject(js.substring(callback.length() + 1, js.indexOf(".data);"))).getJSONObject("data");
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // getUrl answers with the parsed url, and every other method answers with the mainFrame
        // flag, which is what isForMainFrame reads.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    @Test
    public void pageLoadsWithTitleAndGoesBackThroughHistory() throws Exception {
        runner = new AppRunner();
        WebPageActivityApp page = open(pageUrl());
        WebView web = page.findViewById(R.id.h5_webview);
        TitleBar bar = page.findViewById(R.id.web_title_bar);
        assertEquals("Title", bar.getTitleView().getText().toString());
        assertEquals(pageUrl(), shadowOf(web).getLastLoadedUrl());
        // With no cache flag in the URL, the WebView does not use its cache.
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

        // The loading dialog stays until the page has loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to let the page
        // hide its loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, pageUrl());
        runner.step();
        assertFalse(loading.isShowing());

        // After a second page, back goes to the first page, then closes the screen.
        shadowOf(web).pushEntryToHistory(pageUrl());
        shadowOf(web).pushEntryToHistory(runner.server.url() + "page/privacyPolicy.html");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(pageUrl(), web.getOriginalUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void adPageClosesAtOnceAndKeepsCache() throws Exception {
        runner = new AppRunner();
        WebPageActivityApp page = open(pageUrl() + "?isAd=true&cache=true");
        WebView web = page.findViewById(R.id.h5_webview);
        // cache=true keeps LOAD_DEFAULT. isAd=true closes the page on the first back even with
        // history to go back through.
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        shadowOf(web).pushEntryToHistory(pageUrl());
        shadowOf(web).pushEntryToHistory(runner.server.url() + "page/privacyPolicy.html");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorShowsErrorViewUntilReload() throws Exception {
        runner = new AppRunner();
        WebPageActivityApp page = open(pageUrl());
        WebView web = page.findViewById(R.id.h5_webview);
        View error = page.findViewById(R.id.ll_empty);
        WebResourceError failed = new WebResourceError() {
            @Override
            public int getErrorCode() {
                // A negative WebView error code, given with a description, just so onReceivedError
                // has an error to pass on.
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
        // A failed sub-resource leaves the page; a failed page shows the error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(pageUrl() + ".png", false), failed);
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, request(pageUrl(), true), failed);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Tapping tv_reset reloads the WebView once and hides the error view again.
        error.findViewById(R.id.tv_reset).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Namespace "webpage": setTitleBar shows, fills and hides the page's title bar. */
    @Test
    public void setTitleBarSetsTheTitleBar() throws Exception {
        runner = new AppRunner();
        // titlebar=false hides the bar from the start, and the status bar is not in light mode.
        WebPageActivityApp page = open(pageUrl() + "?titlebar=false");
        WebView web = page.findViewById(R.id.h5_webview);
        TitleBar bar = page.findViewById(R.id.web_title_bar);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(BarUtils.isStatusBarLightMode(page));

        String sub = runner.server.url() + "page/privacyPolicy.html";
        // Sets the title, subtitle, colors and link together. A subTitle theme of "dark" is what
        // switches the status bar to light mode, as asserted below.
        call(web, "webpage.setTitleBar", "{\"title\":{\"text\":\"Tasks\",\"color\":\"#ff0000\",\"backgroundColor\":\"#00ff00\"},"
                + "\"subTitle\":{\"text\":\"Rules\",\"url\":\"" + sub + "\",\"color\":\"#0000ff\",\"theme\":\"dark\"}}", null);
        // The bridge call runs on the JavaBridge thread, so step runs the UI work it posted before
        // the bar is read.
        runner.step();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Tasks", bar.getTitleView().getText().toString());
        assertEquals(Color.RED, bar.getTitleView().getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) bar.getBackground()).getColor());
        // The subtitle is the TitleBar's child at index 2.
        TextView right = (TextView) bar.getChildAt(2);
        assertEquals("Rules", right.getText().toString());
        assertEquals(Color.BLUE, right.getCurrentTextColor());
        assertTrue(BarUtils.isStatusBarLightMode(page));
        // Clicking the subtitle loads its url in the same WebView.
        right.performClick();
        assertEquals(sub, shadowOf(web).getLastLoadedUrl());

        // A color that does not parse leaves the page up.
        call(web, "webpage.setTitleBar", "{\"title\":{\"text\":\"Done\",\"color\":\"reddish\"}}", null);
        runner.step();
        // The title text is still applied even though its color does not parse.
        assertEquals("Done", bar.getTitleView().getText().toString());
        assertFalse(page.isFinishing());

        // display false hides the bar again.
        call(web, "webpage.setTitleBar", "{\"display\":false}", null);
        runner.step();
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Page calls in each namespace reach their handlers and answer the page. */
    @Test
    public void pageCallsReachTheirHandlers() throws Exception {
        runner = new AppRunner();
        // The full launch is awaited until MainActivity exists, so that the game engine used by
        // zz.sendGameEvent exists too.
        runner.launch();
        assertTrue(runner.runUntil(() -> runner.find(MainActivity.class) != null, 20000));
        WebPageActivityApp page = open(pageUrl());
        WebView web = page.findViewById(R.id.h5_webview);

        // Default namespace (H5JsApi).
        JSONObject user = call(web, "getUserInfo", "{}", null).getJSONObject("data");
        // The call returns at once, and data holds the user info.
        assertEquals(AccountManager.getInstance().getUid(), user.getString("uid"));
        assertEquals("android", call(web, "getSystemInfo", "{}", null).getJSONObject("data").getString("platform"));
        assertEquals(0, call(web, "showToast", "{\"title\":\"Saved\"}", null).getInt("code"));
        assertTrue(runner.runUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Saved", toast.getText().toString());
        // A method with no handler answers code -1 at once.
        assertEquals(-1, call(web, "noSuchMethod", "{}", null).getInt("code"));

        // Namespace "zz" (AppH5JsApi).
        String qtt = call(web, "zz.getQttParams", "{}", null).getString("data");
        // zz.getQttParams returns its data as a JSON string, which is parsed a second time to read
        // tk.
        assertEquals(GCenterSDK.getInstance().getTk(), new JSONObject(qtt).getString("tk"));
        // The sent list is cleared so that the event from the page is at index 0.
        runner.engine().sentToGame.clear();
        call(web, "zz.sendGameEvent", "{\"method\":\"refreshHome\",\"data\":\"h5\"}", null);
        EgretNativeAndroid.GameMessage sent = runner.engine().sentToGame.get(0);
        assertEquals("refreshHome", sent.name);
        assertEquals("h5", sent.value);
        MobclickAgent.sentEvents.clear();
        call(web, "zz.log", "{\"actentryid\":\"h5_task\",\"actid\":\"1\",\"materialid\":\"m1\",\"type\":\"click\"}", null);
        assertEquals("h5_task", MobclickAgent.sentEvents.get(0).id);
        // showAd is asynchronous: it names callback dscb1, and its code arrives later through the
        // evaluated script.
        call(web, "zz.showAd", "{\"style\":\"rewardVideo\",\"posId\":\"1\"}", "dscb1");
        assertEquals(0, answer(web, "dscb1").getInt("code"));
        call(web, "zz.share", "{\"type\":\"qrcode\",\"url\":\"" + pageUrl() + "\"}", null);
        // A qrcode share opens a ShareSaveDialog within 5 s.
        assertTrue(runner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareSaveDialog, 5000));

        // Namespace "webpage" (AppWebApi).
        call(web, "webpage.closePage", "{}", null);
        // webpage.closePage finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void requestGoesThroughTheHttpLayer() throws Exception {
        runner = new AppRunner();
        WebView web = open(pageUrl()).findViewById(R.id.h5_webview);
        // The server's cloud answer holds cacheData with hot_update, which both methods must pass
        // through.
        String url = runner.server.url() + "api/app/cloud";
        for (String method : new String[]{"GET", "POST"}) {
            String cb = "dscb" + method;
            call(web, "request", "{\"url\":\"" + url + "\",\"method\":\"" + method + "\",\"data\":{\"from\":\"h5\"}}", cb);
            JSONObject response = answer(web, cb);
            // The message carries the url and the whole response, so a failure shows what came
            // back.
            assertEquals(url + " " + response, 0, response.getInt("code"));
            assertTrue(response.getJSONObject("data").getString("cacheData").contains("hot_update"));
            // The server's last logged request is the one this loop just made, since answer waited
            // for it.
            GameServer.Received received = runner.server.requests.get(runner.server.requests.size() - 1);
            assertEquals(method, received.method);
            assertEquals("h5", received.param("from"));
        }
    }

    /** The page hears onShow and onHide (through callHandler) as its window shows and hides. */
    @Test
    public void pageHearsShowAndHide() throws Exception {
        runner = new AppRunner();
        WebPageActivityApp page = open(pageUrl());
        WebView web = page.findViewById(R.id.h5_webview);
        // The decor view's parent is the window's ViewRootImpl, which is the object that takes app
        // visibility changes.
        Object window = page.getWindow().getDecorView().getParent();
        // What the window manager does as the screen shows and hides.
        ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Idles the main looper for 100 ms, so the visibility change reaches the page before the
        // last script is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("_dsf[\"onShow\"]"));
        ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Hiding the window evaluates the onHide handler the same way.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("_dsf[\"onHide\"]"));
    }
}
