/*
 * Shows a full-screen privacy-agreement dialog, built with data binding, that cannot be cancelled.
 * It has a consent line and confirm/cancel views. The consent line is one spanned text: a tappable
 * checked/unchecked icon followed by links to the user agreement and privacy policy pages. Confirm
 * is blocked with a toast while the box is unchecked; otherwise confirm and cancel call the
 * listener given through the setters and then dismiss. Listeners are read only when a view is
 * tapped, so they may be set before or after the dialog is created.
 */
package com.lanrorex.game.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.basebiz.view.richtext.NoUnderlineClickSpan;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.R;
import com.lanrorex.game.databinding.DialogPrivacyAgreementNewBinding;
import com.lanrorex.game.dialog.BaseDialog;

public class AgreePrivacyDialogNew extends BaseDialog {

    private View.OnClickListener yesOnclickListener;
    private View.OnClickListener noOnclickListener;
    private int confirmBgRes;
    private int cancelBgRes;
    private String titleMSG;
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Set in onCreate; initView and initEvent read it, so neither may run earlier.
     */
    private DialogPrivacyAgreementNewBinding binding;

    public AgreePrivacyDialogNew(Context context) {
        super(context);
    }

    /**
     * Starts true, so the icon shows as selected and confirm works until the user unticks it.
     */
    private boolean checked = true;

    private void initEvent() {

        binding.confirmIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before the listener, so the dialog stays open.
                if (!checked) {
                    ToastUtil.toastShortMessage("请先同意《用户协议》和《隐私政策》");
                    return;
                }
                // With no listener set, confirm does nothing and the dialog stays open; dismiss
                // only follows a listener call. Cancel below behaves the same way.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onClick(binding.confirmIv);
                    dismiss();
                }
            }
        });
        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onClick(binding.cancelTv);
                    dismiss();
                }
            }
        });
    }

    private void initView() {


        // Rebuilds the whole consent text on each call; create() applies it to checkTv, so the
        // icon reflects the current checked value.
        SpanUtils.with(binding.checkTv)
                .appendImage(checked ? R.drawable.icon_selected : R.drawable.icon_unselected)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Flips the state and rebuilds the text so the icon redraws, e.g. true
                        // becomes false and icon_unselected is shown.
                        checked = !checked;
                        initView();
                    }
                })
                .append(" 我已阅读并同意")
                .append(StringUtils.getString(R.string.login_hint_user_agreement))
                .setForegroundColor(ColorUtils.getColor(R.color.info_text_highlight))
                .setClickSpan(new NoUnderlineClickSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Navigator.gotoPolicyPage();
                    }
                })
                .append(StringUtils.getString(R.string.splash_warn_3))
                .append(StringUtils.getString(R.string.login_hint_privacy_policy))
                .setForegroundColor(ColorUtils.getColor(R.color.info_text_highlight))
                .setClickSpan(new NoUnderlineClickSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Navigator.gotoPrivacyPage();
                    }
                })
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, then set as content, so the binding's root is the dialog's
        // view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_privacy_agreement_new, null, false);
        setContentView(binding.getRoot());

        setDialogFullScreen();
        initView();
        // Back press cannot close the dialog; only the two listeners lead to dismiss.
        setCancelable(false);
        initEvent();
    }

    public void setCancelOnclickListener(View.OnClickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setConfirmOnclickListener(View.OnClickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * The drawable-id overloads store the id and the same listener field as the plain overloads,
     * so the last call of either one wins.
     */
    public void setCancelOnclickListener(@DrawableRes int cancelBgRes, View.OnClickListener onNoOnclickListener) {
        this.cancelBgRes = cancelBgRes;
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setConfirmOnclickListener(@DrawableRes int confirmBgRes, View.OnClickListener onYesOnclickListener) {
        this.confirmBgRes = confirmBgRes;
        this.yesOnclickListener = onYesOnclickListener;
    }

    public AgreePrivacyDialogNew(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AgreePrivacyDialogNew(Activity activity, int themeResId) {
        super(activity, themeResId);

    }

    CharSequence label;

}
