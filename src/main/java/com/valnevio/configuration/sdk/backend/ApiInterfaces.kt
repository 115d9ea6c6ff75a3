/*
 * Declares the Retrofit endpoints that fetch configuration and builds a client for them. Both
 * calls use the same GET path and the same four query parameters. They differ only in the DTO that
 * Gson parses the response into. Callers get an implementation through api, which sets up OkHttp
 * with ten-second timeouts, body-level logging and a network interceptor.
 */
package com.valnevio.configuration.sdk.backend

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

internal interface ApiInterfaces {
    /**
     * Retrofit leaves any null argument out of the query string, so callers can omit parameters.
     */
    @GET("/configurationAPI/v1")
    fun getConfiguration(
        @Query(PARAM_CLIENT_ID) clientId: String?,
        @Query(PARAM_APP_ID) appId: String?,
        @Query(PARAM_AFFILIATE_ID) affiliateId: String?,
        @Query(PARAM_APP_VERSION_CODE) appVersionCode: Int?
    ): Call<ConfigurationResponseDto>

    /**
     * The UI affiliate value is sent under the same affiliateId query key; only the parsed
     * response type changes.
     */
    @GET("/configurationAPI/v1")
    fun getUiConfiguration(
        @Query(PARAM_CLIENT_ID) clientId: String?,
        @Query(PARAM_APP_ID) appId: String?,
        @Query(PARAM_AFFILIATE_ID) uiAffiliateId: String?,
        @Query(PARAM_APP_VERSION_CODE) appVersionCode: Int?
    ): Call<UiConfigResponseDto>

    companion object {
        private const val TAG = "ConfigSdkApi"
        private const val URL = "https://api.config-service.example"
        const val PARAM_CLIENT_ID = "clientId"
        const val PARAM_APP_ID = "appId"
        const val PARAM_AFFILIATE_ID = "affiliateId"
        const val PARAM_APP_VERSION_CODE = "appVersionCode"
        private const val TIMEOUT_SEC = 10

        private val handler = Handler(Looper.getMainLooper())

        // Every read builds a fresh OkHttpClient and Retrofit instance; nothing is cached here.
        val api: ApiInterfaces
            get() {
                val builder = OkHttpClient.Builder()
                builder.readTimeout(TIMEOUT_SEC.toLong(), TimeUnit.SECONDS)
                builder.writeTimeout(TIMEOUT_SEC.toLong(), TimeUnit.SECONDS)
                builder.connectTimeout(TIMEOUT_SEC.toLong(), TimeUnit.SECONDS)
                val interceptor =
                    HttpLoggingInterceptor()
                interceptor.level = HttpLoggingInterceptor.Level.BODY
                builder.addInterceptor(interceptor)
                // The network interceptor runs only for requests that reach the network, after the
                // application-level logging interceptor added above.
                val networkInterceptor = OkHttpInterceptorFactory.create (TAG)
                builder.addNetworkInterceptor(networkInterceptor)
                // A backend.url system property, when set, overrides the built-in base URL.
                val retrofit = Retrofit.Builder()
                    .baseUrl(
                        System.getProperty("backend.url") ?: URL
                    )
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                return retrofit.create(ApiInterfaces::class.java)
            }
    }
}
