/*
 * Wraps the platform Dialog with guarded show and dismiss calls, two window helpers and a few
 * caller-set values. show does nothing when the hosting Activity is finishing or destroyed. Both
 * show and dismiss catch exceptions from the platform call, so subclasses can call them without
 * their own checks. The context given to any constructor is kept in a public field for subclasses,
 * and the dismiss listener is mirrored so it can be read back.
 */
package com.lanrorex.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;

public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }
    /**
     * Assigned by every constructor right after super, so subclasses can already use it inside
     * their own constructors, as PhoneLoginDialog does.
     */
    public Context context;

    private OnDismissListener onDismissListener;
    private String tag = "default";

    /**
     * Flags that callers set and read; nothing in this class acts on them.
     */
    private boolean stopIfClose = false;
    private boolean userClose = false;

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show() {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so on older releases only isFinishing is
            // checked.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
        }
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void enableImmersive() {
        BarUtils.setNavBarVisibility(this.getWindow(), false);
        BarUtils.setStatusBarVisibility(this.getWindow(), false);
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Package-private, and returns this so a tag can be set inline where the dialog is built.
     */
    BaseDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isUserClose() {
        return userClose;
    }

    public void setUserClose(boolean userClose) {
        this.userClose = userClose;
    }

    public void setStopIfClose(boolean stopIfClose) {
        this.stopIfClose = stopIfClose;
    }

    public boolean stopIfClose() {
        return this.stopIfClose;
    }

    public void setDialogFullScreen(){
        Window dialogWindow = getWindow();
        if (dialogWindow != null){
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            if (params == null){
                return;
            }
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(params);
        }
    }

    /**
     * Kept in a field as well, so getOnDismissListener returns the same listener the platform
     * holds.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.onDismissListener = listener;
        super.setOnDismissListener(listener);
    }
}
