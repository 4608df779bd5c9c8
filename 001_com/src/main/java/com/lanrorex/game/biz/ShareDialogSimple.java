/*
 * A bottom-anchored share sheet whose two rows share a GCShareObj through the GCenter SDK, falling
 * back to ShareUtil when the SDK reports an error. Each row writes its target into the object,
 * calls doShare and dismisses; cancel only dismisses.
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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lanrorex.game.R;
import com.lanrorex.game.databinding.ShareDialogSimpleBinding;
import com.qtt.gcenter.sdk.GCenterSDK;
import com.qtt.gcenter.sdk.interfaces.IShareCallBack;
import com.qtt.gcenter.sdk.share.GCShareObj;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

/**
 * 简易分享弹窗
 */
public class ShareDialogSimple<T> extends Dialog {
    //控件声明
    private ShareDialogSimpleBinding binding;
    private GCShareObj shareObj;
    private IShareCallBack iShareCallBack;


    /**
     * Only this constructor sets shareObj, which the share rows read. It is assigned after
     * initView has run, which works because the row handlers read it at click time.
     */
    public ShareDialogSimple(Context context, GCShareObj shareObj) {
        this(context, R.style.ShareDialog);
        this.shareObj = shareObj;
    }

    protected ShareDialogSimple(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public ShareDialogSimple(Context context, int themeResId) {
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
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.BOTTOM;
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    private void initView() {
        binding = ShareDialogSimpleBinding.inflate(getLayoutInflater());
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
                // The target is written into the shared object before sharing, so the fallback in
                // doShare sees the same choice: 1 here and 2 in the next row.
                shareObj.target = 1;
                doShare("4");
                dismiss();
            }
        });
        // 微信朋友圈
        binding.weixinFriendGroupLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareObj.target = 2;
                doShare("4");
                dismiss();
            }
        });


    }


    @Override
    public void dismiss() {
        // Guard so that dismissing an already hidden dialog does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public ShareDialogSimple showDialog() {
        show();
        return this;
    }

    /**
     * Shares from the current top activity. On error, the same title, description, link and icon
     * go to ShareUtil; a successful result is only logged.
     */
    private void doShare(String shareType) {
        GCenterSDK.getInstance().share(ActivityUtils.getTopActivity(), shareObj, shareType, new IShareCallBack() {
            @Override
            public void shareError(int errCode, String errMsg) {
                LogUtils.e("shareError", errCode, errMsg);
                // 分享失败时改用 ShareUtil 分享
                ShareEntity shareBean = new ShareEntity(shareObj.title, shareObj.desc);
                shareBean.setUrl(shareObj.link);
                shareBean.setImgUrl(shareObj.iconUrl);
                // Example: target 1 maps to 1, target 2 maps to 2, and an unset target of 0 also
                // maps to 1.
                int shareType = shareObj.target == 2 ? 2 : 1;
                ShareUtil.startShare(ActivityUtils.getTopActivity(), shareType, shareBean, 20112);
            }

            @Override
            public void shareResult(int channel, int shareType, String shareId) {
                LogUtils.e("share result", channel, shareType, shareId);
            }
        });
    }

}
