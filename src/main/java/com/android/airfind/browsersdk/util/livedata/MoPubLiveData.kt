/*
 * Publishes whether the MoPub SDK is initialized, starting from the state at construction.
 * Instances come through the companion `SingletonHolder`, which receives the private constructor
 * and an ad unit id. The first active observer triggers SDK initialization if needed.
 */
package com.android.airfind.browsersdk.util.livedata

import androidx.lifecycle.MutableLiveData

import com.android.airfind.browsersdk.BrowserSdk
import com.android.airfind.browsersdk.util.SingletonHolder
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog

class MoPubLiveData private constructor(private val adUnitId: String) :
    MutableLiveData<Boolean>(MoPub.isSdkInitialized()) {

    /**
     * Set to true when MoPub reports that initialization has completed.
     */
    val listener: SdkInitializationListener =
        SdkInitializationListener { value = true }

    override fun onActive() {
        super.onActive()
        if (!MoPub.isSdkInitialized()) {
            val configuration = SdkConfiguration.Builder(adUnitId)
                .withLogLevel(MoPubLog.LogLevel.NONE)
                .build()
            MoPub.initializeSdk(BrowserSdk.context, configuration, listener)
        }
        // Reflects the state right now; while initialization is still pending this is false, and
        // the listener later sets it to true.
        value = MoPub.isSdkInitialized()
    }

    companion object : SingletonHolder<MoPubLiveData, String>(::MoPubLiveData)
}
