/*
 * Logs the package name each time an app is installed or removed on the device. register keeps the
 * one receiver in a static field, so only the first call registers anything and later calls return
 * at once. onReceive ignores any intent without a data URI.
 */
package com.lanrorex.game.stats.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.LogUtils;

/**
 * Hears apps being installed or removed on the device and logs the package.
 */
public class AppInstalledReceiver extends BroadcastReceiver {
    private static final String TAG = "AppInstalled";
    private static AppInstalledReceiver sReceiver;

    /**
     * Registers one receiver for the process; later calls do nothing.
     */
    public static void register(Context context) {
        if (sReceiver != null) {
            return;
        }
        sReceiver = new AppInstalledReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package broadcasts carry a package: URI, and a filter without this data scheme would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(sReceiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a data URI there is no package name to log.
        if (intent == null || intent.getData() == null) {
            return;
        }
        // For a URI package:com.example.app the scheme-specific part is com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            LogUtils.iTag(TAG, "installed", packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            LogUtils.iTag(TAG, "removed", packageName);
        }
    }
}
