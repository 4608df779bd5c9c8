/*
 * Typed references to the privacy agreement dialog's check text, confirm image and cancel text;
 * this binding has no inflate of its own.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_privacy_agreement_new (the privacy agreement dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class DialogPrivacyAgreementNewBinding extends ViewDataBinding {
    @NonNull
    public final TextView checkTv;

    @NonNull
    public final ImageView confirmIv;

    @NonNull
    public final TextView cancelTv;

    /**
     * Views arrive in the order check, confirm, cancel, and the Impl must pass them in that order;
     * two of them are TextViews, so a swap would still compile.
     */
    protected DialogPrivacyAgreementNewBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            TextView checkTv,
            ImageView confirmIv,
            TextView cancelTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkTv = checkTv;
        this.confirmIv = confirmIv;
        this.cancelTv = cancelTv;
    }
}
