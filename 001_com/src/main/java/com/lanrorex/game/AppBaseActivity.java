/*
 * Gives every screen a page name and one reusable loading dialog. showLoadingDialog creates or
 * updates that dialog on the UI thread, optionally after a delay, and can schedule its own
 * dismissal. onDestroy cancels a pending dismissal and drops the dialog.
 */
package com.lanrorex.game;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.view.ILoadingDialog;

/**
 * Base of the app's screens: a page name and one loading dialog per screen.
 */
public class AppBaseActivity extends AppCompatActivity implements ILoadingDialog {
    private WProgressDialogWithNoBg loadingDialog;
    /**
     * One shared Runnable, so onDestroy can remove a pending auto-dismiss by identity; a new
     * lambda per call could not be removed that way.
     */
    private final Runnable dismissTask = this::dismissLoadingDialog;

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean isDestroy() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void showLoadingDialog(String des, boolean canCancel, long delay, long autoDismiss, DialogInterface.OnDismissListener cancelListener) {
        Runnable show = () -> {
            // A show that runs after the screen is finishing or destroyed does nothing, so no
            // dialog is attached to a dead window.
            if (isDestroy()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new WProgressDialogWithNoBg(this, R.style.dialog);
            }
            // An empty message keeps whatever text the reused dialog showed last.
            if (ObjectUtils.isNotEmpty(des)) {
                loadingDialog.setMessage(des);
            }
            loadingDialog.setCancelable(canCancel);
            loadingDialog.setOnDismissListener(cancelListener);
            loadingDialog.show();
            // Example: delay 300 and autoDismiss 2000 show the dialog about 300 ms after the call
            // and dismiss it about 2000 ms after it shows.
            if (autoDismiss > 0) {
                ThreadUtils.runOnUiThreadDelayed(dismissTask, autoDismiss);
            }
        };
        if (delay > 0) {
            ThreadUtils.runOnUiThreadDelayed(show, delay);
        } else {
            ThreadUtils.runOnUiThread(show);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The pending dismissal is removed before the dialog is dropped; later calls to show
        // return early because the screen is destroyed.
        ThreadUtils.getMainHandler().removeCallbacks(dismissTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
