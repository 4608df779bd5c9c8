/*
 * Loading dialog that inflates dialog_progress_nobg, centres its window and plays an APNG loading
 * animation while attached. The constructor passes the theme to BaseDialog and finds the
 * background container, animation image and message text. setBackground, setMessage and
 * setProgressImageParams change those views after construction, and each does nothing if its view
 * was not found.
 */
package com.lanrorex.game;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.lanrorex.game.dialog.BaseDialog;

public class WProgressDialogWithNoBg extends BaseDialog {

    private TextView mTvMsg;
    private LinearLayout mLLBg;
    private ImageView mIvLoading;
    /**
     * Set in initView and used only for the inflater lookup.
     */
    private Context mContext;

    public WProgressDialogWithNoBg(Context context, int theme) {
        super(context, theme);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // With a null parent, the layout_ attributes on the XML root are not used.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress_nobg, null);
        setContentView(view);

        mLLBg = view.findViewById(R.id.ll_progress_bg);
        mIvLoading = view.findViewById(R.id.loading_img);
        mTvMsg = view.findViewById(R.id.tv_msg);

        // 设置居中
        getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation is loaded each time the dialog is attached, and onDetachedFromWindow drops
        // it on detach, so no drawable is held while the dialog is off screen.
        APNGDrawable apngDrawable = APNGDrawable.fromAsset(getContext(), "loading_apng.png");
        mIvLoading.setImageDrawable(apngDrawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with onAttachedToWindow, so the next attach loads a fresh drawable.
        mIvLoading.setImageDrawable(null);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Neither path calls super, so focus changes have no effect on this dialog.
        if (mIvLoading == null) {
            return;
        }
        // do nothing
    }

    /**
     * 设置背景
     * @param resid 背景资源
     */
    public void setBackground(int resid) {
        if (mLLBg != null) {
            mLLBg.setBackgroundResource(resid);
        }
    }

    /**
     * 设置加载框显示的消息
     * @param msg 显示的消息
     */
    public void setMessage(String msg) {
        if (mTvMsg != null) {
            mTvMsg.setText(msg);
            // Any msg, including an empty one, also makes the text view visible.
            mTvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置ProgreeImage的布局参数
     */
    public void setProgressImageParams() {
        if (mIvLoading != null) {
            // The cast needs the image's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams progressImgParams = (LinearLayout.LayoutParams) mIvLoading.getLayoutParams();
            // 17 dp is converted for the screen density, for example 34 px at density 2.
            progressImgParams.width = SizeUtils.dp2px(17);;
            progressImgParams.height = SizeUtils.dp2px(17);;
            mIvLoading.setLayoutParams(progressImgParams);
        }
    }
}
