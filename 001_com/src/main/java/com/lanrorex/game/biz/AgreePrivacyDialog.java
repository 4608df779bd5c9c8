/*
 * Shows a privacy-agreement dialog that cannot be cancelled, with a title, a rich-text message and
 * yes/no buttons. The three-argument constructor builds the message, whose two links open the user
 * agreement and privacy pages. onCreate inflates the layout, fills the views from titleMSG and
 * message, and wires the buttons to the listeners given through the setters. Both links share
 * lastClickTime, so a tap on either is ignored within 1000 ms of the last tap that navigated.
 */
package com.lanrorex.game.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.basebiz.view.richtext.NoUnderlineClickSpan;
import com.lanrorex.basebiz.view.richtext.TextSpanBuilder;
import com.lanrorex.baselib.util.NoDoubleClickListener;
import com.lanrorex.game.Navigator;
import com.lanrorex.game.R;
import com.lanrorex.game.dialog.BaseDialog;

import java.util.Calendar;

public class AgreePrivacyDialog extends BaseDialog {
    private TextView yes;
    private TextView no;
    private TextView selfTtile, selfMSG;
    private String yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private String titleMSG;
    /**
     * Epoch ms of the last link tap that navigated; shared by both links.
     */
    private long lastClickTime = 0;
    /**
     * Gap in ms a link tap must exceed. Last accepted tap at 5000: a tap at 6000 gives 1000, not
     * more than 1000, so it is ignored; a tap at 6001 navigates.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    public AgreePrivacyDialog(Context context) {
        super(context);
    }

    public AgreePrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor builds the rich-text label; with the other constructors message
     * stays null and the message view is left empty.
     */
    public AgreePrivacyDialog(Activity activity, int themeResId, String titleMSG) {
        super(activity, themeResId);
        // The label is the intro sentence, then the agreement link text, "及" and 《隐私政策》; the two
        // link texts get main_text_color, a white background and their own click spans.
        label = TextSpanBuilder.create("请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各项条款，您点击“同意”，即表示您已阅读并同意《用户协议》及《隐私政策》。\n查看完整版")
                .append(StringUtils.getString(R.string.login_hint_user_agreement))
                .foregroundColor(getContext().getResources().getColor(R.color.main_text_color))
                .backgroundColor(Color.WHITE)
                .span(new NoUnderlineClickSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // Debounce guard; lastClickTime is only updated when navigation happens.
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            Navigator.gotoPolicyPage();
                        }
                    }
                })
                .append("及")
                .append("《隐私政策》")
                .foregroundColor(getContext().getResources().getColor(R.color.main_text_color))
                .backgroundColor(Color.WHITE)
                .span(new NoUnderlineClickSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            Navigator.gotoPrivacyPage();
                        }
                    }
                })
                .build();
        this.titleMSG = titleMSG;
        // message is what initView puts into the message view.
        this.message = label;
    }

    /**
     * Null unless the three-argument constructor ran.
     */
    private CharSequence message;
    CharSequence label;

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    private void initEvent() {
        yes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }

        });

        no.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        selfMSG = findViewById(R.id.selfdg_mesg);
        selfTtile = findViewById(R.id.selfdg_title);
        yes = findViewById(R.id.selfdg_yes);
        no = findViewById(R.id.selfdg_no);
        // Taps on the click spans inside message only fire with LinkMovementMethod set.
        selfMSG.setMovementMethod(LinkMovementMethod.getInstance());
        selfMSG.setText(message);
        selfTtile.setText(titleMSG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls look up views in this layout.
        setContentView(R.layout.dialog_privacy_agreement);
        initView();
        // Back press cannot close the dialog, and the buttons do not dismiss it here, so the
        // listeners must close it.
        setCancelable(false);
        initEvent();
    }

    // 设置取消按钮被点击后，向外界提供监听
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        no.setText(str);
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    // 确定按钮被点击了的监听器
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yes.setText(str);
        if (str != null) {
            yesStr = str;
        }

        this.yesOnclickListener = onYesOnclickListener;
    }
}
