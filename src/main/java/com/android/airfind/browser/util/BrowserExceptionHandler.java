/*
 * Reports each uncaught exception as a crash event to the analytics SDK, then hands it to the
 * default handler that was in place before. The constructor makes the new instance the process
 * default unless the current default is already a BrowserExceptionHandler. A second construction
 * therefore neither replaces nor wraps the first. The event carries the stack trace and, when it
 * can be read, this process's memory use.
 */
package com.android.airfind.browser.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;
import android.util.Pair;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;

/**
 * Uncaught exception handler for the Browser app.
 */
public class BrowserExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "BrowserExceptionHandler";
    /**
     * Null if no default handler existed or this instance was not installed; in either case
     * nothing is chained.
     */
    private Thread.UncaughtExceptionHandler srcExceptionHandler;
    private Context mContext;

    public BrowserExceptionHandler(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler srcEh = Thread.getDefaultUncaughtExceptionHandler();
        if (!(srcEh instanceof BrowserExceptionHandler)) {
            srcExceptionHandler = srcEh;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Reporting happens first because the previous handler may end the process.
        handleException(t, e);
        if (srcExceptionHandler != null) {
            srcExceptionHandler.uncaughtException(t, e);
        }
    }

    private void handleException(Thread thread, Throwable e) {
        // mem() is read twice, so the reported figure comes from a second reading. A result of 0
        // sends the event without the memory field.
        if (mem() != 0) {
            ValnevioAnalyticsSdk.getInstance().trackEvent(Constant.Event.CRASH,
                    Pair.create(Constant.Event.ERROR_STACK_TRACE, Log.getStackTraceString(e)),
                    Pair.create(Constant.Event.MEM_USAGE, String.valueOf(mem())));
        } else {
            ValnevioAnalyticsSdk.getInstance().trackEvent(Constant.Event.CRASH,
                    Constant.Event.ERROR_STACK_TRACE, Log.getStackTraceString(e));
        }
    }

    /**
     * Gives the total PSS of this process in kilobytes, looked up by the current pid. Any
     * exception, such as one from a null context, gives 0.
     */
    private int mem() {
        try {
            ActivityManager mgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] mem = mgr.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            return mem[0].getTotalPss();
        } catch (Exception e) {

            return 0;
        }
    }
}
