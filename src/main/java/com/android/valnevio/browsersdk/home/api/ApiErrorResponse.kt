/*
 * Result for a failed call, holding the cause.
 */
package com.android.valnevio.browsersdk.home.api

data class ApiErrorResponse<T>(val error: Throwable) : ApiResponse<T>()
