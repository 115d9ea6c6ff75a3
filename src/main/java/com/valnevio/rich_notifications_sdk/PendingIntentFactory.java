/*
 * Wraps IntentFactory's broadcast intents into PendingIntents that RichNotificationFactory
 * attaches to a notification's tap, swipe-away and reply action. Payload fields are read from the
 * data map. A lazily created shared instance keeps the application context taken from
 * ValnevioRichNotificationsSdk. Each PendingIntent gets its request code from
 * Utils.generateRequestCode.
 */
package com.valnevio.rich_notifications_sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.PendingIntentCompat;

import java.util.Map;

import timber.log.Timber;

class PendingIntentFactory {

    private static PendingIntentFactory instance;

    private Context context;

    PendingIntentFactory(Context context) {
        // The application context is kept, so the shared instance does not hold on to an activity
        // or service.
        this.context = context.getApplicationContext();
    }

    static PendingIntentFactory getInstance() {
        if (instance == null) {
            synchronized (PendingIntentFactory.class) {
                if (instance == null) {
                    instance = new PendingIntentFactory(ValnevioRichNotificationsSdk.getContext());
                }
            }
        }
        return instance;
    }

    PendingIntent getNotificationClickPendingIntent(Map<String, String> data, int notificationId) {
        final String id = data.get("id");
        String title = data.get("title");
        String text = data.get("text");
        String type = data.get("type");
        String url = data.get("url");
        String imageUrl = data.get("imageUrl");
        String replyMessage = data.get("replyMessage");

        // A payload without "type" gets no content intent, and the notification is then built with
        // a null one, so a tap on it is not reported to the receiver.
        if (type == null) {
            Timber.d("Invalid notification type == null");
            return null;
        }

        Intent intent = IntentFactory.clickNotificationIntent(context, notificationId, id, title, text, type, url, imageUrl, replyMessage);
        return createBroadcastPendingIntent(Utils.generateRequestCode(), intent, false);
    }

    PendingIntent getRemoteInputReplyPendingIntent(String id, int notificationId, String title, String text, String type, String thankYouMessage) {

        final Intent intent = IntentFactory.replyNotificationIntent(context, notificationId, id, title, text, type, null, thankYouMessage);
        // Mutable, so that the reply action can add the typed text to it.
        return createBroadcastPendingIntent(Utils.generateRequestCode(), intent, true);
    }

    PendingIntent getNotificationDismissPendingIntent(Map<String, String> data) {
        final String id = data.get("id");
        String title = data.get("title");
        String type = data.get("type");
        String text = data.get("text");
        String url = data.get("url");
        String imageUrl = data.get("imageUrl");

        Intent intent = IntentFactory.dismissNotificationIntent(context, id, title, text, type, url, imageUrl);
        return createBroadcastPendingIntent(Utils.generateRequestCode(), intent, false);
    }

    private PendingIntent createBroadcastPendingIntent(final int requestCode, Intent intent, boolean isMutable) {
        // Under FLAG_UPDATE_CURRENT, two broadcasts with the same action and request code would
        // share one PendingIntent and overwrite each other's extras, so the request code is what
        // keeps notifications apart.
        return PendingIntentCompat.getBroadcast(context.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, isMutable);
    }
}
