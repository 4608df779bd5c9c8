/*
 * Screen size and display-cutout checks. The size methods read DisplayMetrics from the default
 * display and prefer the noncompat fields through reflection, falling back to the public
 * widthPixels or heightPixels. hasNotchInScreen uses the platform cutout API from Android P on.
 * Before P it dispatches on the manufacturer name to one of four vendor-specific probes, and each
 * probe returns false when it fails.
 */
package com.lanrorex.basebiz.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Method;

public class ScreenUtils {



    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        // When the reflected field reads as null, the public widthPixels value is used instead.
        Integer widthPixelsInt = (Integer) ReflectUtils.reflect(display).field("noncompatWidthPixels").get();
        return widthPixelsInt != null ? widthPixelsInt : display.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        Integer heightPixelsInt = (Integer) ReflectUtils.reflect(display).field("noncompatHeightPixels").get();
        return heightPixelsInt != null ? heightPixelsInt : display.heightPixels;
    }

    /**
     * 华为是否有刘海屏
     *
     * @param context
     * @return
     */
    private static boolean hasNotchHw(Activity context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loads a vendor class by name through the activity's class loader and calls its
            // static method. Any failure, including the class being absent, silently yields false.
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }

        return ret;
    }

    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            // getRootWindowInsets returns null while the view is not attached, so an early call
            // reports no cutout.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return true;
                }
            }
            return false;
        } else {
            String manufacturer = Build.MANUFACTURER;
            // Below P, only four manufacturer names are matched, ignoring case; every other device
            // reports false.
            if (ObjectUtils.isEmpty(manufacturer)) {
                return false;
            } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                return hasNotchXiaoMi(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                return hasNotchOPPO(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            } else {
                return false;
            }
        }
    }

    /**
     * 检测oppo是否有刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // Queries a system feature flag by name; this probe has no exception handling.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature" + ".screen.heteromorphism");
    }

    /**
     * 检测vivo是否有刘海屏
     */
    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Invokes the static method with this fixed flag argument; any exception is logged and
            // the method returns false.
            return (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 检测xiaomi是否有刘海屏
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = {String.class, int.class};
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数数组
            Object[] params = {"ro.miui.notch", 0};
            // Reads the system property as an int with default 0, and only the value 1 counts as a
            // notch; reflection failures are logged and give false.
            Integer notch = (Integer) getInt.invoke(SystemProperties, params);
            if (notch == 1)
                ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
