/*
 * Posts notifications through a NotificationManager paired with a Context. On Oreo and later,
 * sendNotification first registers the SDK's channel, whose id and name come from string
 * resources, and then calls notify. The no-argument getInstance lazily builds one shared sender
 * from the SDK's context. The two-argument overload builds a fresh sender on every call and leaves
 * the shared one untouched.
 */
package com.valnevio.rich_notifications_sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.android.valnevio.browsersdk.R;

class RichNotificationSender {

    /**
     * Set lazily by the no-argument getInstance and null until its first call.
     */
    private static RichNotificationSender instance;

    private final Context context;
    private final NotificationManager notificationManager;

    RichNotificationSender(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance is set, and
     * the inner test under the class lock stops two racing threads from both constructing one.
     */
    static RichNotificationSender getInstance() {
        if (instance == null) {
            synchronized (RichNotificationSender.class) {
                if (instance == null) {
                    instance = new RichNotificationSender(ValnevioRichNotificationsSdk.getContext(), Utils.getNotificationManager(ValnevioRichNotificationsSdk.getContext()));
                }
            }
        }
        return instance;
    }

    public static RichNotificationSender getInstance(Context context, NotificationManager notificationManager) {
        return new RichNotificationSender(context, notificationManager);
    }

    /**
     * The channel is created before every notify because, on Oreo and later, a notification posted
     * to an unregistered channel is not shown. Re-creating an existing channel id does not fail.
     * Posting again with the same notificationId replaces the earlier notification.
     */
    void sendNotification(int notificationId, Notification notification) {
        if (Utils.isAtLeastOreo()) {
            NotificationChannel channel = new NotificationChannel(context.getString(R.string.notification_channel_id), context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, notification);
    }
}
