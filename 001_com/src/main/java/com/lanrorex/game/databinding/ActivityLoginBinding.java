/*
 * Typed references to the login screen's views: two login options, the agreement checkbox and the
 * agreement text.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_login (the login screen),
 * in the shape the data binding compiler makes.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView btQttLogin;

    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvPhoneLogin;

    /**
     * The parameter order is the contract with ActivityLoginBindingImpl, which passes the views in
     * this same order; swapping two TextViews would still compile but bind the wrong views.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            TextView btQttLogin,
            CheckBox cbAgreement,
            TextView tvAgreement,
            TextView tvPhoneLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btQttLogin = btQttLogin;
        this.cbAgreement = cbAgreement;
        this.tvAgreement = tvAgreement;
        this.tvPhoneLogin = tvPhoneLogin;
    }
}
