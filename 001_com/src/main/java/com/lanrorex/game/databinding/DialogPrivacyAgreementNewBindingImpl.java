package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout dialog_privacy_agreement_new by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/dialog_privacy_agreement_new_0".
 */
public class DialogPrivacyAgreementNewBindingImpl extends DialogPrivacyAgreementNewBinding {
    public DialogPrivacyAgreementNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Order must match the parent constructor: check_tv, confirm_iv, cancel_tv.
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.check_tv),
                (ImageView) root.findViewById(R.id.confirm_iv),
                (TextView) root.findViewById(R.id.cancel_tv));
    }
}
