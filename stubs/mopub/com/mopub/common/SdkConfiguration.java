/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/** Initialisation settings; the stand-in needs none of them (it has no ad server and no log). */
public class SdkConfiguration {
    private SdkConfiguration() {}

    public static class Builder {
        public Builder(String adUnitId) {}

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
