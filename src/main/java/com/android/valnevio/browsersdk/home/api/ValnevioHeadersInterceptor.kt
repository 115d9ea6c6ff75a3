package com.android.valnevio.browsersdk.home.api

import com.android.airfind.browsersdk.util.ConfigurationHelper
import com.android.airfind.browsersdk.util.UserAgentProvider
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's identifying headers to tracking pings: the browser's User-Agent and, when
 * configured, the client and affiliate ids (named as in the configuration).
 */
class ValnevioHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("User-Agent", UserAgentProvider.getInstance().getUserAgent())
        ValnevioConfigurationSdk.getClientId()?.let { builder.header(ConfigurationHelper.PARAM_CLIENT_ID, it) }
        ValnevioConfigurationSdk.getAffiliateId()?.let { builder.header(ConfigurationHelper.PARAM_AFFILIATED_ID, it) }
        return chain.proceed(builder.build())
    }
}
