/*
 * Sets the User-Agent header of each outgoing request to the browser's user agent before passing
 * the request on.
 */
package com.android.valnevio.browsersdk.home.api

import com.android.airfind.browsersdk.util.UserAgentProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request with the browser's User-Agent.
 */
class UserAgentHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already set rather than adding a second one.
        val request = chain.request().newBuilder()
            .header("User-Agent", UserAgentProvider.getInstance().getUserAgent())
            .build()
        return chain.proceed(request)
    }
}
