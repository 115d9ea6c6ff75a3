package com.valnevio.configuration.sdk.backend

import android.content.Context
import android.util.Log
import com.valnevio.configuration.sdk.Configuration
import com.valnevio.configuration.sdk.SdkUtils
import com.google.gson.JsonObject
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Internal api-call client
 */

internal class ValnevioApi(private val mContext: Context, private val mConfig: Configuration) {
    /** Executes [ApiInterfaces.getConfiguration] asynchronously */
    fun loadConfiguration(listener: ResponseListener?) {
        // The need to cancel previous main config job
        Statics.mainConfigJob?.cancel()
        // Statics is shared by every instance, so a call from any ValnevioApi cancels the one still
        // running. Cancellation only takes effect at delay(). It stops neither a blocking
        // execute() nor the Main launches below, which are not children of this job.
        Statics.mainConfigJob =
            CoroutineScope(Dispatchers.IO).launch {
                // Up to 5 attempts while the request fails with UnknownHost, Connect or Socket errors
                var retryCounter = 0
                // The counter is 0..4 before the increment, giving five attempts, and the log
                // shows 1..5. After five network failures, the final 503 is sent on the main
                // thread like every other outcome.
                while (retryCounter++ < 5) {
                    try {
                        val response: Response<ConfigurationResponseDto> =
                            Statics.mInterfaces.getConfiguration(
                                mConfig.propertyClientId, mConfig.propertyAppId
                                , mConfig.propertyAffiliateId,
                                SdkUtils.getAppVersionCode(mContext)
                            ).execute()
                        val dto = response.body()
                        // Success needs both an HTTP 2xx and a body statusCode of exactly 0.
                        val isSuccessfulResponse =
                            response.isSuccessful && dto != null && dto.statusCode != null && dto.statusCode == 0
                        CoroutineScope(Dispatchers.Main).launch {
                            if (isSuccessfulResponse) {
                                listener!!.onConfigurationResponse(dto!!.configuration, 0, null)
                            } else {
                                if (dto?.statusCode != null) {
                                    listener!!.onConfigurationResponse(
                                        null, dto.statusCode,
                                        dto.statusDescription
                                    )
                                } else {
                                    // No body or no statusCode, for example a non-2xx response, is
                                    // reported as 503.
                                    listener!!.onConfigurationResponse(null, 503, null)
                                }
                            }
                        }
                        // Any response, including an error status, ends the loop. Only the
                        // exceptions below are retried.
                        return@launch
                    } catch (ex: Exception) {
                        Log.d("CONFIG_DEBUG", "[$ex] ${ex.message} [$retryCounter]")
                        // Only these network errors retry, after 500 ms. Any other exception is
                        // reported once as code 1.
                        if(ex is UnknownHostException || ex is ConnectException || ex is SocketException) {
                            delay(500)
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                listener?.onConfigurationResponse(null, 1, ex.message)
                            }
                            return@launch
                        }
                    }
                }
                // Last timeout handler
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onConfigurationResponse(null, 503, null)
                }
            }
    }

    /** Executes [ApiInterfaces.getUiConfiguration] asynchronously */
    fun loadUiConfiguration(
        listener: UiConfigResponseListener,
        clientId: String,
        uiAffiliateId: String
    ) {
        Statics.mInterfaces.getUiConfiguration(
            clientId, mConfig.propertyAppId, uiAffiliateId,
            SdkUtils.getAppVersionCode(mContext)
        ).enqueue(object : Callback<UiConfigResponseDto> {
            override fun onResponse(
                call: Call<UiConfigResponseDto>,
                response: Response<UiConfigResponseDto>
            ) {
                val isSuccessfulResponse: Boolean
                val dto = response.body()
                isSuccessfulResponse =
                    response.isSuccessful && dto != null && dto.statusCode != null && dto.statusCode == 0
                if (isSuccessfulResponse) {
                    listener.onUiConfigurationResponse(
                        dto!!.configuration,
                        dto.statusCode,
                        dto.statusDescription
                    )
                } else {
                    // Retrofit gives no body for non-2xx responses, so HTTP errors arrive here as
                    // code 1 with "Bad implementation".
                    listener.onUiConfigurationResponse(
                        null, if (dto?.statusCode != null) dto.statusCode!!
                        else 1,
                        if (dto != null) dto.statusDescription else "Bad implementation"
                    )
                }
            }

            override fun onFailure(call: Call<UiConfigResponseDto>, t: Throwable) {
                listener.onUiConfigurationResponse(null, 1, t.message)
            }
        })
    }

    /** For the optimized services creation */
    private object Statics {
        /** Single [ApiInterfaces] instance for all services */
        val mInterfaces: ApiInterfaces by lazy {
            // Kotlin's default lazy is synchronized, so concurrent first calls build one instance.
            ApiInterfaces.api
        }

        var mainConfigJob: Job? = null
    }

    /** Listener to receive a configuration response */
    internal fun interface ResponseListener {
        /**
         * Codes passed here are 0 for success, a backend code, 1 for a non-network exception, or
         * 503 for no status or five failed attempts.
         */
        fun onConfigurationResponse(
            configuration: Map<String, String>?,
            statusCode: Int,
            statusDescription: String?
        )
    }

    internal fun interface UiConfigResponseListener {
        fun onUiConfigurationResponse(
            configuration: JsonObject?,
            statusCode: Int,
            statusDescription: String?
        )
    }
}
