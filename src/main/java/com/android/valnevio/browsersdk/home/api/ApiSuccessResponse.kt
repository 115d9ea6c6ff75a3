/*
 * Result for a 2xx call with a non-null body.
 */
package com.android.valnevio.browsersdk.home.api

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
