/*
 * Holds the five views of the phone login dialog layout: two text buttons, two edit fields and a
 * close image. They are set once in the constructor from arguments given by the implementation
 * subclass. This class offers no inflate method, so instances come from that subclass.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout phone_login_dialog (the phone login dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class PhoneLoginDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btLogin;

    @NonNull
    public final TextView btVerificationNum;

    @NonNull
    public final EditText edtPhone;

    @NonNull
    public final EditText edtVerification;

    @NonNull
    public final ImageView imgClose;

    /**
     * Parameter order is the contract with the subclass: each argument lands in the field of the
     * same name.
     */
    protected PhoneLoginDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            TextView btLogin,
            TextView btVerificationNum,
            EditText edtPhone,
            EditText edtVerification,
            ImageView imgClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btLogin = btLogin;
        this.btVerificationNum = btVerificationNum;
        this.edtPhone = edtPhone;
        this.edtVerification = edtVerification;
        this.imgClose = imgClose;
    }
}
