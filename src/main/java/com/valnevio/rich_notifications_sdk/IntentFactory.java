/*
 * Builds the explicit broadcast intents aimed at RichNotificationReceiver for the three user
 * actions on a notification. The action string ("clicked", "replied", "dismiss") selects the
 * branch taken in RichNotificationHandler.onNotificationAction. putCommonExtras writes every
 * payload field under fixed keys so that method can read them back.
 */
package com.valnevio.rich_notifications_sdk;

import android.content.Context;
import android.content.Intent;

class IntentFactory {

    private IntentFactory() {
    }

    static Intent dismissNotificationIntent(Context context, String id, String title, String heading, String type, String url, String imageUrl) {
        final Intent intent = new Intent(context, RichNotificationReceiver.class);
        intent.setAction("dismiss");

        // A dismissal has no notification id, so -1 is stored, which is the same default the
        // handler uses when the extra is absent; both reply texts are left null.
        putCommonExtras(intent, -1, id, title, heading, type, url, imageUrl, null, null);
        return intent;
    }

    static Intent replyNotificationIntent(Context context, int notificationId, String id, String title, String heading, String type, String replyMessage, String thankYouMessage) {
        final Intent intent = new Intent(context, RichNotificationReceiver.class);
        intent.setAction("replied");

        putCommonExtras(intent, notificationId, id, title, heading, type, null, null, replyMessage, thankYouMessage);
        return intent;
    }

    static Intent clickNotificationIntent(Context context, int notificationId, String id, String title, String heading, String type, String url, String imageUrl, String replyMessage) {
        final Intent intent = new Intent(context, RichNotificationReceiver.class);
        intent.setAction("clicked");

        putCommonExtras(intent, notificationId, id, title, heading, type, url, imageUrl, replyMessage, null);
        return intent;
    }

    /**
     * Null arguments are still put, so every key is present in the extras, even when its value is
     * null.
     */
    private static void putCommonExtras(Intent intent, int notificationId, String id, String title, String heading, String type, String url, String imageUrl, String replyMessage, String thankYouMessage) {
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        // The heading is stored under "text", the key the handler reads it from, not under
        // "heading".
        intent.putExtra("text", heading);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("replyMessage", replyMessage);
        intent.putExtra("thankYouMessage", thankYouMessage);
    }
}
