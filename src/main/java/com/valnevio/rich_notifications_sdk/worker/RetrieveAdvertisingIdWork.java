/*
 * Reads the device advertising id through Google Play services in background work and stores it in
 * RichNotificationsPreferences, where UpdateUserDetailsWork later reads it as the user id.
 * createWorkRequest builds a one-time request that runs only when a network connection is
 * available.
 */
package com.valnevio.rich_notifications_sdk.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valnevio.rich_notifications_sdk.RichNotificationsPreferences;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import timber.log.Timber;

/**
 * Worker responsible for obtaining an advertising id of the host application
 */

public class RetrieveAdvertisingIdWork extends Worker {

    /**
     * Exposed for callers; createWorkRequest does not attach it to the request it builds.
     */
    public final static String WORK_TAG = "RetrieveAdsId";

    public RetrieveAdvertisingIdWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static OneTimeWorkRequest createWorkRequest() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(RetrieveAdvertisingIdWork.class)
                .setConstraints(constraints)
                .build();
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // getAdvertisingIdInfo blocks and must not run on the main thread; a Worker's doWork
            // runs on a background thread, which permits the call.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            String adsId = adInfo.getId();
            RichNotificationsPreferences.setAdsId(adsId);
            Timber.d("Successfully retrieved advertisingId: %s", adsId);
            return Result.success();
        } catch (Exception ex) {
            Timber.w(ex, "Failed to retrieve advertising id");
            // Any failure, such as Play services being unavailable, asks WorkManager to retry with
            // backoff rather than fail. The previously stored id is left unchanged.
            return Result.retry();
        }
    }
}
