/*
 * Gives typed access to three views of the simple share dialog layout: a cancel text and two
 * option rows. `inflate` obtains the binding from DataBindingUtil without a parent. The subclass
 * finds the views by id and the constructor stores them once in final fields.
 */
package com.lanrorex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.R;

/**
 * Binding of layout share_dialog_simple (the simple share dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class ShareDialogSimpleBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final LinearLayout weixinFriendGroupLay;

    @NonNull
    public final LinearLayout weixinLay;

    /**
     * `_bindingComponent`, `_root` and `_localFieldCount` go to ViewDataBinding; the three views
     * become this class's fields.
     */
    protected ShareDialogSimpleBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            TextView cancelBtn,
            LinearLayout weixinFriendGroupLay,
            LinearLayout weixinLay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.weixinFriendGroupLay = weixinFriendGroupLay;
        this.weixinLay = weixinLay;
    }

    @NonNull
    public static ShareDialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached, with no parent and `attachToRoot` false, so the caller decides where
        // `getRoot()` is shown.
        return DataBindingUtil.inflate(inflater, R.layout.share_dialog_simple, null, false);
    }
}
