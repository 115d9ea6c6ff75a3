package com.android.valnevio.browsersdk.home.api

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Sends OkHttp's request/response log lines to Timber.
 */
class TimberLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
