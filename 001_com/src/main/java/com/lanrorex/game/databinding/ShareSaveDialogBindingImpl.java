/*
 * Creates the share save dialog binding by looking up all 27 views under the given root by id in
 * one constructor call. Each result except one is cast to the widget type the base class declares.
 * The casts run here, so a layout whose view has a different type fails with ClassCastException
 * when the binding is built, not later when the field is used.
 */
package com.lanrorex.game.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.lanrorex.game.R;

/**
 * Binds the views of layout share_save_dialog by their ids;
 * made by DataBinderMapperImpl from a root tagged "layout/share_save_dialog_0".
 */
public class ShareSaveDialogBindingImpl extends ShareSaveDialogBinding {
    /**
     * `bindingComponent` may be null; it and `root` pass straight to the base constructor with a
     * local field count of 0.
     */
    public ShareSaveDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The order of the lookups is the contract with the base constructor. Two lookups of the
        // same type swapped here, such as `rb_wx` and `rb_wx_pyq`, would still compile but would
        // bind each field to the other view. The `btn_bottom_cancel` lookup has no cast because
        // its parameter is a plain View.
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.bg_iv),
                (TextView) root.findViewById(R.id.bt_share),
                (TextView) root.findViewById(R.id.bt_share_cancel),
                root.findViewById(R.id.btn_bottom_cancel),
                (ImageView) root.findViewById(R.id.cancel_btn),
                (ImageView) root.findViewById(R.id.img_share_text),
                (ConstraintLayout) root.findViewById(R.id.layout_const),
                (RadioButton) root.findViewById(R.id.rb_link),
                (RadioButton) root.findViewById(R.id.rb_qr_code),
                (RadioButton) root.findViewById(R.id.rb_wx),
                (RadioButton) root.findViewById(R.id.rb_wx_pyq),
                (LinearLayout) root.findViewById(R.id.share_bottom_container),
                (RadioGroup) root.findViewById(R.id.share_btn_container),
                (FrameLayout) root.findViewById(R.id.top_container),
                (TextView) root.findViewById(R.id.top_line_copy),
                (TextView) root.findViewById(R.id.top_line_name),
                (ImageView) root.findViewById(R.id.top_line_pic),
                (TextView) root.findViewById(R.id.top_line_title),
                (ImageView) root.findViewById(R.id.top_qr_img),
                (TextView) root.findViewById(R.id.top_qr_name),
                (ImageView) root.findViewById(R.id.top_qr_pic),
                (TextView) root.findViewById(R.id.top_qr_title),
                (FrameLayout) root.findViewById(R.id.top_wx),
                (TextView) root.findViewById(R.id.tv_title),
                (ImageView) root.findViewById(R.id.user_avatar_iv),
                (ImageView) root.findViewById(R.id.user_invite_code_iv),
                (TextView) root.findViewById(R.id.user_name_tv));
    }
}
