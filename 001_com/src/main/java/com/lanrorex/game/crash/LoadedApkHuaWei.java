package com.lanrorex.game.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Huawei ROMs cap how many broadcast receivers an app may register and crash past the cap
 * ("Register too many Broadcast Receivers") unless the package is on the ROM's white list. This
 * puts the app's package on that list; on other devices, or when the fields are not found, it does
 * nothing.
 */
public class LoadedApkHuaWei {

    @SuppressWarnings("unchecked")
    public static void hookHuaWeiVerifier(Context context) {
        // The comparison ignores case. Every other maker returns here without touching anything.
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            // mLoadedApk is a field of Application, so the application context is used rather than
            // the one passed in.
            Context app = context.getApplicationContext();
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(app);
            // If any field is missing on this ROM, this chain throws and ends in the catch, and
            // nothing is changed.
            Field receiverResourceField = loadedApk.getClass().getDeclaredField("mReceiverResource");
            receiverResourceField.setAccessible(true);
            Object receiverResource = receiverResourceField.get(loadedApk);
            Field whiteListField = receiverResource.getClass().getDeclaredField("mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(receiverResource);
            // Each call appends again. Nothing checks whether the name is already listed.
            String packageName = app.getPackageName();
            // An array cannot grow, so a copy with the name appended is written back. A list is
            // extended in place.
            if (whiteList instanceof String[]) {
                List<String> names = new ArrayList<>(Arrays.asList((String[]) whiteList));
                names.add(packageName);
                whiteListField.set(receiverResource, names.toArray(new String[0]));
            } else if (whiteList instanceof List) {
                ((List<String>) whiteList).add(packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
