/*
 * Runs the login screen. Both entry buttons first require the agreement box, whose ticked state is
 * restored from AppSpHelper and saved there when a check passes. The QTT path initialises QttSDK
 * and starts GCenterSDK's forced login. It then waits for a result on the `QTT_LOGIN_CALLBACK`
 * event channel and exchanges the user info through `UserModel.loginQtt`. The phone path opens
 * PhoneLoginDialog instead. Either success opens the game page and finishes this activity.
 */
package com.lanrorex.game.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.basebiz.view.richtext.NoUnderlineClickSpan;
import com.lanrorex.baselib.view.clickutil.HabbitClickListener;
import com.lanrorex.game.AppBaseActivity;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.R;
import com.lanrorex.game.biz.AppSpHelper;
import com.lanrorex.game.biz.UserModel;
import com.lanrorex.game.databinding.ActivityLoginBinding;
import com.lanrorex.game.dialog.PhoneLoginDialog;
import com.lanrorex.game.qtt.QttSDK;
import com.lanrorex.game.stats.applog.logger.AppActLogger;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.entities.GCUserInfo;

/**
 * Login screen shown after a logout: WeChat login through QTT, or phone and SMS code. Both need
 * the agreement box ticked; a good login goes back to the game.
 */
public class LoginActivity extends AppBaseActivity {
    private ActivityLoginBinding binding;
    private UserModel userModel;

    @Override
    public String getPageName() {
        return "登录页面";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        userModel = new ViewModelProvider(this).get(UserModel.class);
        // The box starts ticked if the agreement was accepted before. `checkAgreement` stores only
        // true, so once a check passes the box starts ticked on every later visit.
        binding.cbAgreement.setChecked(AppSpHelper.isAgreementAccepted());
        initAgreementText();
        // Each button runs the agreement check on its own click. A failed check toasts and starts
        // nothing.
        binding.btQttLogin.setOnClickListener(new HabbitClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (checkAgreement()) {
                    callQttLogin();
                }
            }
        });
        binding.tvPhoneLogin.setOnClickListener(new HabbitClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (checkAgreement()) {
                    showPhoneLogin();
                }
            }
        });
        // QttSDK posts the user on a good QTT login, null on a failed one.
        LiveEventBus.get("QTT_LOGIN_CALLBACK").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The cast assumes that only a GCUserInfo is posted on this channel. Because the
                // observer uses this activity as its lifecycle owner, results are delivered only
                // while the activity is alive.
                if (o != null) {
                    qttLogin((GCUserInfo) o);
                } else {
                    ToastUtil.toastShortMessage("登录失败");
                }
            }
        });
    }

    private void initAgreementText() {
        SpanUtils.with(binding.tvAgreement)
                .append("我已阅读并同意")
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

    private boolean checkAgreement() {
        if (!binding.cbAgreement.isChecked()) {
            ToastUtil.toastShortMessage("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        // Acceptance is saved only here, when a login attempt passes the check. Unticking the box
        // later does not clear the stored value in this class.
        AppSpHelper.setAcceptAgreement(true);
        return true;
    }

    private void callQttLogin() {
        // The order is: init the SDK, log the click, set `QttSDK.canSendLoginNotify`, then call
        // `forceLogin`. The flag is therefore already true before the login starts.
        QttSDK.initQttSDK(this);
        AppActLogger.portActionLog("50000023", "微信登录", "click", false);
        QttSDK.canSendLoginNotify = true;
        GCenterSDK.getInstance().forceLogin(this, "force_wechat_login");
    }

    private void qttLogin(GCUserInfo info) {
        showLoadingDialog();
        // `loginQtt` returns LiveData observed with this activity as owner. The loading dialog is
        // dismissed on every result before that result is checked.
        userModel.loginQtt(info).observe(this, userInfoData -> {
            dismissLoadingDialog();
            // Success needs both non-null data and AccountManager reporting a logged-in user. If
            // either is missing it counts as a failure and shows a toast.
            if (userInfoData != null && AccountManager.getInstance().isUserLogin()) {
                onLoginSuccess();
            } else {
                ToastUtil.toastShortMessage("登录失败");
            }
        });
    }

    private void showPhoneLogin() {
        // A new dialog is made on each tap. Its listener closes it and reuses the activity's own
        // success path.
        PhoneLoginDialog dialog = new PhoneLoginDialog(this);
        dialog.setLoginClickListener(new PhoneLoginDialog.OnLoginClick() {
            @Override
            public void onLoginSuccess() {
                // The dialog is dismissed before `onLoginSuccess` finishes this activity, so it is
                // not left attached to a finishing window.
                dialog.dismiss();
                LoginActivity.this.onLoginSuccess();
            }

            @Override
            public void onLoginError() {
                // The request already toasts the server's message; the dialog stays for a retry.
            }
        });
        dialog.show();
    }

    private void onLoginSuccess() {
        // The game page is opened first and then this activity finishes, which removes the login
        // screen from the back stack.
        Navigator.gotoGamePage(false);
        finish();
    }
}
