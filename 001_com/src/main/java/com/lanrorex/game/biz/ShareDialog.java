/*
 * A full-screen share sheet anchored to the bottom. A top container holds content that the caller
 * adds, and a bottom panel holds cancel and two share rows, each of which only dismisses. Both
 * panels get a 300 ms entrance animation, set up in initView and started by showDialog. dismiss
 * drops the animation references, so only the first showDialog starts them.
 */
package com.lanrorex.game.biz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanrorex.game.R;
import com.lanrorex.game.databinding.ShareDialogBinding;

/**
 * 分享弹窗
 */
public class ShareDialog<T> extends Dialog {
    //控件声明
    private ShareDialogBinding binding;
    private TranslateAnimation translateAnimation;
    private ScaleAnimation scaleAnimation;

    public ShareDialog(Context context) {
        this(context, R.style.ShareDialog);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * 修改dialog的样式，全屏并靠底部显示
     */
    private void changeDialogStyle() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    private void initView() {
        binding = ShareDialogBinding.inflate(getLayoutInflater());
        // The content is sized to the full screen in pixels, then changeDialogStyle stretches the
        // window to match and pins it to the bottom.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        setContentView(binding.getRoot(), layoutParams);
        changeDialogStyle();

        // 取消
        binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享取消
                dismiss();
            }
        });
        // 微信好友
        binding.weixinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 微信朋友圈
        binding.weixinFriendGroupLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 动画从小到大
        scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300L);
        binding.topContainer.setAnimation(scaleAnimation);

        // 从下向上
        translateAnimation = new TranslateAnimation(0, 0, 200, 0);
        translateAnimation.setDuration(300L);
        binding.bottomContainer.setAnimation(translateAnimation);

    }

    // 添加 top 内容
    public void addTopContent(View contentView) {
        // Fills the top container and leaves the surrounding layout heights untouched, unlike the
        // two-argument form.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        binding.topContainer.addView(contentView, layoutParams);
    }

    /**
     * Adds the content with 15 dp side margins and its own height. A nonzero topHeight sets the
     * helper space to that many dp (for example 100 dp is 300 px at density 3) and makes the top
     * container and layoutConst wrap their content. A topHeight of 0 leaves the layout as the XML
     * defines it. The casts require the top container and the space to sit in a ConstraintLayout
     * and layoutConst in a FrameLayout.
     */
    public void addTopContent(View contentView, int topHeight) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = SizeUtils.dp2px(15);
        layoutParams.rightMargin = SizeUtils.dp2px(15);
        binding.topContainer.addView(contentView, layoutParams);

        if (topHeight != 0) {
            ConstraintLayout.LayoutParams paramsHongBaoHelper = (ConstraintLayout.LayoutParams) binding.spaceShareDialogHelper.getLayoutParams();
            paramsHongBaoHelper.height = SizeUtils.dp2px(topHeight);
            binding.spaceShareDialogHelper.setLayoutParams(paramsHongBaoHelper);
            ConstraintLayout.LayoutParams paramsHongBaoTop = (ConstraintLayout.LayoutParams) binding.topContainer.getLayoutParams();
            paramsHongBaoTop.topMargin = 0;
            paramsHongBaoTop.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.topContainer.setLayoutParams(paramsHongBaoTop);
            FrameLayout.LayoutParams paramsConstContainer = (FrameLayout.LayoutParams) binding.layoutConst.getLayoutParams();
            paramsConstContainer.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layoutConst.setLayoutParams(paramsConstContainer);
        }
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed, so later calls do nothing and the animations are
        // cleared once.
        if (isShowing()) {
            super.dismiss();
            translateAnimation = null;
            scaleAnimation = null;
        }
    }

    public ShareDialog showDialog() {
        // These are null after any dismiss, so a reopened dialog skips these start calls.
        if (scaleAnimation != null) {
            scaleAnimation.start();
        }
        if (translateAnimation != null) {
            translateAnimation.start();
        }
        show();
        return this;
    }

}
