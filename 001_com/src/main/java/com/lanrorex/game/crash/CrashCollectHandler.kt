/*
 * Catches uncaught exceptions on the main thread and keeps the app alive after the ones it
 * recognises as ignorable. init saves the current default handler, installs this one, and in the
 * main process restarts the main message loop after each throw. Both paths lead to
 * uncaughtException, which filters by process and thread and asks handleException whether to
 * ignore the exception. Otherwise, if a previous handler exists, it closes all pages and either
 * relaunches or exits, using a crash time kept in preferences. init must run once before any of
 * this applies.
 */
package com.lanrorex.game.crash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lanrorex.basebiz.utils.ToastUtil
import kotlin.LazyThreadSafetyMode

class CrashCollectHandler : Thread.UncaughtExceptionHandler {
    companion object {
        /**
         * Single shared instance, built once on first access under a lock.
         */
        val instance: CrashCollectHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashCollectHandler()
        }

        /**
         * 上次崩溃时间
         */
        val KEY_LAST_CRASH_TIME = "KEY_LAST_CRASH_TIME"
    }

    var mContext: Context? = null
    var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Preferences file "crash", which holds only the last crash time.
     */
    val spUtils: SPUtils = SPUtils.getInstance("crash")

    /**
     * 仅仅主进程是否捕获异常
     */
    var mOnlyMainProcess = true


    /**
     * Returns true when the exception should be swallowed, and false for null or anything not
     * matched below, so only unmatched exceptions reach the close, relaunch or exit path.
     */
    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) return false

        /**
         * 忽略 DeadSystemException
         */
        if (ex?.message?.contains("DeadSystemException") == true) {
            return true
        }
        /**
         * 忽略 BadTokenException
         */
        if (ex is WindowManager.BadTokenException) {
            return true
        }
        /**
         * 穿山甲sdk 及前台服务未及时调用 startForeground 的异常
         */
        if (ex?.message?.contains("com.bytedance.sdk.openadsdk") == true ||
            ex?.message?.contains("com.pgl.sys.ces.a.meta") == true ||
            ex?.message?.contains("Context.startForegroundService() did not then call Service.startForeground()") == true
        ) {
            return true
        }
        return false
    }


    fun init(pContext: Context) {
        mContext = pContext
        // The old handler must be read before this one replaces it; read afterwards it would be
        // this object, and chaining to it would recurse.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        LoadedApkHuaWei.hookHuaWeiVerifier(pContext)

        //在主线程消息循环中捕获异常, 异常后继续循环
        if (mOnlyMainProcess && !ProcessUtils.isMainProcess()) return
        // Looper.loop runs the main queue from inside this posted task, so an exception from any
        // later message lands in the catch and the while loop starts the queue again.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                while (true) {
                    try {
                        Looper.loop()
                    } catch (e: Throwable) {
                        uncaughtException(Thread.currentThread(), e)
                    }
                }
            }
        })
    }


    override fun uncaughtException(t: Thread?, e: Throwable?) {
        e?.printStackTrace()
        // The exception has already been printed; leaving here skips the previous handler as well.
        if (mOnlyMainProcess && !ProcessUtils.isMainProcess()) return

        // Exceptions from threads not named "main" are printed and go no further.
        if (!ObjectUtils.equals(t?.name, "main")) return
        if (handleException(e)) {
            //如果用户欲忽略此异常，则此处不做任何处理
        } else {
            // Without a previous handler, a non-ignored exception is only printed and the app
            // keeps running. Otherwise the toast, the crash time and the relaunch run first; a crash
            // close to the last one then goes on to the previous handler (the system's ends the
            // process) before the exit.
            if (mDefaultHandler != null) {
                ToastUtil.toastLongMessage("很抱歉,程序出现异常,即将退出");
                //关闭所有页面, 距上次崩溃超过20秒则重启应用, 否则退出
                ThreadUtils.runOnUiThreadDelayed(object : Runnable {
                    override fun run() {
                        ActivityUtils.finishAllActivities(false)

                        val currentTimeMillis = System.currentTimeMillis()
                        val lastCrashTime = spUtils.getLong(KEY_LAST_CRASH_TIME, currentTimeMillis)
                        // Written synchronously, before the relaunch or exit below ends the
                        // process.
                        spUtils.put(KEY_LAST_CRASH_TIME, currentTimeMillis, true)
                        if (currentTimeMillis - lastCrashTime > 2 * 1000 * 10) {
                            AppUtils.relaunchApp(true)
                        } else {
                            mDefaultHandler?.uncaughtException(t, e)
                            AppUtils.exitApp()
                        }

                    }
                }, 2000)
            }
        }
    }

}
