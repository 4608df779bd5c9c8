/*
 * Shows toast messages across the app, sending each static call to an IToastUtil if one is
 * installed and otherwise to a built-in default instance. The default moves work to the UI thread,
 * cancels any toast still held in the shared static field, then builds and shows a new one from
 * the application context, centered when the static flag is set.
 */
package com.lanrorex.basebiz.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.AppManager;

public class ToastUtil implements IToastUtil {
    private static final ToastUtil defaultToastUtil = new ToastUtil();
    /**
     * Once set, this handles both long and short toasts; setting it back to null restores the
     * built-in default.
     */
    private static IToastUtil iToastUtil;
    private static boolean center = false;

    public static boolean isCenter() {
        return center;
    }

    public static void setCenter(boolean center) {
        ToastUtil.center = center;
    }

    public static void setIToastUtil(IToastUtil toastUtil) {
        iToastUtil = toastUtil;
    }

    public static void toastLongMessage(String msg) {
        if (iToastUtil != null) {
            iToastUtil.toastLong(msg);
        } else {
            defaultToastUtil.toastLong(msg);
        }
    }

    public static void toastShortMessage(String msg) {
        if (iToastUtil != null) {
            iToastUtil.toastShort(msg);
        } else {
            defaultToastUtil.toastShort(msg);
        }
    }

    /**
     * Shared by both durations, so a new message replaces the one on screen instead of waiting
     * behind it; it is only touched inside UI-thread runnables.
     */
    private static Toast mToast;

    @Override
    public void toastLong(String msg) {
        ThreadUtils.runOnUiThread(() -> {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(AppManager.getApp(), msg, Toast.LENGTH_LONG);
            // The flag is read when the runnable runs on the UI thread, not when the toast was
            // requested.
            if (center) {
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
            mToast.show();
        });
    }

    @Override
    public void toastShort(String msg) {
        ThreadUtils.runOnUiThread(() -> {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(AppManager.getApp(), msg, Toast.LENGTH_SHORT);
            if (center) {
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
            mToast.show();
        });
    }
}
