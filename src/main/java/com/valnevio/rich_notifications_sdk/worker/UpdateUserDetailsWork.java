/*
 * Sends the current user profile to the backend and stores what the server returns. doWork gathers
 * the profile from preferences, the configuration SDK and device helpers, then posts it
 * synchronously with the stored access token. On success it saves the returned api key as the new
 * access token and keeps the returned topic. The request runs once and needs a network connection.
 */
package com.valnevio.rich_notifications_sdk.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valnevio.api.RichNotificationsApiFactory;
import com.valnevio.api.model.ApiData;
import com.valnevio.api.model.User;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.rich_notifications_sdk.RichNotificationsPreferences;
import com.valnevio.rich_notifications_sdk.Utils;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Worker responsible for updating user details at Valnevio's server
 */

public class UpdateUserDetailsWork extends Worker {

    public final static String WORK_TAG = "UpdateUserDetailsWork";

    public UpdateUserDetailsWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static OneTimeWorkRequest createWorkRequest() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(UpdateUserDetailsWork.class)
                .setConstraints(constraints)
                .build();
    }

    @NonNull
    @Override
    public Result doWork() {

        // The id is the advertising id stored by RetrieveAdvertisingIdWork, or "" if none is
        // stored yet. lastSeen falls back to the current time when it was never set, and
        // pushApiVersion is this SDK's major version, 2.
        User user = User.builder()
                .setId(RichNotificationsPreferences.getAdsId())
                .setClientId(ValnevioConfigurationSdk.getClientId())
                .setAffiliateId(ValnevioConfigurationSdk.getAffiliateId())
                .setAppId(RichNotificationsPreferences.getConsumerAppId())
                .setAppVersion(RichNotificationsPreferences.getConsumerAppVersion())
                .setCountry(Utils.getCountry())
                .setLanguage(Utils.getLanguage())
                .setFcmToken(RichNotificationsPreferences.getFCMToken())
                .setPushApiVersion(String.valueOf(Utils.getPushApiVersionForCurrentSdk()))
                .setOsVersion(String.valueOf(Utils.getOsVersion()))
                .setLastSeen(RichNotificationsPreferences.getLastSeen().getTime())
                .setTopic(RichNotificationsPreferences.getTopic())
                .createUser();

        try {
            // The access token can still be null here, because getAccessToken defaults to null
            // before any successful update.
            Response<ApiData<User>> response = RichNotificationsApiFactory.getInstance()
                    .updateUser(RichNotificationsPreferences.getAccessToken(), ApiData.create(user)).execute();
            // A 5xx status, like an IOException, is retried; any other error status fails the
            // work for good.
            if (response.isSuccessful()) {
                // A successful response with an empty body still counts as success, but leaves the
                // stored token and topic unchanged.
                User updatedUser = response.body() != null ? response.body().getData() : null;
                Timber.d("Successfully updated user: %s", updatedUser);
                if (updatedUser != null) {
                    // The returned api key becomes the token that SendNotificationReportWork
                    // sends, and the returned topic is posted back on the next update.
                    RichNotificationsPreferences.setAccessToken(updatedUser.getApiKey());
                    RichNotificationsPreferences.setTopic(updatedUser.getTopic());
                }
                return Result.success();
            } else if (response.code() >= 500) {
                Timber.d("Server error: status: %s, error: %s", response.code(), response.errorBody().toString());
                return Result.retry();
            } else {
                Timber.d("Client error: status: %s, error: %s", response.code(), response.errorBody().toString());
                return Result.failure();
            }

        } catch (IOException ex) {
            Timber.w(ex, "Could not update user");
            return Result.retry();
        }
    }
}
