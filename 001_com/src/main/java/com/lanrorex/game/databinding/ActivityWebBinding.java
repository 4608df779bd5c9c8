/*
 * Typed references to the H5 page screen: the web view, an error view, a container for ads, a
 * background view and the title bar.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;
import com.lanrorex.game.biz.PageErrorView;
import com.lanrorex.game.h5.AppH5WebView;

/**
 * Binding of layout activity_web (the H5 page screen),
 * in the shape the data binding compiler makes.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
    @NonNull
    public final AppH5WebView h5Webview;

    @NonNull
    public final PageErrorView llEmpty;

    @NonNull
    public final FrameLayout qttAdContainer;

    /**
     * A plain View, so the Impl passes it without a cast.
     */
    @NonNull
    public final View viewBg;

    @NonNull
    public final TitleBar webTitleBar;

    /**
     * The order matches ActivityWebBindingImpl. h5Webview and llEmpty use this app's own view
     * classes, so the layout must declare exactly those classes or the casts fail.
     */
    protected ActivityWebBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            AppH5WebView h5Webview,
            PageErrorView llEmpty,
            FrameLayout qttAdContainer,
            View viewBg,
            TitleBar webTitleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.h5Webview = h5Webview;
        this.llEmpty = llEmpty;
        this.qttAdContainer = qttAdContainer;
        this.viewBg = viewBg;
        this.webTitleBar = webTitleBar;
    }
}
