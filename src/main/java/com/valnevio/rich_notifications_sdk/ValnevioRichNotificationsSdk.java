package com.valnevio.rich_notifications_sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.valnevio.rich_notifications_sdk.worker.RetrieveAdvertisingIdWork;

/**
 * Rich push notifications: what the app gives the SDK at start.
 */
public final class ValnevioRichNotificationsSdk {
    private static Context context;
    private static int notificationIcon;
    private static boolean testMode;

    private ValnevioRichNotificationsSdk() {
    }

    /**
     * @param notificationIcon the small icon of the notifications posted
     * @param testMode         true to use the notification backend's staging server
     */
    public static void initialize(Context context, int notificationIcon, boolean testMode) {
        ValnevioRichNotificationsSdk.context = context.getApplicationContext();
        ValnevioRichNotificationsSdk.notificationIcon = notificationIcon;
        ValnevioRichNotificationsSdk.testMode = testMode;
        RichNotificationsPreferences.setConsumerAppId(context.getPackageName());
        try {
            RichNotificationsPreferences.setConsumerAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // the ad id goes out as the user's id; named apart from the analytics SDK's own ad-id work
        WorkManager.getInstance(context).beginUniqueWork("RichNotifications" + RetrieveAdvertisingIdWork.WORK_TAG,
                ExistingWorkPolicy.REPLACE, RetrieveAdvertisingIdWork.createWorkRequest()).enqueue();
    }

    public static Context getContext() {
        return context;
    }

    public static int getNotificationIcon() {
        return notificationIcon;
    }

    public static boolean getTestMode() {
        return testMode;
    }
}
