/*
 * Gives typed access to the 27 views of the share save dialog layout. These are grouped by prefix:
 * a background and share or cancel buttons; four radio buttons and their radio group; and
 * `topLine`, `topQr` and `topWx` groups inside a top container. Also included are user avatar,
 * name and invite-code views. `inflate` gets the binding from DataBindingUtil without a parent.
 * The implementation subclass finds each view by id and passes all 27 to the constructor, which
 * assigns them to final fields. Code using this binding reads these fields directly and never
 * looks views up again.
 */
package com.lanrorex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.R;

/**
 * Binding of layout share_save_dialog (the invite share dialog),
 * in the shape the data binding compiler makes.
 */
public abstract class ShareSaveDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView btShare;

    @NonNull
    public final TextView btShareCancel;

    /**
     * Typed as plain View, not a widget subclass, so only View methods can be called on it.
     */
    @NonNull
    public final View btnBottomCancel;

    /**
     * Here `cancelBtn` is an ImageView, while the share dialog bindings type their `cancelBtn` as
     * a TextView. The same id name can hold different view types in different layouts, because
     * each binding casts according to its own layout.
     */
    @NonNull
    public final ImageView cancelBtn;

    @NonNull
    public final ImageView imgShareText;

    @NonNull
    public final ConstraintLayout layoutConst;

    /**
     * The four radio buttons are separate fields. Which one is checked is read from each button or
     * from `shareBtnContainer`, not stored in this class.
     */
    @NonNull
    public final RadioButton rbLink;

    @NonNull
    public final RadioButton rbQrCode;

    @NonNull
    public final RadioButton rbWx;

    @NonNull
    public final RadioButton rbWxPyq;

    @NonNull
    public final LinearLayout shareBottomContainer;

    /**
     * Typed as a RadioGroup, so RadioGroup methods such as `getCheckedRadioButtonId` are available
     * on it.
     */
    @NonNull
    public final RadioGroup shareBtnContainer;

    /**
     * `topContainer` and `topWx` are both FrameLayouts, and the `topLine` and `topQr` fields are
     * each sets of title, name and picture views.
     */
    @NonNull
    public final FrameLayout topContainer;

    @NonNull
    public final TextView topLineCopy;

    @NonNull
    public final TextView topLineName;

    @NonNull
    public final ImageView topLinePic;

    @NonNull
    public final TextView topLineTitle;

    @NonNull
    public final ImageView topQrImg;

    @NonNull
    public final TextView topQrName;

    @NonNull
    public final ImageView topQrPic;

    @NonNull
    public final TextView topQrTitle;

    @NonNull
    public final FrameLayout topWx;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView userAvatarIv;

    @NonNull
    public final ImageView userInviteCodeIv;

    @NonNull
    public final TextView userNameTv;

    /**
     * There are 27 view parameters, ordered by name with uppercase before lowercase, which is why
     * `btShareCancel` precedes `btnBottomCancel`. The subclass must pass them in exactly this
     * order.
     */
    protected ShareSaveDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ImageView bgIv,
            TextView btShare,
            TextView btShareCancel,
            View btnBottomCancel,
            ImageView cancelBtn,
            ImageView imgShareText,
            ConstraintLayout layoutConst,
            RadioButton rbLink,
            RadioButton rbQrCode,
            RadioButton rbWx,
            RadioButton rbWxPyq,
            LinearLayout shareBottomContainer,
            RadioGroup shareBtnContainer,
            FrameLayout topContainer,
            TextView topLineCopy,
            TextView topLineName,
            ImageView topLinePic,
            TextView topLineTitle,
            ImageView topQrImg,
            TextView topQrName,
            ImageView topQrPic,
            TextView topQrTitle,
            FrameLayout topWx,
            TextView tvTitle,
            ImageView userAvatarIv,
            ImageView userInviteCodeIv,
            TextView userNameTv) {
        // The superclass is set up before the fields; each line that follows copies one argument
        // into the field of the same name.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgIv = bgIv;
        this.btShare = btShare;
        this.btShareCancel = btShareCancel;
        this.btnBottomCancel = btnBottomCancel;
        this.cancelBtn = cancelBtn;
        this.imgShareText = imgShareText;
        this.layoutConst = layoutConst;
        this.rbLink = rbLink;
        this.rbQrCode = rbQrCode;
        this.rbWx = rbWx;
        this.rbWxPyq = rbWxPyq;
        this.shareBottomContainer = shareBottomContainer;
        this.shareBtnContainer = shareBtnContainer;
        this.topContainer = topContainer;
        this.topLineCopy = topLineCopy;
        this.topLineName = topLineName;
        this.topLinePic = topLinePic;
        this.topLineTitle = topLineTitle;
        this.topQrImg = topQrImg;
        this.topQrName = topQrName;
        this.topQrPic = topQrPic;
        this.topQrTitle = topQrTitle;
        this.topWx = topWx;
        this.tvTitle = tvTitle;
        this.userAvatarIv = userAvatarIv;
        this.userInviteCodeIv = userInviteCodeIv;
        this.userNameTv = userNameTv;
    }

    @NonNull
    public static ShareSaveDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and `attachToRoot` false, so the root's XML layout params are not
        // applied against a parent. The caller attaches `getRoot()` where it is shown.
        return DataBindingUtil.inflate(inflater, R.layout.share_save_dialog, null, false);
    }
}
