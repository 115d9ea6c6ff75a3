package com.android.airfind.browsersdk.home.api

/**
 * A value being loaded, loaded, or failed to load, with whatever [data] is at hand meanwhile.
 * The subclasses are data classes, so two resources of the same kind and content are equal.
 */
sealed class Resource<T>(open val data: T?) {
    data class Loading<T>(override val data: T?) : Resource<T>(data)

    data class Success<T>(override val data: T?) : Resource<T>(data)

    data class Error<T>(override val data: T?, val error: Throwable) : Resource<T>(data)
}
