package com.lanrorex.game.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.lanrorex.game.R;

/**
 * App update check: asks the server and, when there is a new version, shows AppUpdateDialog on
 * the top screen. "Update" opens the download address; up_type 1 is a forced update that cannot
 * be closed.
 */
public class UpdateModel extends BaseViewModel<UpdateBean> {
    /**
     * Any other up_type, unknown ones included, gives a dialog the user can close.
     */
    private static final int UP_TYPE_FORCE = 1;

    /**
     * @param manual a check the user asked for: errors and "no new version" are shown too
     */
    public void checkUpdateAuto(boolean manual) {
        // manual is also handed to ApiResultObserver. onError here does nothing itself.
        HabityApi.getUpdate().subscribe(new ApiResultObserver<ApiResponse<UpdateBean>>(this, manual) {
            @Override
            protected void onError(@NonNull ApiException e) {
            }

            @Override
            protected void onResult(@NonNull ApiResponse<UpdateBean> response) {
                // A failed response, or a success with no update, shows nothing here unless the
                // check was manual and succeeded.
                if (response.isSucceedWithData() && response.getData().hasUpdate()) {
                    // The dialog must be built on the UI thread, and the result may arrive on
                    // another.
                    ThreadUtils.runOnUiThread(() -> showUpdateDialog(response.getData()));
                } else if (manual && response.isSucceed()) {
                    ToastUtil.toastShortMessage("已是最新版本");
                }
            }
        });
    }

    private void showUpdateDialog(UpdateBean bean) {
        Activity activity = ActivityUtils.getTopActivity();
        // No activity on top: this result is dropped, with no retry.
        if (activity == null) {
            return;
        }
        boolean canCancel = bean.getUpType() != UP_TYPE_FORCE;
        AppUpdateDialog dialog = new AppUpdateDialog(activity, R.style.dialog, bean.getDesc(), bean.getUpVersion(), canCancel);
        dialog.setYesOnclickListener("更新", () -> {
            ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDownAddress())));
            // A forced update leaves the dialog up after the download page is opened.
            if (canCancel) {
                dialog.dismiss();
            }
        });
        // AppUpdateDialog sets this label on its close button when it is built.
        dialog.setNoOnclickListener("以后再说", dialog::dismiss);
        dialog.show();
    }
}
