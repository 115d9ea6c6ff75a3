package com.android.airfind.browsersdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids kept in the app's shared preferences: the advertising id (which is also the user id the
 * news backend gets) and the phone number of the last tel: link.
 */
public final class AfSharedPrefManager {
    private static final String PREFERENCES = "AfSharedPref";
    private static final String ADVERTISING_ID = "advertisingId";
    private static final String PHONE = "phone";

    private static SharedPreferences preferences;

    private AfSharedPrefManager() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        if (preferences == null) {
            init(BrowserSdk.Companion.getContext());
        }
        return preferences;
    }

    public static void storeToPref(String advertisingId) {
        preferences().edit().putString(ADVERTISING_ID, advertisingId).apply();
    }

    public static String loadFromPref() {
        return preferences().getString(ADVERTISING_ID, "");
    }

    public static void storePhone(String phone) {
        preferences().edit().putString(PHONE, phone).apply();
    }

    public static String retrievePhone() {
        return preferences().getString(PHONE, null);
    }
}
