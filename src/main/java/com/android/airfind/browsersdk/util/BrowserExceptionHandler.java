/*
 * Installs itself as the process-wide default handler for uncaught exceptions. It reports each
 * crash to the analytics SDK with its stack trace and, when readable, the process memory use, then
 * hands the exception to whichever handler was installed before it. Creating another instance
 * while one is already installed leaves the first one in place and chains nothing.
 */
package com.android.airfind.browsersdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;

public class BrowserExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BrowserExceptionHandler";
    private Thread.UncaughtExceptionHandler previousHandler;

    public BrowserExceptionHandler(Context context) {
        mContext = context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previousHandler instanceof BrowserExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else {
            previousHandler = null;
        }
    }

    private Context mContext;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleException(t, e);
        if (null != previousHandler) {
            // Forwarding after the report lets the earlier handler still act on the crash once the
            // event is recorded.
            previousHandler.uncaughtException(t, e);
        }

    }

    private void handleException(Thread t, Throwable e) {
        // Zero means memory could not be read, so the event then carries only the stack trace.
        int memUsage = mem();
        if (memUsage != 0) {
            ValnevioAnalyticsSdk.getInstance().trackEvent("Crash",
                    Pair.create("errorStackTrace", Log.getStackTraceString(e)),
                    Pair.create("memUsageKb", String.valueOf(memUsage)));
        } else {
            ValnevioAnalyticsSdk.getInstance().trackEvent("Crash",
                    "errorStackTrace",
                    Log.getStackTraceString(e));
        }
    }

    private int mem() {
        try {
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] info = manager
                    .getProcessMemoryInfo(new int[]{Process.myPid()});
            // Total PSS of this process in kilobytes. Any failure, including a missing service,
            // falls through to 0.
            return info[0].getTotalPss();
        } catch (Exception ignored) { }
        return 0;
    }

}
