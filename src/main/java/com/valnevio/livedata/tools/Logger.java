package com.valnevio.livedata.tools;

import timber.log.Timber;

/**
 * Error logging of the live-data SDK, through Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void e(String tag, Throwable throwable) {
        Timber.tag(tag).e(throwable);
    }

    public static void e(Throwable throwable) {
        Timber.e(throwable);
    }
}
