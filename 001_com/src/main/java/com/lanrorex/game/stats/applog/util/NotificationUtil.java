/*
 * Inspects how system notifications look and whether the app may post them.
 * isDarkNotificationTheme builds an empty notification, inflates its default content layout, reads
 * the title's text color (or a TextView color found by walking the views) and measures its RGB
 * distance from black. isNotificationEnabled asks NotificationManager on API 24 and up, or
 * AppOpsManager through reflection on API 19 to 23. It records the outcome in the shared pushstat
 * string as "1", "0" or "-1".
 */
package com.lanrorex.game.stats.applog.util;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class NotificationUtil {
    /**
     * Used only to build the probe notification, which is never posted.
     */
    private static String notifyChannelId = "channel_notify_id";

    /**
     * Last outcome of isNotificationEnabled: "1" allowed, "0" blocked, "-1" not determined; null
     * until the first call.
     */
    public static String pushstat;

    /**
     * Breadth-first walk that uses the list as a queue; later TextViews overwrite earlier ones, so
     * the result is the color of the last TextView visited that is not opaque white, or 0 if there
     * is none.
     */
    private static int findColor(ViewGroup viewGroup) {
        int color = 0;
        LinkedList<ViewGroup> list = new LinkedList<ViewGroup>();
        list.add(viewGroup);
        while (list.size() > 0) {
            ViewGroup viewTree = list.getFirst();
            for (int i = 0; i < viewTree.getChildCount(); i++) {
                // 如果是viewGroup就再传递
                if (viewTree.getChildAt(i) instanceof ViewGroup) {
                    list.add((ViewGroup) viewTree.getChildAt(i));
                } else {
                    // 找到textView 并记录颜色
                    if (viewTree.getChildAt(i) instanceof TextView) {
                        // -1 is 0xFFFFFFFF, opaque white, which is skipped.
                        if (((TextView) viewTree.getChildAt(i)).getCurrentTextColor() != -1) {
                            color = ((TextView) viewTree.getChildAt(i)).getCurrentTextColor();
                        }
                    }
                }
            }
            // 移除已经遍历过的层级
            list.remove(viewTree);
        }
        return color;
    }

    // 判断 notification中title的颜色
    private static int getNotificationColor(Context context) {
        Notification notification = null;
        try {
            // A failure here leaves notification null, so the white default below is returned.
            notification = new NotificationCompat.Builder(context, notifyChannelId).build();
        }  catch (Exception e) {
            e.printStackTrace();
        }
        // White is far from black, so when no layout can be read isDarkNotificationTheme returns
        // true.
        int systemNotificationColor = Color.WHITE;
        if (notification != null && notification.contentView != null) {
            int layoutId = notification.contentView.getLayoutId();
            // Inflating with no parent gives a detached tree that is read only for colors.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null) {
                systemNotificationColor = ((TextView) viewGroup.findViewById(android.R.id.title))
                        .getCurrentTextColor();
            } else {
                systemNotificationColor = findColor(viewGroup);
            }
        } else {
            Log.e("getui", "getNotificationColor");
        }
        return systemNotificationColor;
    }

    /**
     * Returns true when the text color is at least 180 RGB units from black, that is, light text.
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // The text color is compared with black: dark text means a light notification theme.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    /**
     * 判断通知权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();
            pushstat = areNotificationsEnabled ? "1" : "0";
            return areNotificationsEnabled;
        } else if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                boolean allowed = ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                pushstat = allowed ? "1" : "0";
                return allowed;
            } catch (NoSuchMethodException e) {
                pushstat = "-1";
            } catch (NoSuchFieldException e) {
                pushstat = "-1";
            } catch (InvocationTargetException e) {
                pushstat = "-1";
            } catch (IllegalAccessException e) {
                pushstat = "-1";
            } catch (RuntimeException e) {
                // 获取权限失败时默认返回true，不影响使用
                pushstat = "-1";
                // An unexpected runtime failure reports enabled so callers carry on, while
                // pushstat still marks the state as unknown.
                return true;

            } catch (ClassNotFoundException e) {
                pushstat = "-1";
            }
        } else {
            pushstat = "-1";
            return true;
        }

        // Reached after any other caught reflection exception; like the pre-19 branch it reports
        // enabled, so only pushstat "-1" separates unknown from granted.
        return true;
    }

    private static boolean isSimilarColor(int baseColor, int color) {
        // Forcing full alpha means only the red, green and blue channels are compared.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int redDis = Color.red(simpleColor) - Color.red(simpleBaseColor);
        int greenDis = Color.green(simpleColor) - Color.green(simpleBaseColor);
        int blueDis = Color.blue(simpleColor) - Color.blue(simpleBaseColor);
        // Euclidean RGB distance: grey 0x606060 against black gives sqrt(3 × 96²) ≈ 166.3, which
        // counts as similar, while 0x808080 gives about 221.7, which does not.
        double distance = Math.sqrt((redDis * redDis) + (greenDis * greenDis) + (blueDis * blueDis));
        if (distance < 180.0d)
            return true;
        else
            return false;
    }

}
