package com.lanrorex.game.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout view_invite_friend (the invite friend view),
 * in the shape the data binding compiler makes.
 */
public abstract class ViewInviteFriendBinding extends ViewDataBinding {
    /**
     * Holds only the root view; no id in view_invite_friend is bound, so there are no view fields.
     */
    protected ViewInviteFriendBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
