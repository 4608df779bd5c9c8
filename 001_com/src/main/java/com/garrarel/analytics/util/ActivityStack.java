/*
 * Tracks whether the app is in the foreground by counting started activities through Application
 * lifecycle callbacks, and records app-start and app-end events at each transition. init must be
 * called with the Application. It seeds the counter and the stack from activities that are already
 * alive (found by reflection) and remembers their names, so that their first onActivityStarted is
 * not counted twice. Moving to the foreground calls reportStart, which records APP_START. Moving
 * to the background records APP_END and PLAY_GAME with the session duration. Both paths flush
 * GrowthReportHelper at once.
 */
package com.garrarel.analytics.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrarel.analytics.AutoEventId;
import com.garrarel.analytics.GrowthDataApi;
import com.garrarel.analytics.report.GrowthReportHelper;
import com.garrarel.analytics.report.JsonFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 页面管理类
 */
public class ActivityStack {

    private static volatile ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * Activities are added on resume if absent and removed on destroy.
     */
    private Stack<Activity> stack = new Stack<>();

    // 存储当前开始，但是遗漏了的页面信息
    private List<String> preInitActivityNames = new CopyOnWriteArrayList<>();

    // 前台活动页面数量， 在后台运行为0
    private volatile AtomicInteger mActivityCount = new AtomicInteger();

    /**
     * Timestamps in milliseconds. mEndTime stays 0 until the first background transition, and
     * reportStart uses that to tell a first start from a return to the foreground.
     */
    private long mStartTime;
    private long mEndTime;
    // The last stop was a configuration change (e.g. rotation), so its activity comes straight back.
    private boolean mChangingConfigurations;

    /**
     * Constructing the singleton records the first APP_START right away, because mStartTime is
     * still 0 at that point.
     */
    private ActivityStack() {
        reportStart();
    }

    /**
     *  根据反射获取当前活动的页面
     */
    public static List<Activity> getAllActivities() {
        // Walks the framework's internal activity table through reflection. Any failure is
        // printed, and the method returns whatever was collected so far, which may be an empty
        // list.
        List<Activity> activities = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object object = currentActivityThreadMethod.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<Object, Object> mActivities = (Map<Object, Object>) mActivitiesField.get(object);
            for (Map.Entry<Object, Object> entry : mActivities.entrySet()) {
                Object activityRecord = entry.getValue();
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activities.add(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return activities;
    }

    /**
     * 判断进程是否在前台
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) return false;
            // The app's own process is found by name, and it counts as foreground only at
            // IMPORTANCE_FOREGROUND.
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                // The name of the process that this object is associated with.
                if (TextUtils.equals(context.getApplicationInfo().processName, processInfo.processName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *  判断进程是否在后台
     */
    public static boolean isInBackground() {
        final ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        boolean isInBackground = true;
        // On API 16 and above, the importance comes from getMyMemoryState. Older versions fall
        // back to scanning the running processes with the stored application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.getMyMemoryState(myProcess);
            if (myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isInBackground = false;
            }
        } else {
            isInBackground = !isAppRunningForeground(ContextUtils.getAppContext());
        }
        return isInBackground;
    }

    // 注册页面生命周期监听，需要传入Application
    public void init(final Context context) {
        // Any context that is not an Application is ignored entirely, and no callbacks are
        // registered.
        if (context instanceof Application) {
            ContextUtils.setApplicationContext(context);

            List<Activity> activities = getAllActivities();
            for (Activity activity : activities) {
                // Each name of an already-alive activity is stored once, so its later
                // onActivityStarted can be matched and not counted again.
                if (!preInitActivityNames.contains(activity.getLocalClassName())) {
                    preInitActivityNames.add(activity.getLocalClassName());
                }
            }
            // The counter starts at the number of activities found; for example, 2 found means a
            // count of 2 before any callback arrives.
            mActivityCount.set(activities.size());
            if (!activities.isEmpty()) {
                stack.addAll(activities);
            }

            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    //  APP启动或回到前台时上报
                    if (mActivityCount.get() == 0 && !mChangingConfigurations) {
                        // A count of 0 means the app was in the background or has just started.
                        // After a configuration change the activity comes straight back, so no new
                        // start is reported.
                        reportStart();
                    }
                    // remove returns true for a pre-seeded activity that init has already counted,
                    // so it is not counted again; any other start increments the counter.
                    if (!preInitActivityNames.remove(activity.getLocalClassName())) {
                        mActivityCount.addAndGet(1);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // If the counter is 0 and no pre-seeded names remain, a resume without a
                    // counted start sets the counter to 1, so the app is not taken for being in
                    // the background.
                    if (mActivityCount.get() == 0 && preInitActivityNames.isEmpty())
                        mActivityCount.addAndGet(1);
                    if (!stack.contains(activity)) {
                        stack.add(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The decrement comes before the check: on the last stop the count goes from 1
                    // to 0, which makes isInBackGround true.
                    mActivityCount.decrementAndGet();
                    mChangingConfigurations = activity.isChangingConfigurations();
                    // Both the counter and the system importance are checked, so either one alone
                    // can trigger the background report; a configuration change triggers none.
                    if (!mChangingConfigurations && isInBackGround()) {
                        //将未执行的清空
                        preInitActivityNames.clear();
                        // Duration is measured from the last reportStart; for example, a start at
                        // 1000 and a stop at 61000 gives a "duration" of 60000 ms. Both events
                        // share the same properties object.
                        mEndTime = System.currentTimeMillis();
                        JSONObject properties = new JsonFactory().put("duration", mEndTime - mStartTime).build();
                        GrowthDataApi.getInstance().track(AutoEventId.APP_END, properties);
                        GrowthDataApi.getInstance().track(AutoEventId.PLAY_GAME, properties);
                        // The flush is forced so that the end events are sent now rather than
                        // waiting for the 15-second poll.
                        GrowthReportHelper.getInstance().flush();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    stack.remove(activity);
                }
            });
        }
    }

    /**
     *  获取当前是否在后台运行的状态
     */
    public boolean isInBackGround() {
        // True when no counted activity is started, or when the system reports the process as not
        // in the foreground.
        return mActivityCount.get() == 0 || isInBackground();
    }

    /**
     * 上报aggstart事件
     */
    public void reportStart() {
        // Runs on the first call (mStartTime is 0) and after any background transition (mEndTime
        // is set); repeated calls before then do nothing. For example, an end at 100000 and a
        // restart at 130000 gives a start_from_background of 30000 ms. mEndTime is never reset
        // here, so once it is set, every later call reports.
        if (mEndTime != 0 || mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
            JSONObject properties = null;
            if (mEndTime != 0) {
                properties = new JsonFactory().put("start_from_background", (mStartTime - mEndTime)).build();
            }
            GrowthDataApi.getInstance().track(AutoEventId.APP_START, properties);
            GrowthReportHelper.getInstance().flush();
        }
    }
}
