package com.lanrorex.basebiz.view;

import android.content.DialogInterface;

/**
 * A screen that can show a loading dialog. Only the full form and dismiss are abstract; the
 * shorter forms fill in no message, no delay and no auto dismiss.
 */
public interface ILoadingDialog {

    void dismissLoadingDialog();

    /**
     * @param delay       ms before the dialog shows, 0 shows it at once
     * @param autoDismiss ms after showing when it closes by itself, 0 keeps it open
     */
    void showLoadingDialog(String des, boolean canCancel, long delay, long autoDismiss, DialogInterface.OnDismissListener cancelListener);

    default void showLoadingDialog() {
        // Cancelable, shown at once, and left open until it is dismissed.
        showLoadingDialog(null, true, 0, 0, null);
    }

    default void showLoadingDialog(boolean canCancel) {
        showLoadingDialog(null, canCancel, 0, 0, null);
    }

    default void showLoadingDialog(long delay) {
        showLoadingDialog(null, true, delay, 0, null);
    }

    /**
     * For example, (500, 3000) shows the dialog after 0.5 s and closes it 3 s later.
     */
    default void showLoadingDialog(long delay, long autoDismiss) {
        showLoadingDialog(null, true, delay, autoDismiss, null);
    }

    /**
     * This is the short form that still takes a message and a dismiss listener.
     */
    default void showLoadingDialog(String des, boolean canCancel, DialogInterface.OnDismissListener cancelListener) {
        showLoadingDialog(des, canCancel, 0, 0, cancelListener);
    }
}
