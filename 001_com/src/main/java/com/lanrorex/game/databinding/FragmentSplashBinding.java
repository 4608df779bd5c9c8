/*
 * Gives typed access to the splash layout. `inflate` passes the layout id to DataBindingUtil,
 * which inflates it and returns the binding built for its root. That binding's constructor stores
 * the error view found there in `pageErrView`, set once and never reassigned.
 */
package com.lanrorex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.R;
import com.lanrorex.game.biz.PageErrorView;

/**
 * Binding of layout fragment_splash (the splash fragment),
 * in the shape the data binding compiler makes.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
    @NonNull
    public final PageErrorView pageErrView;

    /**
     * `_localFieldCount` goes to ViewDataBinding unchanged; the implementation subclass passes 0.
     */
    protected FragmentSplashBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            PageErrorView pageErrView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageErrView = pageErrView;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With `attachToRoot` true the inflated view is added to `root`; with false and a non-null
        // `root`, `root` only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_splash, root, attachToRoot);
    }
}
