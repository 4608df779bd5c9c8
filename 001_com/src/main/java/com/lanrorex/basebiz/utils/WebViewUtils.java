/*
 * On Android P and later, gives each non-main process its own WebView data directory, suffixed
 * with the process name.
 */
package com.lanrorex.basebiz.utils;

import android.os.Build;
import android.webkit.WebView;

import com.blankj.utilcode.util.ProcessUtils;

public class WebViewUtils {
    public static void setWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!ProcessUtils.isMainProcess()) {
                // Android accepts this only before WebView is first used in the process; a failure
                // is only logged.
                try {
                    WebView.setDataDirectorySuffix(ProcessUtils.getCurrentProcessName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
