package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout page_error_view by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/page_error_view_0".
 */
public class PageErrorViewBindingImpl extends PageErrorViewBinding {
    public PageErrorViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The argument order must match imgBg, tvReset, tvTitle. tv_reset and tv_title are both
        // TextViews, so swapping them still compiles but binds the wrong view.
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.img_bg),
                (TextView) root.findViewById(R.id.tv_reset),
                (TextView) root.findViewById(R.id.tv_title));
    }
}
