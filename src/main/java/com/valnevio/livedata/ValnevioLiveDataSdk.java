package com.valnevio.livedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.Logger;

import java.util.UUID;

/**
 * Entry point of the live-data SDK: holds the application context, the executors and the default
 * api key and user id that the repositories send with their requests.
 */
public final class ValnevioLiveDataSdk {
    private static final String TAG = "ValnevioLiveDataSdk";
    private static final String PREFERENCES = "ValnevioLiveData";
    private static final String PREF_USER_ID = "userId";
    // The app's own api key, the one its manifest gives the configuration SDK.
    private static final String META_API_KEY = "com.valnevio.configuration.apiKey";

    private static Context context;
    private static AppExecutors executors;
    private static String defaultApiKey;
    private static String defaultUserId;

    private ValnevioLiveDataSdk() {
    }

    /**
     * Runs once per process; later calls do nothing. The user id is made on the first start and
     * kept in shared preferences.
     */
    public static synchronized void initialize(Context context) {
        if (ValnevioLiveDataSdk.context != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object apiKey = metaData != null ? metaData.get(META_API_KEY) : null;
            defaultApiKey = apiKey != null ? apiKey.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e);
        }
        SharedPreferences preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        defaultUserId = preferences.getString(PREF_USER_ID, null);
        if (defaultUserId == null) {
            defaultUserId = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_USER_ID, defaultUserId).apply();
        }
        executors = new AppExecutors();
        ValnevioLiveDataSdk.context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static AppExecutors getExecutors() {
        return executors;
    }

    /**
     * True when the user has turned on the system's data saver (API 24 and later).
     */
    public static boolean isDataSavingMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null
                && connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static String getDefaultApiKey() {
        return defaultApiKey;
    }

    public static String getDefaultUserId() {
        return defaultUserId;
    }
}
