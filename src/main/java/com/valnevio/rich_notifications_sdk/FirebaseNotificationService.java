/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored in preferences,
 * attached to analytics as a user property and followed by a user-details upload job. Each
 * incoming message's data map is handed to RichNotificationHandler, which validates it and shows
 * the notification.
 */
package com.valnevio.rich_notifications_sdk;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.valnevio.rich_notifications_sdk.worker.UpdateUserDetailsWork;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

public class FirebaseNotificationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String fcmToken) {
        Timber.d("Refreshed token: %s", fcmToken);
        RichNotificationsPreferences.setFcmToken(fcmToken);

        ValnevioAnalyticsSdk.getInstance().addUserProperty("fcmToken", fcmToken);
        // REPLACE under one unique name means a burst of token refreshes leaves only the latest
        // upload job queued.
        WorkManager.getInstance()
                .beginUniqueWork("UpdateUserDetailsWork", ExistingWorkPolicy.REPLACE, UpdateUserDetailsWork.createWorkRequest())
                .enqueue();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            Timber.d("Remote message from: %s", remoteMessage.getFrom());
            Timber.d("Remote message data: %s", remoteMessage.getData());
            Timber.d("Remote message notification: %s", remoteMessage.getNotification());

            RichNotificationHandler.getInstance().onIncomingNotification(remoteMessage.getData());
        }
    }
}
