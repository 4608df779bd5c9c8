package com.lanrorex.game.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout local_share_dialog (the local share dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class LocalShareDialogBinding extends ViewDataBinding {
    /**
     * There are no view fields, because no id in local_share_dialog is bound. Only the root is
     * kept.
     */
    protected LocalShareDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
