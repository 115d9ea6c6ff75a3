/*
 * Exposes one remote configuration parameter as string LiveData that starts at the given default.
 * While it has active observers, it reads the current value and registers a listener. That
 * listener re-reads the parameter only after a successful fetch that changed the config. Going
 * inactive unregisters the same listener.
 */
package com.android.valnevio.browsersdk.util.livedata

import androidx.lifecycle.MutableLiveData
import com.valnevio.configuration.sdk.ValnevioConfigurationListener
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk

/*
ConfigurationLiveData is a class for subscribing to config updates
* */

class ConfigurationLiveData(
    private val parameterName: String,
    val default: String? = null
) : MutableLiveData<String>(default) {

    /**
     * Held in one field so that onInactive removes the very instance that onActive registered.
     */
    private val configListener =
        ValnevioConfigurationListener { success, configChanged, source, version ->
            if (success && configChanged) {
                value = ValnevioConfigurationSdk.getParameter(parameterName, default)
            }
        }

    override fun onActive() {
        super.onActive()
        // update state initial value
        value = ValnevioConfigurationSdk.getParameter(parameterName, default)

        // subscribe config listener for auto updates
        ValnevioConfigurationSdk.requestConfigAutoUpdate(configListener)
    }

    override fun onInactive() {
        super.onInactive()
        ValnevioConfigurationSdk.removeConfigListener(configListener)
    }

}
