/*
 * Mirrors one string preference into LiveData. The value starts as `default`, is reloaded whenever
 * observers become active, and is kept current by a change listener. That listener is registered
 * only while at least one observer is active.
 */
package com.android.airfind.browsersdk.util.livedata

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData

import timber.log.Timber

class SharedPreferenceStringLiveData(
    private val sharedPreferences: SharedPreferences,
    private val preferenceKey: String,
    val default: String? = null
) : MutableLiveData<String?>(default) {

    /**
     * Called for changes to any key in this `SharedPreferences`, so only changes to
     * `preferenceKey` update the value.
     */
    private val sharedPrefListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _: SharedPreferences?, key ->
            Timber.d("SharedPrefLiveData changed: $key: ${this@SharedPreferenceStringLiveData}")
            if (preferenceKey == key) {
                value = sharedPreferences.getString(preferenceKey, default)
            }
        }

    override fun onActive() {
        super.onActive()
        // Reloaded on activation because changes made while inactive were not observed; a missing
        // key yields `default`.
        value = sharedPreferences.getString(preferenceKey, default)
        Timber.d("SharedPrefLiveData active: $this")
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPrefListener)
    }

    override fun onInactive() {
        super.onInactive()
        Timber.d("SharedPrefLiveData inactive: $this")
        // Unregistered when inactive, so the preferences stop calling back into a LiveData nobody
        // is observing.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPrefListener)
    }

}
