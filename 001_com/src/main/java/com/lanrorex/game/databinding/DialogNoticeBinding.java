/*
 * Binding for the notice dialog, built the same way as the network error one: a confirm button, a
 * close icon and a static inflate.
 */
package com.lanrorex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.R;

/**
 * Binding of layout dialog_notice (the notification permission dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class DialogNoticeBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirmBt;

    @NonNull
    public final ImageView ivClose;

    protected DialogNoticeBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            TextView confirmBt,
            ImageView ivClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmBt = confirmBt;
        this.ivClose = ivClose;
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Each call inflates a new view tree, so every dialog gets its own binding; with a null
        // parent, the root's layout_ attributes wait until it is placed in a container.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_notice, null, false);
    }
}
