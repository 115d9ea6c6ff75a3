/*
 * Builds the network clients. generateApi creates a Retrofit service for a base URL, with Moshi
 * parsing, LiveDataCallAdapterFactory and a new OkHttp client. sendSimpleRequest runs a blocking
 * GET through one shared client and returns only whether it succeeded. Both clients use one-minute
 * connect, read and write timeouts.
 */
package com.android.valnevio.browsersdk.home.api

import com.android.airfind.browsersdk.home.api.moshi
import com.android.airfind.browsersdk.BrowserSdk
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

interface Api {

    companion object {

        /**
         * Shared by every sendSimpleRequest call. It follows HTTP and HTTPS redirects. The headers
         * interceptor is added at network level, so it runs on each redirect hop, and logging is
         * fixed at NONE.
         */
        private val trackingHttpClient = OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(HttpLoggingInterceptor(TimberLogger()).setLevel(HttpLoggingInterceptor.Level.NONE))
            .followRedirects(true)
            .followSslRedirects(true).addNetworkInterceptor(ValnevioHeadersInterceptor()).build()

        /**
         * Each call builds a fresh OkHttpClient. Body logging is on only if the SDK debug flag is
         * set when the call is made.
         */
        fun <T> generateApi(apiBase: String, clazz: Class<T>): T {
            val retrofit = Retrofit.Builder()
                .baseUrl(apiBase)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .client(
                    OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .addInterceptor(UserAgentHeaderInterceptor())
                        .addInterceptor(
                            HttpLoggingInterceptor(TimberLogger()).setLevel(
                                if (BrowserSdk.instance.debug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                            )
                        )
                        .build()
                )
                .build()

            return retrofit.create(clazz)
        }

        fun sendSimpleRequest(url: String): Boolean {
            val request = Request.Builder().url(url).get().build()
            return try {
                // execute blocks the calling thread, and use closes the response. Any exception
                // returns false.
                FirebasePerfOkHttpClient.execute(trackingHttpClient.newCall(request)).use { it.isSuccessful }
            } catch (e: Exception) {
                Timber.e(e, "sendSimpleRequest")
                false
            }
        }
    }
}
