package com.android.airfind.browsersdk;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.android.airfind.browsersdk.util.AdvertisingId;
import com.android.airfind.browsersdk.util.BrowserExceptionHandler;
import com.android.airfind.browsersdk.util.ConfigurationHelper;
import com.android.valnevio.browsersdk.R;
import com.braze.Braze;
import com.valnevio.analytics.performance.ValnevioPerformance;
import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.network_helper.NetworkHelper;
import com.valnevio.rich_notifications_sdk.ValnevioRichNotificationsSdk;

/**
 * The app: creates the BrowserSdk and starts the SDKs the browser calls. WorkManager starts on
 * first use.
 */
public class BrowserApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        new BrowserSdk(this);
        // Since Android 9 one process at a time may use a WebView data directory: the private
        // browser's process keeps its own (its cookies too), apart from the normal browser's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && BrowserSettings.getInstance().isPrivacyModeEnabled()) {
            WebView.setDataDirectorySuffix("privateBrowsing");
        }
        NetworkHelper.INSTANCE.initialize(this);
        ConfigurationHelper.initValnevioConfigurationSdk(this);
        ValnevioAnalyticsSdk.initialize(this);
        ValnevioPerformance.initialize(this);
        ValnevioLiveDataSdk.initialize(this);
        ValnevioRichNotificationsSdk.initialize(this, R.drawable.ic_stat_notification_icon, BrowserSdk.Companion.getInstance().getDebug());
        new BrowserExceptionHandler(this);
        // The ad id, kept through AfSharedPrefManager, is the user id the news backend gets.
        new AdvertisingId(this).execute();
        // The remote "braze" parameter switches Braze on; off it keeps quiet.
        if (ConfigurationHelper.getBraze()) {
            Braze.enableSdk(this);
        } else {
            Braze.disableSdk(this);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Private browsing runs in a second process; work is scheduled from the main one.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
