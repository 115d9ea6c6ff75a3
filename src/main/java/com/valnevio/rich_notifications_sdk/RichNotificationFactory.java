/*
 * Builds the Notification objects the handler posts. getRichNotification fills a builder on the
 * SDK's notification channel with the title, text, default sound, and the tap and dismiss
 * PendingIntents. With an imageUrl it then uses custom small and large layouts whose image views
 * Glide fills after the notification is built. A "reply" type on API 24 or later instead adds an
 * inline reply action; otherwise the plain builder result is returned.
 * getReplacementNotificationForReply produces the short thank-you notification shown after a
 * reply.
 */
package com.valnevio.rich_notifications_sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.android.valnevio.browsersdk.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

import java.util.Map;

class RichNotificationFactory {

    private static RichNotificationFactory instance;
    private Context context;
    private final PendingIntentFactory pendingIntentFactory;

    RichNotificationFactory(final Context context, final PendingIntentFactory pendingIntentFactory) {
        this.context = context;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    public static RichNotificationFactory getInstance() {
        if (instance == null) {
            synchronized (RichNotificationFactory.class) {
                if (instance == null) {
                    instance = new RichNotificationFactory(ValnevioRichNotificationsSdk.getContext(), PendingIntentFactory.getInstance());
                }
            }
        }
        return instance;
    }

    Notification getReplacementNotificationForReply(final String thankYouMessage) {
        // An empty or null thank-you text falls back to the bundled thank_you_for_review string.
        String message = TextUtils.isEmpty(thankYouMessage) ? context.getString(R.string.thank_you_for_review) : thankYouMessage;
        return new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
                .setSmallIcon(android.R.drawable.ic_menu_info_details)
                .setContentTitle(message)
                .build();
    }

    Notification getRichNotification(final int notificationId, final Map<String, String> data) {
        final String id = data.get("id");
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final String title = data.get("title");
        final String text = data.get("text");
        final String type = data.get("type");

        final PendingIntent contentPendingIntent = pendingIntentFactory.getNotificationClickPendingIntent(data, notificationId);
        final PendingIntent deletePendingIntent = pendingIntentFactory.getNotificationDismissPendingIntent(data);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
                .setSmallIcon(ValnevioRichNotificationsSdk.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentPendingIntent)
                .setDeleteIntent(deletePendingIntent);

        final String imageUrl = data.get("imageUrl");
        // The image check wins over the type check, so a "reply" payload that also carries an
        // imageUrl gets no reply action.
        if (!TextUtils.isEmpty(data.get("imageUrl"))) {
            // The collapsed layout uses thumbUrl when one is given, else the full image; the
            // expanded layout always uses imageUrl.
            String thumbUrl = imageUrl;
            if (!TextUtils.isEmpty(data.get("thumbUrl"))) {
                thumbUrl = data.get("thumbUrl");
            }

            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_small_with_image);
            smallView.setTextViewText(R.id.notification_title, title);
            smallView.setTextViewText(R.id.notification_text, text);

            RemoteViews largeView = new RemoteViews(context.getPackageName(), R.layout.notification_large_with_image);
            largeView.setTextViewText(R.id.notification_title, title);
            largeView.setTextViewText(R.id.notification_text, text);

            // The notification must be built before the Glide targets are made, because each
            // NotificationTarget holds this instance and its id so it can repost the notification
            // once its bitmap arrives.
            Notification notification = builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(smallView)
                    .setCustomBigContentView(largeView)
                    .build();

            NotificationTarget smallImageLoader = new NotificationTarget(context, R.id.notification_image, smallView, notification, notificationId);
            NotificationTarget largeImageLoader = new NotificationTarget(context, R.id.notification_image, largeView, notification, notificationId);

            // Loading is asynchronous: the notification is returned and posted with empty image
            // views, and each finished load reposts it under the same id.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(thumbUrl)
                    .into(smallImageLoader);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .into(largeImageLoader);

            return notification;

        } else if ("reply".equalsIgnoreCase(type) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String replyMessage = data.get("replyMessage");
            // The payload's replyMessage is passed into the thankYouMessage slot, so it later
            // becomes the title of the replacement notification.
            final PendingIntent replyPendingIntent = pendingIntentFactory.getRemoteInputReplyPendingIntent(id, notificationId, title, text, type, replyMessage);

            // The key "NotificationReply" must match the key the handler reads from the
            // RemoteInput results.
            RemoteInput remoteInput = new RemoteInput.Builder("NotificationReply")
                    .setLabel(context.getString(R.string.notification_label_comments))
                    .build();

            // notification action with remote input for Android API +24
            builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_stat_notification_icon, context.getString(R.string.notification_reply_title), replyPendingIntent)
                    .addRemoteInput(remoteInput)
                    .setAllowGeneratedReplies(true)
                    .build());
        }

        return builder.build();
    }
}
