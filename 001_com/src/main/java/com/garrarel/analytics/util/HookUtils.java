/*
 * Installs a process-wide uncaught exception handler that records a crash event, carrying the
 * exception message, through GrowthDataApi. It then passes the exception on to whatever default
 * handler was set before.
 */
package com.garrarel.analytics.util;

import com.garrarel.analytics.AutoEventId;
import com.garrarel.analytics.GrowthDataApi;
import com.garrarel.analytics.report.JsonFactory;

public class HookUtils {
    public static void hookCrashReportHandler(){
        try {
            // The previous default handler is captured before it is replaced, so the new handler
            // can chain to it.
            final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    try {
                        // Tracking happens before delegation because the earlier handler may end
                        // the process. An exception while tracking is caught here so that
                        // delegation still runs.
                        GrowthDataApi.getInstance().trackImmediate(AutoEventId.APP_CRASH,
                                new JsonFactory()
                                        .put("app_crashed_reason", throwable.getMessage())
                                        .build());
                    } catch (Exception e) {
                        //ignore
                        e.printStackTrace();
                    }
                    if(uncaughtExceptionHandler != null){
                        uncaughtExceptionHandler.uncaughtException(thread, throwable);
                    }
                }
            });
        }catch (Exception e){
            //ignore
            e.printStackTrace();
        }

    }
}
