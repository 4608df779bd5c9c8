/*
 * Creates the share dialog binding by looking up seven views under the root by id and casting each
 * one. The casts run at construction, so a layout whose view type differs from the cast throws
 * ClassCastException then, not on later use.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout share_dialog by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/share_dialog_0".
 */
public class ShareDialogBindingImpl extends ShareDialogBinding {
    public ShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Lookups are in the same order as the superclass parameters; the layout and id names
        // match the field names.
        super(bindingComponent, root, 0,
                (LinearLayout) root.findViewById(R.id.bottom_container),
                (TextView) root.findViewById(R.id.cancel_btn),
                (ConstraintLayout) root.findViewById(R.id.layout_const),
                (Space) root.findViewById(R.id.space_share_dialog_helper),
                (FrameLayout) root.findViewById(R.id.top_container),
                (LinearLayout) root.findViewById(R.id.weixin_friend_group_lay),
                (LinearLayout) root.findViewById(R.id.weixin_lay));
    }
}
