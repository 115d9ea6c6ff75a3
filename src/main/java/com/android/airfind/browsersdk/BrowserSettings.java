package com.android.airfind.browsersdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's settings, kept in shared preferences. Private browsing runs
 * in its own process, whose name says so.
 */
public class BrowserSettings {
    private static final String PREFERENCES = "BrowserSettings";

    private static BrowserSettings instance;

    private final SharedPreferences preferences;
    private final boolean privacyModeEnabled;

    private BrowserSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        privacyModeEnabled = Application.getProcessName().contains("privateBrowsing");
    }

    public static synchronized BrowserSettings getInstance() {
        if (instance == null) {
            instance = new BrowserSettings(BrowserSdk.Companion.getContext());
        }
        return instance;
    }

    public boolean isPrivacyModeEnabled() {
        return privacyModeEnabled;
    }
}
