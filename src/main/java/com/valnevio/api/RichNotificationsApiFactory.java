/*
 * Builds the Retrofit client for RichNotificationsApi and caches one instance of it. getInstance
 * creates that instance once, under double-checked locking. It uses the backend.url system
 * property if set, otherwise the staging or production URL picked by the SDK's test mode, plus a
 * shared OkHttpClient with 30-second timeouts and body-level logging sent to Timber.
 * getOkHttpClient and getRichNotificationsApi are public, so a client can also be assembled with
 * other timeouts, interceptors or a different URL.
 */
package com.valnevio.api;

import com.valnevio.rich_notifications_sdk.ValnevioRichNotificationsSdk;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class RichNotificationsApiFactory {

  private static final String BASE_URL_STAGING = "https://staging-functions.example/stage_rich_notifications/api/v2/";
  private static final String BASE_URL_PRODUCTION = "https://notifications.example/api/v2/";
  private static final String TAG = "RichNotificationsSdkApi";
  /**
   * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
   * sees a fully built proxy.
   */
  private static volatile RichNotificationsApi INSTANCE;
  /**
   * Built during class initialisation, before any getInstance call. The single value of 30 covers
   * read, write and connect, and logging is added as a network interceptor.
   */
  private static OkHttpClient DEFAULT_CLIENT = getOkHttpClient(
    30,
    Collections.emptyList(),
    Collections.singletonList(getOkHttpLoggingInterceptor()));

  private RichNotificationsApiFactory() {
  }

  private static Interceptor getOkHttpLoggingInterceptor() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Timber.tag(TAG).d(message));
    // keep the access token out of the logs
    loggingInterceptor.redactHeader(RichNotificationsApi.HEADER_ACCESS_TOKEN);
    // BODY level logs request and response lines, headers and full bodies.
    return loggingInterceptor
        .setLevel(HttpLoggingInterceptor.Level.BODY);
  }

  public static RichNotificationsApi getInstance() {
    if (INSTANCE == null) {
      synchronized (RichNotificationsApiFactory.class) {
        if (INSTANCE == null) {
          // The property and the test mode are read only on this first call, so changing either
          // later does not move the cached instance to another URL.
          INSTANCE = getRichNotificationsApi(System.getProperty("backend.url", getBaseUrl()), DEFAULT_CLIENT);
        }
      }
    }
    return INSTANCE;
  }

  public static String getBaseUrl() {
    if (ValnevioRichNotificationsSdk.getTestMode()) {
      return BASE_URL_STAGING;
    } else {
      return BASE_URL_PRODUCTION;
    }
  }

  /**
   * Interceptors are added in list order. Application interceptors see each call once, while
   * network interceptors see every network request, redirects included.
   */
  public static OkHttpClient getOkHttpClient(long readWriteConnectTimeoutSeconds,
                                             List<Interceptor> interceptors,
                                             List<Interceptor> networkInterceptors) {
    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
        .readTimeout(readWriteConnectTimeoutSeconds, TimeUnit.SECONDS)
        .writeTimeout(readWriteConnectTimeoutSeconds, TimeUnit.SECONDS)
        .connectTimeout(readWriteConnectTimeoutSeconds, TimeUnit.SECONDS);
    for (Interceptor interceptor : interceptors) {
      okBuilder.addInterceptor(interceptor);
    }
    for (Interceptor networkInterceptor : networkInterceptors) {
      okBuilder.addNetworkInterceptor(networkInterceptor);
    }
    return okBuilder.build();
  }

  /**
   * Retrofit rejects a base URL that does not end in '/'. Both constants end in one, so relative
   * paths such as "user" resolve under api/v2/.
   */
  public static RichNotificationsApi getRichNotificationsApi(String baseUrl, OkHttpClient client) {
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build();
    return retrofit.create(RichNotificationsApi.class);
  }
}
