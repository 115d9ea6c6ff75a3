package com.android.airfind.browsersdk.util;

import android.content.Context;
import android.webkit.WebSettings;

import com.android.airfind.browsersdk.BrowserSdk;

/**
 * Gives the browser's User-Agent: the system WebView's default one.
 */
public class UserAgentProvider {

    private static UserAgentProvider instance;

    private String userAgent;

    public static synchronized UserAgentProvider getInstance() {
        if (instance == null) {
            instance = new UserAgentProvider();
        }
        return instance;
    }

    /**
     * Read once from the SDK's context, then kept.
     */
    public synchronized String getUserAgent() {
        if (userAgent == null) {
            userAgent = getUserAgent(BrowserSdk.Companion.getContext());
        }
        return userAgent;
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
