/*
 * Gives typed access to the three views of the page error layout: a background image, a title and
 * a reset text. `inflate` hands the layout id to DataBindingUtil, which builds the subclass. That
 * subclass looks up each view by id and passes them to this constructor, which stores them once in
 * final fields.
 */
package com.lanrorex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.R;

/**
 * Binding of layout page_error_view (the page error view),
 * in the shape the data binding compiler makes.
 */
public abstract class PageErrorViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBg;

    @NonNull
    public final TextView tvReset;

    @NonNull
    public final TextView tvTitle;

    protected PageErrorViewBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ImageView imgBg,
            TextView tvReset,
            TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBg = imgBg;
        this.tvReset = tvReset;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PageErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding returned is the subclass chosen for this layout, so callers reach `imgBg`,
        // `tvReset` and `tvTitle` straight after inflating.
        return DataBindingUtil.inflate(inflater, R.layout.page_error_view, root, attachToRoot);
    }
}
