/*
 * Declares the two Retrofit POST endpoints, one for a user record and one for a notification
 * report. Each sends and receives its model wrapped in ApiData and passes the access token in a
 * header.
 */
package com.valnevio.api;

import com.valnevio.api.model.ApiData;
import com.valnevio.api.model.NotificationReport;
import com.valnevio.api.model.NotificationReportUpdateRequest;
import com.valnevio.api.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RichNotificationsApi {
    /**
     * The header name is shared with RichNotificationsApiFactory, which redacts it from the HTTP
     * logs.
     */
    String HEADER_ACCESS_TOKEN = "x-access-token";

    @POST("user")
    Call<ApiData<User>> updateUser(@Header(HEADER_ACCESS_TOKEN) String apiKey, @Body ApiData<User> user);

    @POST("notification/report")
    Call<ApiData<NotificationReport>> sendMessageReport(@Header(HEADER_ACCESS_TOKEN) String apiKey, @Body ApiData<NotificationReportUpdateRequest> data);

}
