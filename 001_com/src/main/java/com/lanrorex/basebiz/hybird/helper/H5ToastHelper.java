package com.lanrorex.basebiz.hybird.helper;

import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.AppManager;

import es.dmoral.toasty.Toasty;

import org.json.JSONObject;

/**
 * toast
 */
public class H5ToastHelper {

    private Toast h5Toast;

    public H5ToastHelper() {

    }

    public void showToast(JSONObject msg) {
        final String title = msg.optString("title");
        final String icon = msg.optString("icon");
        final String image = msg.optString("image");
        int duration = msg.optInt("duration");
        // A missing or zero duration becomes 1500 ms.
        if (duration == 0) {
            duration = 1500;
        }
        final long mask = msg.optLong("mask");
        // Nothing is shown when title is empty.
        if (ObjectUtils.isNotEmpty(title)) {
            // The page gives milliseconds; a toast takes only its short or long length.
            final int toastDuration = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            // The page calls on the JS bridge thread; a Toast needs the UI thread.
            ThreadUtils.runOnUiThread(() -> {
                // h5Toast holds only the most recent toast.
                h5Toast = Toasty.custom(AppManager.getApp(), title, null, toastDuration, false);
                h5Toast.setGravity(Gravity.CENTER, 0, 0);
                h5Toast.show();
            });
        }
    }

    public void hideToast(JSONObject msg) {

    }


}
