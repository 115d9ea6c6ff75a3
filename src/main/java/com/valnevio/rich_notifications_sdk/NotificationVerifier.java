/*
 * Checks that an incoming data payload is usable: it must be non-null and have non-empty "id",
 * "title" and "text" entries, or RichNotificationHandler ignores it.
 */
package com.valnevio.rich_notifications_sdk;

import android.text.TextUtils;

import java.util.Map;

public class NotificationVerifier {
    private static final NotificationVerifier INSTANCE = new NotificationVerifier();

    public static NotificationVerifier getInstance() {
        return INSTANCE;
    }

    boolean isNotificationPayloadValid(final Map<String, String> data) {
        return data != null && (!TextUtils.isEmpty(data.get("id")) && !TextUtils.isEmpty(data.get("title")) && !TextUtils.isEmpty(data.get("text")));
    }

}
