package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout activity_login by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/activity_login_0".
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Order must match the parent constructor: bt_qtt_login, cb_agreement, tv_agreement,
        // tv_phone_login.
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.bt_qtt_login),
                (CheckBox) root.findViewById(R.id.cb_agreement),
                (TextView) root.findViewById(R.id.tv_agreement),
                (TextView) root.findViewById(R.id.tv_phone_login));
    }
}
