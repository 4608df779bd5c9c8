package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout share_dialog_simple by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/share_dialog_simple_0".
 */
public class ShareDialogSimpleBindingImpl extends ShareDialogSimpleBinding {
    public ShareDialogSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Same ids and types as the matching three lookups in ShareDialogBindingImpl. The order
        // follows this superclass: cancel_btn, weixin_friend_group_lay, weixin_lay.
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.cancel_btn),
                (LinearLayout) root.findViewById(R.id.weixin_friend_group_lay),
                (LinearLayout) root.findViewById(R.id.weixin_lay));
    }
}
