/*
 * Routes notification events end to end. onIncomingNotification validates a push payload, builds
 * and posts the notification under an id from Utils.generateNotificationId, tracks a send event
 * and queues a received report. onNotificationAction unpacks the extras written by IntentFactory
 * and dispatches on the intent action to the click, dismiss or reply handler. Each handler tracks
 * an analytics event and queues a SendNotificationReportWork job named per notification id. A
 * click may also open a browser or the dialog activity, and an inline reply replaces the shown
 * notification. getInstance wires the SDK singletons into the constructor.
 */
package com.valnevio.rich_notifications_sdk;

import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.RemoteInput;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.rich_notifications_sdk.worker.SendNotificationReportWork;

import java.util.Map;

import timber.log.Timber;

class RichNotificationHandler {

    private final Context context;
    private static RichNotificationHandler instance;
    private final RichNotificationSender richNotificationSender;
    private final ValnevioAnalyticsSdk valnevioAnalyticsSdk;
    private final WorkManager workManager;
    private final NotificationVerifier notificationVerifier;
    private final RichNotificationFactory richNotificationFactory;

    /**
     * Every collaborator is passed in, so each can be replaced; getInstance supplies the SDK
     * defaults.
     */
    RichNotificationHandler(Context context, RichNotificationSender richNotificationSender, ValnevioAnalyticsSdk valnevioAnalyticsSdk, WorkManager workManager, NotificationVerifier notificationVerifier, RichNotificationFactory richNotificationFactory) {
        this.context = context;
        this.richNotificationSender = richNotificationSender;
        this.valnevioAnalyticsSdk = valnevioAnalyticsSdk;
        this.workManager = workManager;
        this.notificationVerifier = notificationVerifier;
        this.richNotificationFactory = richNotificationFactory;
    }

    static RichNotificationHandler getInstance() {
        if (instance == null) {
            synchronized (RichNotificationHandler.class) {
                if (instance == null) {
                    instance = new RichNotificationHandler(
                            ValnevioRichNotificationsSdk.getContext(),
                            RichNotificationSender.getInstance(),
                            ValnevioAnalyticsSdk.getInstance(),
                            WorkManager.getInstance(),
                            NotificationVerifier.getInstance(),
                            RichNotificationFactory.getInstance()
                    );
                }
            }
        }
        return instance;
    }

    void onIncomingNotification(final Map<String, String> data) {
        // Invalid payloads are dropped silently: nothing is shown, tracked or reported.
        if (notificationVerifier.isNotificationPayloadValid(data)) {

            // get unique notification id for the notification instance
            final int notificationId = Utils.generateNotificationId();
            final String id = data.get("id");

            final Notification notification = richNotificationFactory.getRichNotification(notificationId, data);

            richNotificationSender.sendNotification(notificationId, notification);

            valnevioAnalyticsSdk.trackEvent("Notification_Send", Pair.create("Id", id), Pair.create("Title", data.get("title")), Pair.create("Heading", data.get("text")), Pair.create("ClickUrl", data.get("url")), Pair.create("Image", data.get("imageUrl")));

            // The unique work name comes from the payload id, and REPLACE means a repeated
            // delivery of the same id leaves only the newest received report queued.
            workManager.beginUniqueWork(SendNotificationReportWork.receivedTag(id), ExistingWorkPolicy.REPLACE, SendNotificationReportWork.createReceivedWorkRequest(ValnevioConfigurationSdk.getClientId(), ValnevioConfigurationSdk.getAffiliateId(), RichNotificationsPreferences.getConsumerAppId(), id, RichNotificationsPreferences.getAdsId()))
                    .enqueue();
        }
    }



    void onNotificationAction(final Intent intent) {
        // The receiver passes intents straight through, so null and action-less ones are rejected
        // here.
        if (intent == null) {
            Timber.w("Invalid notification action intent == null");
            return;
        }

        if (TextUtils.isEmpty(intent.getAction())) {
            Timber.w("Invalid notification action: %s", intent.getAction());
            return;
        }

        final String id = intent.getStringExtra("id");
        final String type = intent.getStringExtra("type");
        final String title = intent.getStringExtra("title");
        final String text = intent.getStringExtra("text");
        final String thankYouMessage = intent.getStringExtra("thankYouMessage");
        final String replyMessage = intent.getStringExtra("replyMessage");
        final String url = intent.getStringExtra("url");
        final String imageUrl = intent.getStringExtra("imageUrl");
        // -1 marks a missing id, which is also the value dismiss intents carry.
        final int notificationId = intent.getIntExtra("notificationId", -1);

        switch (intent.getAction()) {
            // Notification was "clicked"
            case "clicked":
                onNotificationClicked(id, notificationId, title, text, type, url, imageUrl, replyMessage);
                break;
            case "dismiss":
                onNotificationDismissed(id, title, text, url, imageUrl);
                break;
            case "replied":
                // RemoteInput results exist only when the broadcast came from the inline reply
                // action; without them, the intent's replyMessage extra is used as the reply text.
                final Bundle remoteInputResults = RemoteInput.getResultsFromIntent(intent);

                onNotificationReplied(remoteInputResults, id, notificationId, title, thankYouMessage, remoteInputResults != null ? remoteInputResults.getString("NotificationReply") : replyMessage);
                break;
            default:
                Timber.w("Not a valid intent action: %s", intent.getAction());
                break;
        }
    }

    /**
     * A dismissal carries no notification id, so only analytics and a dismiss report are produced.
     */
    void onNotificationDismissed(String id, String title, String text, String url, String imageUrl) {
        valnevioAnalyticsSdk.trackEvent("Notification_Discard", Pair.create("Id", id), Pair.create("Title", title), Pair.create("Heading", text), Pair.create("ClickUrl", url), Pair.create("Image", imageUrl));

        workManager.beginUniqueWork(SendNotificationReportWork.dismissTag(id), ExistingWorkPolicy.REPLACE, SendNotificationReportWork.createDismissWorkRequest(ValnevioConfigurationSdk.getClientId(), ValnevioConfigurationSdk.getAffiliateId(), RichNotificationsPreferences.getConsumerAppId(), id, RichNotificationsPreferences.getAdsId()))
                .enqueue();
    }

    /**
     * Analytics and the click report are queued before anything is opened, so they happen even
     * when the activity launch fails.
     */
    void onNotificationClicked(final String id, final int notificationId, final String title, final String text, final String type, final String url, final String imageUrl, final String replyMessage) {
        valnevioAnalyticsSdk.trackEvent("Notification_Open", Pair.create("Title", title), Pair.create("Id", id), Pair.create("Heading", text), Pair.create("ClickUrl", url), Pair.create("Image", imageUrl));

        workManager.beginUniqueWork(SendNotificationReportWork.clickTag(id), ExistingWorkPolicy.REPLACE, SendNotificationReportWork.createClickWorkRequest(ValnevioConfigurationSdk.getClientId(), ValnevioConfigurationSdk.getAffiliateId(), RichNotificationsPreferences.getConsumerAppId(), id, RichNotificationsPreferences.getAdsId()))
                .enqueue();

        // type is non-null for intents from PendingIntentFactory, which builds no click intent
        // without one, and switching on a String needs that.
        switch (type) {
            case "link":
                try {
                    Timber.d("Opening url: %s", url);

                    // When no activity can handle the intent, startActivity throws
                    // ActivityNotFoundException, which is logged so the broadcast still completes.
                    context.startActivity(Utils.browserIntent(url));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Timber.e(e, "No Activity found for url: %s", url);
                }
                break;
            case "reply":
                Timber.d("Opening dialog activity");
                // The "reply" type opens the dialog activity, passing the ids and texts it needs
                // to collect a reply.
                context.startActivity(Utils.dialogActivityIntent(context, id, notificationId, title, text, type, replyMessage));
                break;
            default:
                Timber.d("Invalid type for click event: %s", type);
                break;
        }
    }

    /**
     * remoteInputResults is only used as a flag for whether the reply came from inline input.
     */
    void onNotificationReplied(final Bundle remoteInputResults, final String id, final int notificationId, final String title, String thankYouMessage, String replyMessage) {
        valnevioAnalyticsSdk.trackEvent("Notification_Reply", Pair.create("Id", id), Pair.create("Title", title), Pair.create("Reply", replyMessage));

        // The reply text goes into the report job, so it is recorded whether it came from inline
        // input or from the intent extra.
        workManager.beginUniqueWork(SendNotificationReportWork.replyTag(id), ExistingWorkPolicy.REPLACE, SendNotificationReportWork.createReplyWorkRequest(ValnevioConfigurationSdk.getClientId(), ValnevioConfigurationSdk.getAffiliateId(), RichNotificationsPreferences.getConsumerAppId(), id, RichNotificationsPreferences.getAdsId(), replyMessage))
                .enqueue();

        // Only an inline reply replaces the notification; the thank-you notification is posted
        // under the original id, so it takes that notification's place.
        if (remoteInputResults != null) {

            final Notification replacementNotification = richNotificationFactory.getReplacementNotificationForReply(thankYouMessage);

            // Without a valid id the replacement could not target the original notification, so it
            // is skipped and only logged.
            if (notificationId != -1) {
                Timber.d("Replacing reply notification");
                richNotificationSender.sendNotification(notificationId, replacementNotification);
            } else {
                Timber.w("Remote input is available but the local notification id is invalid!!!");
            }
        }
    }

}
