/*
 * Sorts a Retrofit outcome into one of three results. A thrown Throwable becomes an error. A 2xx
 * response becomes empty or success, depending on its body and code. Any other response becomes an
 * error whose message is read from the JSON error body. Callers branch on the sealed type instead
 * of checking codes.
 */
package com.android.valnevio.browsersdk.home.api

import com.android.airfind.browsersdk.home.api.moshi
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            Timber.d("apires: creating api error response for $error")
            return ApiErrorResponse(error)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            Timber.d("apires: creating api success response for $response")
            return if (response.isSuccessful) {
                val body = response.body()
                // For example, a 200 with a null body and a 204 both give ApiEmptyResponse, while
                // a 200 with a body gives ApiSuccessResponse.
                if (body == null || response.code() == 204) { //204 (no content)
                    Timber.d("apires: creating api empty response for $response")
                    ApiEmptyResponse()
                } else {
                    Timber.d("apires: creating api success response for $response")
                    ApiSuccessResponse(body)
                }
            } else {
                Timber.d("apires: creating api error response for $response")
                val errorMessage = getErrorMessage(response.errorBody())
                ApiErrorResponse(RuntimeException(errorMessage))
            }
        }

        private fun getErrorMessage(errorBody: ResponseBody?): String {
            // runCatching turns a null body, unreadable text, malformed JSON or a missing field
            // into "Unknown Error".
            return runCatching {
                moshi.adapter(ApiStatusResponse::class.java).fromJson(errorBody!!.string())
                    ?.statusDescription
            }.getOrNull() ?: "Unknown Error"
        }
    }
}
