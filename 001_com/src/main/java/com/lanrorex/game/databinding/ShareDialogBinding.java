/*
 * Gives typed access to the seven views of the share dialog layout: containers, a cancel text, a
 * constraint layout, a spacer and two option rows. `inflate` asks DataBindingUtil for the layout's
 * binding with no parent. The subclass finds each view by id and hands them to the constructor,
 * which stores them in final fields that never change afterwards.
 */
package com.lanrorex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.R;

/**
 * Binding of layout share_dialog (the share dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class ShareDialogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final ConstraintLayout layoutConst;

    @NonNull
    public final Space spaceShareDialogHelper;

    @NonNull
    public final FrameLayout topContainer;

    @NonNull
    public final LinearLayout weixinFriendGroupLay;

    @NonNull
    public final LinearLayout weixinLay;

    /**
     * Seven views in a fixed order; each is assigned to the field with the same name.
     */
    protected ShareDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            LinearLayout bottomContainer,
            TextView cancelBtn,
            ConstraintLayout layoutConst,
            Space spaceShareDialogHelper,
            FrameLayout topContainer,
            LinearLayout weixinFriendGroupLay,
            LinearLayout weixinLay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomContainer = bottomContainer;
        this.cancelBtn = cancelBtn;
        this.layoutConst = layoutConst;
        this.spaceShareDialogHelper = spaceShareDialogHelper;
        this.topContainer = topContainer;
        this.weixinFriendGroupLay = weixinFriendGroupLay;
        this.weixinLay = weixinLay;
    }

    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and `attachToRoot` false, the root is left detached and its XML
        // layout params are not resolved against any parent. The caller must add `getRoot()` to a
        // window or parent itself.
        return DataBindingUtil.inflate(inflater, R.layout.share_dialog, null, false);
    }
}
