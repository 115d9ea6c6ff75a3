package com.valnevio.configuration.sdk

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.valnevio.network_helper.NetworkHelper

/**
 * Utility class for network-related operations.
 * Initializes network state monitoring and provides a LiveData to observe network availability.
 *
 * @param context The application context.
 */
internal class NetworkUtil(context: Context) {

    // Initialize the network helper
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this must
        // stay above isNetworkAvailable, which reads NetworkHelper.
        NetworkHelper.initialize(context)
    }

    // LiveData to observe network availability, preventing duplicate consecutive values
    val isNetworkAvailable: LiveData<Boolean> =
        NetworkHelper.observeBoolNetworkStateFlow().asLiveData().distinctUntilChanged()
}
