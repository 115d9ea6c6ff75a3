/*
 * Result for a 2xx call that has no body or has status 204.
 */
package com.android.valnevio.browsersdk.home.api

class ApiEmptyResponse<T> : ApiResponse<T>()
