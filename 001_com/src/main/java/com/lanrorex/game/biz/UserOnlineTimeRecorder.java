/*
 * Reports the user's online time to the server about once a minute while the app is in the
 * foreground, a user is logged in and start() has been called. The static flags act as three gates
 * that startRecorder checks together, and a non-null timer marks a running recorder, so repeated
 * start calls schedule only one task. Account events and the onlineTimer foreground and background
 * callbacks start and stop the timer. Stopping first uploads the open interval. The baseline
 * timestamp moves only after a successful upload, so seconds from a failed request are carried
 * into the next report.
 */
package com.lanrorex.game.biz;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import cn.torsavex.manage.api.HabityApi;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiResultObserver;

import java.util.Timer;
import java.util.TimerTask;

public class UserOnlineTimeRecorder {
    /**
     * Baseline in uptime milliseconds; each report sends the seconds elapsed since this value, and
     * it is reset when a timer starts so time spent before the recorder ran is not counted.
     */
    private volatile static long lastReportTimeStamp = SystemClock.uptimeMillis();
    /**
     * Allows one request in flight; both onError and onResult clear it, so a tick that fires
     * during a slow request is skipped rather than sending an overlapping span.
     */
    private volatile static boolean isUploading = false;
    private volatile static boolean started = false;
    private volatile static Timer timer = null;
    private volatile static boolean isAppForeground = false;

    static {
        // Registered once, when the class is loaded; a login event tries to start the timer and
        // eventType 10 stops it, and any other event is ignored.
        AccountManager.getInstance().observeAccountEvent(new Observer<UserAccountEvent>() {
            @Override
            public void onChanged(UserAccountEvent event) {
                if (event.isLoginEvent()) {
                    startRecorder();
                } else if (event.eventType == 10) {
                    stopRecorder();
                }
            }
        }, true);


    }

    private UserOnlineTimeRecorder() {
    }
    /**
     * Until this is called, foreground and login triggers do nothing, because startRecorder
     * returns early while started is false.
     */
    public static void start() {
        started = true;
        startRecorder();
    }


    /**
     * All three conditions must hold at once: for example, after start() with the user logged in
     * but the app in the background, this returns and the next onForeground call starts the timer.
     */
    private synchronized static void startRecorder() {
        if (!started || !isAppForeground || !AccountManager.getInstance().isUserLogin())
            return;

        // Returning here keeps an already running timer and its baseline; resetting the baseline
        // below on a duplicate call would drop the seconds collected so far.
        if (timer != null) {
            return;
        }

        if (timer == null) {
            timer = new Timer("uploadOnlineTime");
        }
        lastReportTimeStamp = SystemClock.uptimeMillis();
        // The first upload is 60 s after start and then every 60 s at a fixed rate, on the Timer's
        // own thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                uploadOnlineTime();
            }
        }, 60 * 1000L, 60 * 1000L);
    }

    /**
     * Flushes the time accumulated since the last successful report before the timer is dropped,
     * so a short final interval is not lost. With no timer running, nothing was recorded.
     */
    private static void stopRecorder() {
        if (timer != null) {
            // Flushing before cancel sends the short final interval, for example 25 s after the
            // last tick, instead of losing it.
            uploadOnlineTime();
            timer.cancel();
            timer = null;
        }
    }


    private synchronized static void uploadOnlineTime() {
        if (isUploading) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Worked example: a baseline of 1,000,000 ms and now = 1,125,400 ms give 125 s; the 400 ms
        // remainder is dropped once the baseline moves to now.
        int onlineTime = (int) ((now - lastReportTimeStamp) / 1000);
        isUploading = true;
        HabityApi.updateOnlineTime(onlineTime).subscribe(new ApiResultObserver<ApiResponse<Object>>(null, false) {
            @Override
            protected void setup() {
                setIgnoreTokenInvalid(true);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                isUploading = false;
            }

            @Override
            protected void onResult(@NonNull ApiResponse<Object> objectApiResponse) {
                isUploading = false;
                // A failed response leaves the baseline in place, so the next tick reports the
                // failed span together with the new minute.
                if (objectApiResponse.isSucceed())
                    lastReportTimeStamp = now;
            }

        });
    }

    /**
     * onlineTimer only acts in the main process. onForeground sets the flag before calling
     * startRecorder because startRecorder checks it, and onBackground clears it and stops, which
     * also flushes the pending time.
     */
    public static Utils.OnAppStatusChangedListener onlineTimer = new Utils.OnAppStatusChangedListener() {

        @Override
        public void onForeground(Activity activity) {
            if (ProcessUtils.isMainProcess()) {
                isAppForeground = true;
                startRecorder();
            }
        }

        @Override
        public void onBackground(Activity activity) {
            if (ProcessUtils.isMainProcess()) {
                isAppForeground = false;
                stopRecorder();
            }
        }
    };


}
