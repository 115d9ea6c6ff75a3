package com.valnevio.configuration.sdk;

/**
 * Told about every configuration fetch: whether it succeeded, and whether the parameters changed.
 */
public interface ValnevioConfigurationListener {
    void onValnevioConfigurationUpdated(boolean success, boolean updateAvailable, int errorCode, String errorMessage);
}
