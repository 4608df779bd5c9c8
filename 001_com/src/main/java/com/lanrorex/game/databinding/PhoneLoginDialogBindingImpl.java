/*
 * Builds the phone login dialog binding by finding each of its five views under the given root by
 * id and casting it to the type the base class expects. All lookups run once, inside the
 * constructor call.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout phone_login_dialog by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/phone_login_dialog_0".
 */
public class PhoneLoginDialogBindingImpl extends PhoneLoginDialogBinding {
    public PhoneLoginDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Argument order must match the superclass parameters. Swapping the two EditText lookups
        // would still compile but would bind the phone field to the verification view.
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.bt_login),
                (TextView) root.findViewById(R.id.bt_verification_num),
                (EditText) root.findViewById(R.id.edt_phone),
                (EditText) root.findViewById(R.id.edt_verification),
                (ImageView) root.findViewById(R.id.img_close));
    }
}
