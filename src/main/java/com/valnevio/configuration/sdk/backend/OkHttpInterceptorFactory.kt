package com.valnevio.configuration.sdk.backend

import okhttp3.Interceptor
import timber.log.Timber

internal object OkHttpInterceptorFactory {
    /** An interceptor that logs each request that goes over the wire, and its answer, under [tag]. */
    fun create(tag: String): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        Timber.tag(tag).d("%s %s -> %d", request.method, request.url, response.code)
        response
    }
}
