/*
 * Forwards loading-dialog show and dismiss calls to a delegate, which may be the top activity when
 * it implements ILoadingDialog, and ignores them when there is no delegate.
 */
package com.lanrorex.basebiz.view;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;

public class LoadingDialogUtil implements ILoadingDialog {
    private ILoadingDialog iLoadingDialog;

    private LoadingDialogUtil(ILoadingDialog iLoadingDialog) {
        this.iLoadingDialog = iLoadingDialog;
    }

    @NonNull
    public static LoadingDialogUtil create() {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof ILoadingDialog) {
            return create((ILoadingDialog) topActivity);
        }
        return new LoadingDialogUtil(null);
    }

    @NonNull
    public static LoadingDialogUtil create(ILoadingDialog iLoadingDialog) {
        return new LoadingDialogUtil(iLoadingDialog);
    }

    @Override
    public void dismissLoadingDialog() {
        if (iLoadingDialog != null) iLoadingDialog.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String des, boolean canCancel, long delay, long autoDismiss, DialogInterface.OnDismissListener cancelListener) {
        if (iLoadingDialog != null)
            iLoadingDialog.showLoadingDialog(des, canCancel, delay, autoDismiss, cancelListener);
    }
}
