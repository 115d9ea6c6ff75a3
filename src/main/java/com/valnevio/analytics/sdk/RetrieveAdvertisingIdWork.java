/*
 * WorkManager job that reads the device advertising ID and limit-ad-tracking setting through
 * Google Play services. It hands them to ValnevioAnalyticsSdk as user properties, which pushes
 * them to every tracker. ValnevioAnalyticsSdk enqueues it as unique work during initialize.
 */
package com.valnevio.analytics.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

import static timber.log.Timber.d;
import static timber.log.Timber.w;

public class RetrieveAdvertisingIdWork extends Worker {

    /**
     * Unique work name. Enqueuing again under it with REPLACE cancels a pending run.
     */
    public static final String WORK_TAG = "RetrieveAdsId";

    public RetrieveAdvertisingIdWork(Context ctx, WorkerParameters workerParams) {
        super(ctx, workerParams);
    }

    /**
     * The job waits until a network connection is available.
     */
    public static OneTimeWorkRequest createWorkRequest() {
         return new OneTimeWorkRequest.Builder(RetrieveAdvertisingIdWork.class)
                 .setConstraints(new Constraints.Builder()
                         .setRequiredNetworkType(NetworkType.CONNECTED)
                         .build())
                 .build();
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // A blocking Play services call; it runs on WorkManager's background thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            String advertisingId = adInfo.getId();

            Map<String, Object> userProperties = new HashMap<>();
            // Stored as a Boolean under DO_NOT_TRACK next to the ID.
            userProperties.put(Constants.UserProperties.DO_NOT_TRACK, adInfo.isLimitAdTrackingEnabled());
            userProperties.put(Constants.UserProperties.ADVERTISING_ID, advertisingId);
            ValnevioAnalyticsSdk.getInstance().addUserProperties(userProperties);

            d("Successfully retrieved advertisingId: %s | and don't track: %s", advertisingId, adInfo.isLimitAdTrackingEnabled());
            return Result.success();
        } catch (Throwable throwable) {
            w(throwable, "Failed to retrieve advertising id");
        }

        // Any failure returns retry, so WorkManager runs the job again. This includes
        // addUserProperties throwing IllegalStateException when the SDK has not finished
        // initializing.
        return Result.retry();
    }

}
