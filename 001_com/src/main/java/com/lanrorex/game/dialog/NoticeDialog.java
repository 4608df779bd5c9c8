/*
 * Shows a dialog styled with `R.style.dialog` whose content comes from DialogNoticeBinding. The
 * close icon just dismisses it. Confirm first opens the system notification settings for this app
 * and then dismisses. On API 26 and up that is the per-app notification page; older versions get
 * the app details settings page.
 */
package com.lanrorex.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.lanrorex.game.R;
import com.lanrorex.game.databinding.DialogNoticeBinding;

/**
 * Asks the user to turn notifications on; confirm opens the app's notification settings.
 */
public class NoticeDialog extends BaseDialog {
    private DialogNoticeBinding binding;

    public NoticeDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before the listeners are attached, since
        // they use its views.
        binding = DialogNoticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setDialogFullScreen();
        binding.ivClose.setOnClickListener(v -> dismiss());
        binding.confirmBt.setOnClickListener(v -> {
            // Settings are launched before `dismiss`, so the dialog's context is still live when
            // the intent starts.
            openNotificationSettings();
            dismiss();
        });
    }

    private void openNotificationSettings() {
        // `ACTION_APP_NOTIFICATION_SETTINGS` and `EXTRA_APP_PACKAGE` exist from API 26 (O). Below
        // that, the code falls back to the general app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityUtils.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName()));
        } else {
            AppUtils.launchAppDetailsSettings();
        }
    }
}
