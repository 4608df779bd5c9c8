/*
 * Gives shared Android Handlers for posting work. One is bound to the main looper and is created
 * when the class loads. The other runs on a single background HandlerThread that is started lazily
 * on first use. post and postDelayed queue runnables on that background thread, so they run one at
 * a time in queue order.
 */
package com.garrarel.analytics.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 用来添加在主线程或业务线程的handler，待发送的消息
 */
public class HandlerUtil {
    private static final Handler mainHandler;

    private static final HandlerThread business0HandlerThread;
    private static Handler business0Handler;

    static
    {
        mainHandler = new Handler(Looper.getMainLooper());
        business0HandlerThread = new HandlerThread("GROWTH_BUSINESS_HANDLER");
    }

    /**
     * The thread is started only inside the locked null check, so it is started once. getLooper
     * waits until the started thread has prepared its looper.
     */
    public static Handler getBusinessHandler(){
        if (business0Handler == null) {
            synchronized (HandlerUtil.class) {
                if (business0Handler == null) {
                    business0HandlerThread.start();
                    business0Handler = new Handler(business0HandlerThread.getLooper());
                }
            }
        }
        return business0Handler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        getBusinessHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getBusinessHandler().postDelayed(runnable, delayMillis);
    }
}
