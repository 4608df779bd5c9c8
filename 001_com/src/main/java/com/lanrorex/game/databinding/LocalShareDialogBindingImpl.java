package com.lanrorex.game.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Layout local_share_dialog binds no views;
 * made by DataBinderMapperImpl from a root tagged "layout/local_share_dialog_0".
 */
public class LocalShareDialogBindingImpl extends LocalShareDialogBinding {
    public LocalShareDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Passes 0 local fields, since this binding observes no variables and holds no views but
        // the root.
        super(bindingComponent, root, 0);
    }
}
