/*
 * Holds three configuration LiveData sources for clientId, affiliateId and apiKey, and merges them
 * into one ConfigData stream. Each call to configLiveData builds a new MediatorLiveData, but every
 * result observes the same three source fields of the single instance.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.valnevio.browsersdk.util.livedata.ConfigurationLiveData

internal class ConfigurationRepository private constructor() {
    companion object {
        val instance = ConfigurationRepository()
    }

    /**
     * Fields are nullable because each stays null until its source has emitted.
     */
    data class ConfigData(
        val clientId: String?,
        val affiliateId: String?,
        val apiKey: String?
    )

    val clientIdLiveData: LiveData<String> = ConfigurationLiveData("clientId")

    val affiliateIdLiveData: LiveData<String> = ConfigurationLiveData("affiliateId")

    val apiKeyLiveData: LiveData<String> = ConfigurationLiveData("apiKey")

    /**
     * Emits only on a real change. For example, with a current value of (c1, a1, k1), an apiKey
     * update to k1 is dropped, while an update to k2 yields (c1, a1, k2).
     */
    fun configLiveData(): MediatorLiveData<ConfigData> =
        MediatorLiveData<ConfigData>().apply {
            // Each source replaces only its own field and keeps the others from the current value.
            addSource(clientIdLiveData) {
                val newData = ConfigData(
                    clientId = it,
                    affiliateId = value?.affiliateId,
                    apiKey = value?.apiKey
                )
                // On the first emission value is null, so this check passes and any field whose
                // source has not yet emitted is left null.
                if (newData != value) {
                    value = newData
                }
            }
            addSource(affiliateIdLiveData) {
                val newData = ConfigData(
                    clientId = value?.clientId,
                    affiliateId = it,
                    apiKey = value?.apiKey
                )
                if (newData != value) {
                    value = newData
                }
            }
            addSource(apiKeyLiveData) {
                val newData = ConfigData(
                    clientId = value?.clientId,
                    affiliateId = value?.affiliateId,
                    apiKey = it
                )
                if (newData != value) {
                    value = newData
                }
            }
        }
}
