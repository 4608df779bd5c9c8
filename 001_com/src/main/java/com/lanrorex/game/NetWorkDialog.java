/*
 * A full-screen dialog for network errors that back and outside touches cannot cancel. Its close
 * and retry buttons each log a click under action id "50000026" and then call the optional
 * listener. Showing it logs a "show" event under the same id. Neither button dismisses the dialog,
 * so the listener decides whether to close it. The listener is read at click time, so it can be
 * set before or after show.
 */
package com.lanrorex.game;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrorex.game.databinding.DialogNetworkErrorBinding;
import com.lanrorex.game.dialog.BaseDialog;
import com.lanrorex.game.stats.applog.logger.AppActLogger;

public class NetWorkDialog extends BaseDialog {
    /**
     * May stay null; clicks are then only logged.
     */
    private NetWorkDialogListener netWorkDialogListener;
    private DialogNetworkErrorBinding binding;

    public NetWorkDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
    }

    public NetWorkDialogListener getNetWorkDialogListener() {
        return netWorkDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are inflated here, so initEvent can wire the buttons only after this point.
        this.binding = DialogNetworkErrorBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        setDialogFullScreen();
        // Back and outside touches do not close the dialog, which leaves the two buttons as the
        // way out.
        setCancelable(false);

        initEvent();
    }

    private void initEvent() {
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before the listener runs, so a click is recorded even when no listener is
                // set.
                AppActLogger.portActionLog("50000026", "关闭弹窗", "click", false);
                if (netWorkDialogListener != null) {
                    netWorkDialogListener.onCloseBtn();
                }
            }
        });
        binding.confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppActLogger.portActionLog("50000026", "重试", "click", false);
                if (netWorkDialogListener != null) {
                    netWorkDialogListener.onRefresh();
                }
            }
        });

    }

    public void setNetWorkDialogListener(NetWorkDialogListener netWorkDialogListener) {
        this.netWorkDialogListener = netWorkDialogListener;
    }

    @Override
    public void show() {
        super.show();

        // Logged after super.show returns, once per call to show.
        AppActLogger.portActionLog("50000026", "页面弹窗", "show", false);

    }

    /**
     * onCloseBtn is called by the close icon and onRefresh by the retry button; neither call
     * dismisses the dialog.
     */
    public interface NetWorkDialogListener {
        void onCloseBtn();

        void onRefresh();
    }
}
