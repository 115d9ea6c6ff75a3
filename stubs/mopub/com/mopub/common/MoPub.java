/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** SDK entry point: initialisation completes on the next main-loop turn, with no network. */
public class MoPub {
    private static boolean sdkInitialized;

    private MoPub() {}

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /** Marks the SDK initialised and calls the listener, on the main thread, after this call returns. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
            SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sdkInitialized = true;
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }
}
