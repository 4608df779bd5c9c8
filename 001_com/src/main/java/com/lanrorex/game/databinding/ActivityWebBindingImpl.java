/*
 * Finds the H5 screen's five views under the root by id and passes them to ActivityWebBinding in
 * its parameter order.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hjq.bar.TitleBar;
import com.lanrorex.game.R;
import com.lanrorex.game.biz.PageErrorView;
import com.lanrorex.game.h5.AppH5WebView;

/**
 * Binds the views of layout activity_web by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/activity_web_0".
 */
public class ActivityWebBindingImpl extends ActivityWebBinding {
    public ActivityWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Each cast must match the class declared in the layout, or construction throws
        // ClassCastException; an id absent from this root yields null despite @NonNull.
        super(bindingComponent, root, 0,
                (AppH5WebView) root.findViewById(R.id.h5_webview),
                (PageErrorView) root.findViewById(R.id.ll_empty),
                (FrameLayout) root.findViewById(R.id.qtt_ad_container),
                root.findViewById(R.id.view_bg),
                (TitleBar) root.findViewById(R.id.web_title_bar));
    }
}
