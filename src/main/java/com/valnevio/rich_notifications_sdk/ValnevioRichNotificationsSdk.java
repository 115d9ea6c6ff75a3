package com.valnevio.rich_notifications_sdk;

import android.content.Context;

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
