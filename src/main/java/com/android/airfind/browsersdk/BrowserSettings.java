/*
 * Wraps the "BrowserSettings" shared preferences behind a lazily created singleton built from
 * BrowserSdk's context. It holds user choices (search provider, theme, home page, the privacy
 * dialog and overflow flags). It also caches backend responses for the home page configuration,
 * geo IP and news, each with a timestamp key and a LiveData view over its response key. Private
 * mode is decided once, from the process name, and then picks which screens the UI opens and
 * whether WebViews save form data. syncManagedSettings pushes settings into the open tabs'
 * WebViews once a UI has been set.
 */
package com.android.airfind.browsersdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;

import com.android.airfind.browsersdk.home.SearchProvider;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.util.ConfigurationHelper;
import com.android.airfind.browsersdk.util.livedata.SharedPreferenceStringLiveData;

import java.util.List;

/**
 * The browser's settings and cached backend responses, kept in shared preferences. Private
 * browsing runs in its own process, whose name says so.
 */
public class BrowserSettings {
    /**
     * The private-browsing process opens a file of this same name.
     */
    private static final String PREFERENCES = "BrowserSettings";
    private static final String PREF_PRIVACY_DIALOG_SHOWN = "privacyDialogShown";
    private static final String PREF_OVERFLOW_NEW_ITEM = "overflowNewItem";
    private static final String PREF_SEARCH_PROVIDER = "searchProvider";
    private static final String PREF_THEME = "theme";
    private static final String PREF_HOME_PAGE = "homepage";
    /**
     * Each cached response pairs a string key with a timestamp key; the LiveData getters watch
     * only the string keys.
     */
    private static final String PREF_HOME_PAGE_CONFIGURATION = "homePageConfigurationResponse";
    private static final String PREF_HOME_PAGE_CONFIGURATION_TIMESTAMP = "lastConfigurationTimestamp";
    private static final String PREF_GEO_IP = "geoIpResponse";
    private static final String PREF_GEO_IP_TIMESTAMP = "geoIpLastTimeStamp";
    private static final String PREF_NEWS = "newsResponse";
    private static final String PREF_NEWS_TIMESTAMP = "lastNewsTimestamp";

    /**
     * Created on the first getInstance and kept for the process's lifetime, so each process has
     * its own.
     */
    private static BrowserSettings instance;

    private final SharedPreferences preferences;
    private final boolean privacyModeEnabled;
    private BaseUi ui;

    private BrowserSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Fixed at construction: a process whose name contains "privateBrowsing" is private, and
        // an empty name from processName counts as not private.
        privacyModeEnabled = processName(context).contains("privateBrowsing");
    }

    /**
     * This process's name; Application.getProcessName() came with Android 9.
     */
    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Before Android 9 the name is found by matching this process's pid among the running app
        // processes; a null list or no match gives an empty string.
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /**
     * Synchronized so that two threads calling at once build only one instance. It needs
     * BrowserSdk to exist already, and BrowserApplication.onCreate creates that first.
     */
    public static synchronized BrowserSettings getInstance() {
        if (instance == null) {
            instance = new BrowserSettings(BrowserSdk.Companion.getContext());
        }
        return instance;
    }

    public boolean isPrivacyModeEnabled() {
        return privacyModeEnabled;
    }

    public boolean defaultPrivateBrowsing() {
        // Read from the remote configuration on each call, not stored in these preferences.
        return ConfigurationHelper.getDefaultPrivateBrowsing();
    }

    public boolean isPrivacyDialogShown() {
        return preferences.getBoolean(PREF_PRIVACY_DIALOG_SHOWN, false);
    }

    public void setPrivacyDialogShown() {
        preferences.edit().putBoolean(PREF_PRIVACY_DIALOG_SHOWN, true).apply();
    }

    public void setUi(BaseUi ui) {
        this.ui = ui;
    }

    /**
     * Applies the settings to the WebView of every open tab.
     */
    public void syncManagedSettings() {
        // Does nothing until setUi has been called, even if tabs are open.
        if (ui == null) {
            return;
        }
        for (int i = 0; i < TabControl.getInstance().getTabCount(); i++) {
            WebView webView = TabControl.getInstance().getTab(i).getWebView();
            // Tabs without a WebView yet are skipped and get no settings from this call.
            if (webView != null) {
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                // Form data is saved only outside private browsing.
                settings.setSaveFormData(!privacyModeEnabled);
            }
        }
    }

    /**
     * True once the overflow menu has been opened, so its "new" badge is no longer shown.
     */
    public boolean hasOverflowNewItem() {
        return preferences.getBoolean(PREF_OVERFLOW_NEW_ITEM, false);
    }

    public void setOverflowNewItem(Boolean seen) {
        preferences.edit().putBoolean(PREF_OVERFLOW_NEW_ITEM, seen).apply();
    }

    public SearchProvider getSearchProvider() {
        // With nothing stored, null is passed to SearchProvider.fromValue.
        return SearchProvider.Companion.fromValue(preferences.getString(PREF_SEARCH_PROVIDER, null));
    }

    public void setSearchProvider(SearchProvider searchProvider) {
        preferences.edit().putString(PREF_SEARCH_PROVIDER, searchProvider.getValue()).apply();
    }

    /**
     * One of AppCompatDelegate's night modes.
     */
    public int getTheme() {
        // Follows the system's night mode when no theme is stored.
        return preferences.getInt(PREF_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public String getHomePage() {
        // A stored home page wins; otherwise the remote configuration's home page URL is the
        // default, read afresh on each call.
        return preferences.getString(PREF_HOME_PAGE, ConfigurationHelper.getHomepageUrl());
    }

    public String getHomePageConfigurationResponse() {
        return preferences.getString(PREF_HOME_PAGE_CONFIGURATION, null);
    }

    public void setHomePageConfigurationResponse(String response) {
        // Unlike setGeoIpResponse, this does not stamp the time; setLastConfigurationTimestamp
        // does that separately.
        preferences.edit().putString(PREF_HOME_PAGE_CONFIGURATION, response).apply();
    }

    public long getLastConfigurationTimestamp() {
        // Returns 0 until a timestamp has been stored.
        return preferences.getLong(PREF_HOME_PAGE_CONFIGURATION_TIMESTAMP, 0);
    }

    public void setLastConfigurationTimestamp(long timestamp) {
        preferences.edit().putLong(PREF_HOME_PAGE_CONFIGURATION_TIMESTAMP, timestamp).apply();
    }

    public LiveData<String> getHomePageConfigurationResponseLiveData() {
        // Each call builds a new LiveData over the key, so separate calls do not share one
        // instance.
        return new SharedPreferenceStringLiveData(preferences, PREF_HOME_PAGE_CONFIGURATION, null);
    }

    public String getGeoIpResponse() {
        return preferences.getString(PREF_GEO_IP, null);
    }

    /**
     * Also stamps the time, which getGeoIpLastTimeStamp returns.
     */
    public void setGeoIpResponse(String response) {
        // The response and its time go in one edit and are applied together; the time is
        // wall-clock milliseconds.
        preferences.edit().putString(PREF_GEO_IP, response)
                .putLong(PREF_GEO_IP_TIMESTAMP, System.currentTimeMillis()).apply();
    }

    public long getGeoIpLastTimeStamp() {
        return preferences.getLong(PREF_GEO_IP_TIMESTAMP, 0);
    }

    public LiveData<String> getGeoIpResponseLiveData() {
        return new SharedPreferenceStringLiveData(preferences, PREF_GEO_IP, null);
    }

    public String getNewsResponse() {
        return preferences.getString(PREF_NEWS, null);
    }

    public void setNewsResponse(String response) {
        // Does not stamp the time either; setLastNewsTimestamp sets it separately.
        preferences.edit().putString(PREF_NEWS, response).apply();
    }

    public long getLastNewsTimestamp() {
        return preferences.getLong(PREF_NEWS_TIMESTAMP, 0);
    }

    public void setLastNewsTimestamp(long timestamp) {
        preferences.edit().putLong(PREF_NEWS_TIMESTAMP, timestamp).apply();
    }

    public LiveData<String> getNewsResponseLiveData() {
        return new SharedPreferenceStringLiveData(preferences, PREF_NEWS, null);
    }
}
