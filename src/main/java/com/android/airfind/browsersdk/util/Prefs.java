/*
 * Stores strings in the private "Prefs" SharedPreferences of the SDK's context; apply() writes to
 * disk asynchronously, so putString returns before the write finishes.
 */
package com.android.airfind.browsersdk.util;

import android.content.Context;

import com.android.airfind.browsersdk.BrowserSdk;

/**
 * The browser's general preferences file.
 */
public final class Prefs {
    private static final String PREFERENCES = "Prefs";

    private Prefs() {
    }

    public static void putString(String key, String value) {
        BrowserSdk.Companion.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
