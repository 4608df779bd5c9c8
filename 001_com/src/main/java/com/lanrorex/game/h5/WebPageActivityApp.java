/*
 * Activity that shows a web page described by intent extras: URL, title, subtitle, subtitle link
 * and page name. The extras are read in onCreate and again in onNewIntent. Substrings of the URL
 * switch off the title bar, turn on ad mode and choose the cache mode. A loading dialog stays up
 * until the page finishes loading, and a load error shows a retry view. An inner object registered
 * as "webpage" lets the page restyle the title bar, change the subtitle link and close the
 * activity. The IH5UIActor methods give helpers a notch-aware top background and the ad container.
 */
package com.lanrorex.game.h5;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.hjq.bar.OnTitleBarListener;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;
import com.lanrorex.basebiz.utils.ScreenUtils;
import com.lanrorex.basebiz.utils.WebViewUtils;
import com.lanrorex.game.AppBaseActivity;
import com.lanrorex.game.R;
import com.lanrorex.game.biz.PageErrorView;
import com.lanrorex.game.databinding.ActivityWebBinding;

import org.json.JSONObject;

public class WebPageActivityApp extends AppBaseActivity implements H5WebView.WebViewListener, IH5UIActor{

    public static final String PAGE_NAME = "pageName";
    public static final String PAGE_TYPE = "type";
    //主标题文案
    public static final String PARAM_TITLE = "title";

    //页面跳转链接
    public static final String PARAM_URL = "url";
    //页面子标题
    public static final String PARAM_SUBTITLE= "subtitle";
    //标题栏文字点击跳转链接
    public static final String PARAM_SUBURL = "suburl";


    /**
     * Returned by getPageName until an intent supplies a non-empty page name.
     */
    private String pageName = "WebPageActivity";

    private ActivityWebBinding binding;
    private String currentUrl = "";
    private AppWebApi appWebApi;
    /**
     * Holds the most recently created instance; onDestroy sets it back to null.
     */
    public static WebPageActivityApp sInstance;
    /**
     * Read from the URL; ad mode changes both the right button and the back button.
     */
    private boolean isAdPage = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code running during base setup can already reach this
        // instance.
        sInstance = this;
        super.onCreate(savedInstanceState);

        // Called before the layout is inflated, which is what creates the web view.
        WebViewUtils.setWebViewDataDirectory();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);

        BarUtils.setNavBarVisibility(this, false);
        // Created before it is registered and before handleIntent writes its subUrl.
        appWebApi = new AppWebApi();

        tintLeftIcon(ColorUtils.getColor(R.color.title_bar_back_dark));

        binding.h5Webview.addJavascriptObject(appWebApi, "webpage");
        binding.webTitleBar.setLineVisible(false);
        binding.webTitleBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.webTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // In ad mode the right button is a close icon; otherwise it loads the subtitle
                // link, and does nothing while that link is empty.
                if (isAdPage) {
                    finish();
                } else if (ObjectUtils.isNotEmpty(appWebApi.subUrl)) {
                    binding.h5Webview.loadUrl(appWebApi.subUrl);
                }
            }
        });

        binding.h5Webview.setWebViewListener(this);
        // Runs last because it needs the binding, the bridge object and the listener in place.
        handleIntent(getIntent());
    }


    private void tintLeftIcon(@ColorInt int color) {
        Drawable drawable = binding.webTitleBar.getLeftIcon();
        DrawableCompat.setTint(drawable, color);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(PARAM_URL);
        String subTitle = intent.getStringExtra(PARAM_SUBTITLE);
        String subUrl = intent.getStringExtra(PARAM_SUBURL);
        String title = intent.getStringExtra(PARAM_TITLE);
        String page = intent.getStringExtra(PAGE_NAME);
        if (ObjectUtils.isNotEmpty(page)) {
            pageName = page;
        }
        binding.webTitleBar.setTitle(title);
        binding.webTitleBar.setRightTitle(subTitle);
        currentUrl = url;
        // Flags are plain substring checks on the URL. For example, "?titlebar=false&isAd=true"
        // hides the bar and turns on ad mode, and it loads with LOAD_NO_CACHE because "cache=true"
        // is absent.
        if(ObjectUtils.isNotEmpty(currentUrl)) {
            if (currentUrl.contains("titlebar=false")) {
                binding.webTitleBar.setVisibility(View.GONE);
            }
            // Reassigned on every intent, so a new intent can switch ad mode on or off.
            this.isAdPage = currentUrl.contains("isAd=true");
            if (isAdPage) {
                binding.webTitleBar.setRightIcon(ResourceUtils.getDrawable(R.drawable.btn_close));
            }

            if (currentUrl.contains("cache=true")) {
                binding.h5Webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                binding.h5Webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }

        LogUtils.d("加载网页", url);
        // onLoadFinish dismisses this dialog.
        showLoadingDialog();
        binding.h5Webview.loadUrl(url);
        // Set after the load starts; the page's setTitleBar can replace it later.
        appWebApi.subUrl = subUrl;
    }

    public void hideViewBg() {
        binding.viewBg.setVisibility(View.GONE);
    }


    public class AppWebApi {
        /**
         * 标题栏跳转
         */
        private String subUrl;

        @JavascriptInterface
        @Keep
        public void setTitleBar(Object jsObject) {

            LogUtils.e("--AppWebApi---" + GsonUtils.toJson(jsObject));

            // Bridge methods are not called on the UI thread, so every view change is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A color that does not parse ends the update there instead of closing the page.
                    try {
                        JSONObject jsonObject = (JSONObject) jsObject;
                        // "display" defaults to true; false hides the bar and skips every other
                        // field.
                        boolean bDisplay = jsonObject.optBoolean("display", true);
                        binding.webTitleBar.setVisibility(bDisplay ? View.VISIBLE : View.GONE);
                        if (bDisplay==false) return;

                        TitleBarBean titleBean = getTitleBarBean(jsonObject, "title");
                        if (titleBean!=null) {
                            binding.webTitleBar.setTitle(titleBean.text);
                            if(ObjectUtils.isNotEmpty(titleBean.color)) {
                                binding.webTitleBar.setTitleColor(Color.parseColor(titleBean.color));
                            }
                            if(ObjectUtils.isNotEmpty(titleBean.backgroundColor)) {
                                binding.webTitleBar.setBackgroundColor(Color.parseColor(titleBean.backgroundColor));
                            }
                        }

                        // A missing subTitle clears the right text but keeps the previous subUrl.
                        titleBean = getTitleBarBean(jsonObject, "subTitle");
                        if (titleBean!=null) {
                            binding.webTitleBar.setRightTitle(titleBean.text);
                            if(ObjectUtils.isNotEmpty(titleBean.color)) {
                                binding.webTitleBar.setRightColor(Color.parseColor(titleBean.color));
                            }
                            if(ObjectUtils.isNotEmpty(titleBean.arrowColor)) {
                                tintLeftIcon(Color.parseColor(titleBean.arrowColor));
                            }
                            if(ObjectUtils.isNotEmpty(titleBean.theme)) {
                                // The value "dark" turns on light status-bar mode; any other
                                // non-empty theme turns it off, and an absent theme leaves the
                                // status bar as it was.
                                boolean bDark = TitleBarBean.THEME_DARK.equals(titleBean.theme);
                                BarUtils.setStatusBarLightMode(WebPageActivityApp.this, bDark);
                            }
                            // A missing "url" gives an empty string, so after this the right
                            // button does nothing.
                            subUrl = titleBean.url;
                        } else {
                            binding.webTitleBar.setRightTitle("");
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * optString returns "" for missing keys, so no bean field is null; the emptiness checks
         * above stand in for "not set".
         */
        private TitleBarBean getTitleBarBean(JSONObject jsonObject, String key) {
            JSONObject itemJson = jsonObject.optJSONObject(key);
            if (itemJson==null) return null;
            TitleBarBean titleBean = new TitleBarBean(itemJson.optString("text"),
                    itemJson.optString("url"),
                    itemJson.optString("color"),
                    itemJson.optString("backgroundColor"));
            titleBean.arrowColor = itemJson.optString("arrowColor");
            titleBean.theme = itemJson.optString("theme");
            return titleBean;
        }

        @JavascriptInterface
        @Keep
        public void closePage(Object jsObject) {
            finish();
        }

        /**
         * Parsed form of a "title" or "subTitle" block; getTitleBarBean always replaces the
         * default theme.
         */
        class TitleBarBean {
            public String text, url, color, backgroundColor, arrowColor;
            public String theme = THEME_DARK;

            public static final String THEME_LIGHT = "light";
            public static final String THEME_DARK = "dark";

            public TitleBarBean(String text, String url, String color, String backgroundColor) {
                this.text = text;
                this.url = url;
                this.color = color;
                this.backgroundColor = backgroundColor;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same activity takes the new extras: titles, flags and URL are reapplied and the new
        // URL is loaded.
        handleIntent(intent);
    }


    @Override
    public void onLoadFinish(WebView webView) {
        dismissLoadingDialog();
    }

    @Override
    public void onPageLoadError(WebView webView) {
        // The retry only reloads when currentUrl is non-empty, and the error view is hidden only
        // in that case.
        binding.llEmpty.setViewVisible();
        binding.llEmpty.setOnResetClickListener(new PageErrorView.OnResetClickListener() {
            @Override
            public void onReset() {
                if (!TextUtils.isEmpty(currentUrl)) {
                    binding.h5Webview.reload();
                    binding.llEmpty.setViewGone();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The top background is hidden on every resume; showViewBg must run again to show it.
        hideViewBg();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sInstance = null;
    }

    @Override
    public void onBackPressed() {
        // Ad pages always close on back instead of walking the web history.
        if (isAdPage) {
            super.onBackPressed();
            return;
        }

        // Web history is used only while the title bar is visible, so a hidden bar makes back
        // leave the page.
        if (binding.webTitleBar.getVisibility() == View.VISIBLE && binding.h5Webview.canGoBack()) {
            binding.h5Webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showViewBg(int color, int height) {
        // Only notched screens get the background; its height is the status bar plus the given
        // height, e.g. 72 + 44 = 116 px.
        if (ScreenUtils.hasNotchInScreen(this)) {
            ViewGroup.LayoutParams layoutParams = binding.viewBg.getLayoutParams();
            layoutParams.height = BarUtils.getStatusBarHeight() + height;
            binding.viewBg.setLayoutParams(layoutParams);
            binding.viewBg.setBackgroundColor(color);
            binding.viewBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FrameLayout getQttAdContainer() {
        // Return type is narrowed to FrameLayout, which still satisfies the interface's ViewGroup.
        return binding.qttAdContainer;
    }
}
