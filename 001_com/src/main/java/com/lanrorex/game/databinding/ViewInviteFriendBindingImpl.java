package com.lanrorex.game.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Layout view_invite_friend binds no views;
 * made by DataBinderMapperImpl from a root tagged "layout/view_invite_friend_0".
 */
public class ViewInviteFriendBindingImpl extends ViewInviteFriendBinding {
    public ViewInviteFriendBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Zero local fields: there are no variables to observe and nothing to rebind when data
        // changes.
        super(bindingComponent, root, 0);
    }
}
