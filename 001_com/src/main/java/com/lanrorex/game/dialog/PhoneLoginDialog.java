/*
 * Presents a phone-number and SMS-code login form as a dialog. The constructor builds the view
 * from a data-binding layout, creates its own UserModel and CheckCodeModel, and wires three
 * buttons: close, send code and log in. Both the send-code and login buttons check the phone field
 * (non-empty, at least 11 characters), and login also checks the code (non-empty, at least 4
 * characters). Results arrive through LiveData observers that drive a TimeCount countdown on the
 * send-code button and call the OnLoginClick listener, so setLoginClickListener must be called
 * before a login completes for the caller to hear the outcome. User actions and each show call are
 * reported through AppActLogger under ACTENTRY_ID.
 */
package com.lanrorex.game.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.verify.bean.SmsInfo;
import com.lanrorex.game.R;
import com.lanrorex.game.biz.UserModel;
import com.lanrorex.game.databinding.PhoneLoginDialogBinding;
import com.lanrorex.game.model.CheckCodeModel;
import com.lanrorex.game.stats.applog.logger.AppActLogger;

public class PhoneLoginDialog extends BaseDialog {
    /**
     * Entry id passed with every AppActLogger.portActionLog call this dialog makes.
     */
    private String ACTENTRY_ID = "3000003";

    private PhoneLoginDialogBinding binding;
    private DialogInterface.OnClickListener onClickListener;
    private UserModel userModel;
    private OnLoginClick onLoginClick;
    private CheckCodeModel checkCodeModel;
    /**
     * Trimmed field contents, captured on each button click; sendCheckCode and smsLogin read these
     * fields rather than the views.
     */
    private String mPhoneStr;
    private String mCheckCodeStr;

    /**
     * Most recent countdown, kept so onDetachedFromWindow can cancel it; null until a code request
     * has answered.
     */
    private TimeCount time;

    public PhoneLoginDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        initView();
    }

    /**
     * Full width, height sized to content, centred, unlike setDialogFullScreen, which fills both
     * directions.
     */
    private void changeDialogStyle() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            if (params == null) {
                return;
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            params.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(params);
        }
    }

    private void sendCheckCode() {
        AppActLogger.portActionLog(ACTENTRY_ID, "获取验证码", "click", false);
        LiveData<SmsInfo> smsInfoMutableLiveData = checkCodeModel.sendCheckCode(mPhoneStr, "login");
        // observeForever needs no lifecycle owner, so the observer stays registered until it
        // removes itself.
        smsInfoMutableLiveData.observeForever(new Observer<SmsInfo>() {
            @Override
            public void onChanged(@Nullable SmsInfo smsInfo) {
                // When checkCodeModel reports idle, the observer leaves and a 60-second countdown
                // starts, ticking once a second; on error the observer stays registered.
                if (checkCodeModel.isIdle()) {
                    smsInfoMutableLiveData.removeObserver(this);
                    time = new TimeCount(60000, 1000);
                    time.start();

                    ToastUtils.showShort(context.getResources().getString(R.string.code_check_send));
                } else if (checkCodeModel.isError()) {
                    if (smsInfo != null) {
                        // need_seconds is converted to milliseconds, so 45 becomes a 45000 ms
                        // countdown; a null SmsInfo starts no countdown and leaves the button as
                        // it is.
                        time = new TimeCount(smsInfo.getNeed_seconds() * 1000, 1000);
                        time.start();
                    }
                }
            }
        });
    }

    private void smsLogin() {
        AppActLogger.portActionLog(ACTENTRY_ID, "登录", "click", false);
        MutableLiveData<UserInfoData> userInfoDataMutableLiveData = this.userModel.phoneLogin(mPhoneStr, mCheckCodeStr, 0);
        userInfoDataMutableLiveData.observeForever(new Observer<UserInfoData>() {
            @Override
            public void onChanged(@Nullable UserInfoData userInfoData) {
                // The value held from an earlier attempt comes first, while loading: skipped.
                if (userModel.isLoading()) {
                    return;
                }
                // Removes itself on the result, so exactly one success or error callback fires
                // for each login attempt.
                userInfoDataMutableLiveData.removeObserver(this);
                // Once loading is over, an idle model counts as success and any other state counts
                // as an error; with no listener set, the result is dropped.
                if (userModel.isIdle()) {
                    if (onLoginClick != null) {
                        onLoginClick.onLoginSuccess();
                    }
                } else {
                    if (onLoginClick != null) {
                        onLoginClick.onLoginError();
                    }
                }
            }
        });
    }

    /**
     * Drives the send-code button: each tick disables it and shows the whole seconds left,
     * floored, so 59500 ms reads as 59; onFinish restores the label and re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            binding.btVerificationNum.setText("获取验证码");
            binding.btVerificationNum.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.btVerificationNum.setClickable(false);
            binding.btVerificationNum.setText(millisUntilFinished / 1000 + "s后重试");
        }
    }

    /**
     * Called from the constructor after super has set context, which the inflater needs; binding
     * must exist before any of the listeners below can fire.
     */
    public void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.phone_login_dialog, null, false);
        userModel = new UserModel();
        checkCodeModel = new CheckCodeModel();
        setContentView(binding.getRoot());
        changeDialogStyle();
        setCanceledOnTouchOutside(false);
        SpannableString phoneHint = new SpannableString("输入手机号");
        // One 15 dp span (true selects dip units) is shared by both hints, so the hint size is set
        // apart from the size of typed text.
        AbsoluteSizeSpan phoneSize = new AbsoluteSizeSpan(15, true);
        phoneHint.setSpan(phoneSize, 0, phoneHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.edtPhone.setHint(new SpannedString(phoneHint));

        SpannableString verificationHint = new SpannableString("输入验证码");
        verificationHint.setSpan(phoneSize, 0, verificationHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.edtVerification.setHint(new SpannedString(verificationHint));
        binding.imgClose.setOnClickListener(v -> {
            AppActLogger.portActionLog(ACTENTRY_ID, "关闭", "close", false);
            PhoneLoginDialog.this.dismiss();
        });
        binding.btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneStr = binding.edtPhone.getText().toString().trim();
                if (ObjectUtils.isEmpty(mPhoneStr)) {
                    ToastUtils.showShort(R.string.notice_phone_empty);
                    return;
                }
                // Only the length is checked, so any 11 or more characters pass; 10 characters
                // shows the invalid-number toast.
                if (mPhoneStr.length() < 11) {
                    ToastUtils.showShort(R.string.notice_phone_invalid);
                    return;
                }
                mCheckCodeStr = binding.edtVerification.getText().toString().trim();
                if (ObjectUtils.isEmpty(mCheckCodeStr)) {
                    ToastUtils.showShort(R.string.notice_code_empty);
                    return;
                }
                if (mCheckCodeStr.length() < 4) {
                    ToastUtils.showShort(R.string.notice_code_invalid);
                    return;
                }
                smsLogin();
            }
        });
        binding.btVerificationNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneStr = binding.edtPhone.getText().toString().trim();
                if (ObjectUtils.isEmpty(mPhoneStr)) {
                    ToastUtils.showShort(R.string.notice_phone_empty);
                    return;
                }
                if (mPhoneStr.length() < 11) {
                    ToastUtils.showShort(R.string.notice_phone_invalid);
                    return;
                }
                binding.edtPhone.clearFocus();//实现输入框之间的相互切换
                binding.edtPhone.setSelected(false);
                binding.edtVerification.requestFocus();
                sendCheckCode();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is not shown again, so its countdown ends with it.
        if (time != null) {
            time.cancel();
        }
    }

    public interface OnLoginClick {
        void onLoginSuccess();

        void onLoginError();
    }

    public void setLoginClickListener(OnLoginClick onLoginClick) {
        this.onLoginClick = onLoginClick;
    }

    /**
     * The log entry is written even when super.show returned early because the Activity is
     * finishing.
     */
    @Override
    public void show() {
        super.show();
        AppActLogger.portActionLog(ACTENTRY_ID, "弹窗展示", "show", false);
    }
}
