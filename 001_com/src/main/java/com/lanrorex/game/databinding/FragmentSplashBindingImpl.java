package com.lanrorex.game.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;
import com.lanrorex.game.biz.PageErrorView;

/**
 * Binds the views of layout fragment_splash by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/fragment_splash_0".
 */
public class FragmentSplashBindingImpl extends FragmentSplashBinding {
    public FragmentSplashBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Looks up page_err_view under root; a view of another class under that id makes this cast
        // throw ClassCastException.
        super(bindingComponent, root, 0,
                (PageErrorView) root.findViewById(R.id.page_err_view));
    }
}
