/*
 * Reports one notification event (received, clicked, dismissed or a reply) to the backend as
 * background work. The factory methods pack the ids and a single event into WorkManager input
 * Data. doWork unpacks that data, builds a NotificationReport wrapped in an update request, and
 * sends it with the stored access token. A 2xx response gives success; a missing token, a 5xx
 * status or an IOException gives retry; any other status gives failure. The tag helpers derive one
 * tag string per notification and action.
 */
package com.valnevio.rich_notifications_sdk.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valnevio.api.RichNotificationsApiFactory;
import com.valnevio.api.model.ApiData;
import com.valnevio.api.model.NotificationReport;
import com.valnevio.api.model.NotificationReportUpdateRequest;
import com.valnevio.rich_notifications_sdk.RichNotificationsPreferences;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Worker responsible for sending message reports to the Valnevio's backend server
 */
public class SendNotificationReportWork extends Worker {

    private final static String WORK_TAG = "SendNotificationReport";

    public SendNotificationReportWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Joins the prefix, id and action with dashes; for example, id "42" with "dismiss" gives
     * "SendNotificationReport-42-dismiss", a distinct tag for each notification and action pair.
     */
    private static String generateUniqueTag(String id, String action) {
        return WORK_TAG + "-" + id + "-" + action;
    }

    public static String dismissTag(String id) {
        return generateUniqueTag(id, "dismiss");
    }

    public static String receivedTag(String id) {
        return generateUniqueTag(id, "received");
    }

    public static String replyTag(String id) {
        return generateUniqueTag(id, "reply");
    }

    /**
     * The action word here is "clicked", so the tag ends in "-clicked".
     */
    public static String clickTag(String id) {
        return generateUniqueTag(id, "clicked");
    }

    /**
     * Each of the four factories sets exactly one event. Received, click and dismiss requests
     * raise one flag each, while a reply request leaves all three flags false and carries only the
     * message.
     */
    public static OneTimeWorkRequest createReceivedWorkRequest(String clientId, String affiliateId, String appId, String notificationId, String userId) {
        return createWorkRequest(clientId, affiliateId, appId, notificationId, userId, true, false, false, null);
    }

    public static OneTimeWorkRequest createClickWorkRequest(String clientId, String affiliateId, String appId, String notificationId, String userId) {
        return createWorkRequest(clientId, affiliateId, appId, notificationId, userId, false, true, false, null);
    }

    public static OneTimeWorkRequest createDismissWorkRequest(String clientId, String affiliateId, String appId, String notificationId, String userId) {
        return createWorkRequest(clientId, affiliateId, appId, notificationId, userId, false, false, true, null);
    }

    public static OneTimeWorkRequest createReplyWorkRequest(String clientId, String affiliateId, String appId, String notificationId, String userId, String replyMessage) {
        return createWorkRequest(clientId, affiliateId, appId, notificationId, userId, false, false, false, replyMessage);
    }

    /**
     * The reply is stored only when it is non-empty, so a null or "" reply omits the key and
     * doWork reads it back as null.
     */
    private static OneTimeWorkRequest createWorkRequest(String clientId, String affiliateId, String appId, String notificationId, String userId,
                                                        boolean received, boolean clicked, boolean dismissed, String reply) {
        Data.Builder dataBuilder =
                new Data.Builder()
                        .putString("clientId", clientId)
                        .putString("affiliateId", affiliateId)
                        .putString("appId", appId)
                        .putString("id", notificationId)
                        .putString("userId", userId)
                        .putBoolean("received", received)
                        .putBoolean("clicked", clicked)
                        .putBoolean("dismissed", dismissed);

        if (!TextUtils.isEmpty(reply)) {
            dataBuilder.putString("replyMessage", reply);
        }

        Data data = dataBuilder.build();

        // The work waits until a network connection exists, so a report made offline is held
        // rather than attempted.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        return new OneTimeWorkRequest.Builder(SendNotificationReportWork.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();
    }

    @NonNull
    @Override
    public Result doWork() {
        String clientId = getInputData().getString("clientId");
        String affiliateId = getInputData().getString("affiliateId");
        String appId = getInputData().getString("appId");
        String notificationId = getInputData().getString("id");
        String userId = getInputData().getString("userId");
        // A missing boolean key defaults to false.
        boolean received = getInputData().getBoolean("received", false);
        boolean clicked = getInputData().getBoolean("clicked", false);
        boolean dismissed = getInputData().getBoolean("dismissed", false);
        String replyMessage = getInputData().getString("replyMessage");


        NotificationReport.NotificationReportBuilder builder = NotificationReport.builder();
        // Only events flagged true are set on the builder, so a reply-only report sets nothing but
        // the message.
        if (received) {
            builder.setReceived(true);
        }
        if (clicked) {
            builder.setClicked(true);
        }
        if (dismissed) {
            builder.setDismissed(true);
        }
        if (!TextUtils.isEmpty(replyMessage)) {
            builder.setReplyMessage(replyMessage);
        }

        NotificationReport report = builder.createNotificationReport();

        NotificationReportUpdateRequest request = NotificationReportUpdateRequest.builder()
                .setAffiliateId(affiliateId)
                .setClientId(clientId)
                .setAppId(appId)
                .setNotificationId(notificationId)
                .setUserId(userId)
                .setReport(report)
                .createNotificationReportUpdateRequest();

        try {
            // Without a token the request is not sent. Retrying lets a later run go through once
            // UpdateUserDetailsWork has stored the api key it receives.
            if (TextUtils.isEmpty(RichNotificationsPreferences.getAccessToken())) {
                Timber.w("Access token is missing!");
                return Result.retry();
            }
            // execute() runs the HTTP call synchronously on the worker thread, and the token is
            // read again for the header.
            Response<ApiData<NotificationReport>> response =
                    RichNotificationsApiFactory.getInstance()
                            .sendMessageReport(RichNotificationsPreferences.getAccessToken(), ApiData.create(request)).execute();
            // The status picks the result: for example, 200 gives success, 503 gives retry, and
            // 404 gives failure, which WorkManager does not retry.
            if (response.isSuccessful()) {
                Timber.d("Successfully sent notification report: %s", response.body() != null ? response.body().getData() : null);
                return Result.success();
            } else if (response.code() >= 500) {
                Timber.d("Server error: status: %s, error: %s", response.code(), response.errorBody().toString());
                return Result.retry();
            } else {
                Timber.d("Client error: status: %s, error: %s", response.code(), response.errorBody().toString());
                return Result.failure();
            }

        } catch (IOException ex) {
            // A network IOException, such as a timeout, is retried so the report is not lost.
            Timber.w(ex, "Could not send notification report");
            return Result.retry();
        }

    }
}
