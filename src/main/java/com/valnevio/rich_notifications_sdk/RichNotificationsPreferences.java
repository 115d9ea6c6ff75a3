/*
 * Reads and writes the SDK's settings as string and long values in one private SharedPreferences
 * file. The file is fetched on every call through ValnevioRichNotificationsSdk.getContext(), so
 * that context must be available before any method here is used. Setters use apply(), which
 * updates the in-memory values at once and writes to disk asynchronously. A missing string key
 * reads as an empty string, except the access token, which reads as null.
 */
package com.valnevio.rich_notifications_sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Class responsible for accessing SharedPreferences
 */
public class RichNotificationsPreferences {

    private static SharedPreferences getSharedPreferences() {
        return ValnevioRichNotificationsSdk.getContext().getSharedPreferences("rich_notification_v2_preferences", Context.MODE_PRIVATE);
    }

    public static String getConsumerAppVersion() {
        return getSharedPreferences().getString("appVersion", "");
    }

    public static void setConsumerAppVersion(String appVersion) {
        getSharedPreferences().edit().putString("appVersion", appVersion).apply();
    }

    public static String getTopic() {
        return getSharedPreferences().getString("topic", "");
    }

    public static void setTopic(String topic) {
        getSharedPreferences().edit().putString("topic", topic).apply();
    }

    public static String getConsumerAppId() {
        return getSharedPreferences().getString("appId", "");
    }

    public static void setConsumerAppId(String appId) {
        getSharedPreferences().edit().putString("appId", appId).apply();
    }

    /**
     * When no lastSeen has been stored, the current time is returned, so a first read reports
     * "now" rather than epoch zero.
     */
    public static Date getLastSeen() {
        return new Date(getSharedPreferences().getLong("lastSeen", System.currentTimeMillis()));
    }

    /**
     * lastSeen must be non-null; its millisecond time is what gets stored.
     */
    public static void setLastSeen(Date lastSeen) {
        getSharedPreferences().edit().putLong("lastSeen", lastSeen.getTime()).apply();
    }

    public static void setAdsId(String adsId) {
        getSharedPreferences().edit().putString("adsId", adsId).apply();
    }

    public static String getAdsId() {
        return getSharedPreferences().getString("adsId", "");
    }

    public static String getFCMToken() {
        return getSharedPreferences().getString("fcmToken", "");
    }

    public static void setFcmToken(String fcmToken) {
        getSharedPreferences().edit().putString("fcmToken", fcmToken).apply();
    }

    /**
     * Defaults to null, unlike the other getters. SendNotificationReportWork tests it with
     * TextUtils.isEmpty, so null and "" both count as missing there.
     */
    public static String getAccessToken() {
        return getSharedPreferences().getString("accessToken", null);
    }

    public static void setAccessToken(String token) {
        getSharedPreferences().edit().putString("accessToken", token).apply();
    }
}
