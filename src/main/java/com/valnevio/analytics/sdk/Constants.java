/*
 * Groups the string keys shared across the package: user property names sent to trackers, remote
 * configuration flag names and the device type values. Each holder has a private constructor, so
 * it is used only for its constants.
 */
package com.valnevio.analytics.sdk;

class Constants {

    static class UserProperties {
        static final String PARAM_CLIENT_ID = "clientId";
        static final String PARAM_AFFILIATE_ID = "affiliateId";
        static final String PARAM_DEVICE_TYPE = "deviceType";
        static final String ADVERTISING_ID = "advertisingId";
        /**
         * Filled by RetrieveAdvertisingIdWork with the limit-ad-tracking setting.
         */
        static final String DO_NOT_TRACK = "DoNotTrack";

        private UserProperties() {

        }
    }

    static class ConfigParams {
        static final String PARAM_PERFORMANCE_TRACKER = "performanceTracker";
        /**
         * Read with default false, so Amplitude stays off unless configured on.
         */
        static final String PARAM_AMPLITUDE_TRACKER = "amplitudeTracker";
        /**
         * Read with default true.
         */
        static final String PARAM_FIREBASE_TRACKER = "firebaseTracker";

        private ConfigParams() {

        }
    }

    static class DeviceTypes {
        /**
         * Chosen by ValnevioAnalyticsSdk from Utils.isAndroidGoDevice.
         */
        static final String DEVICE_TYPE_ANDROID = "Android";
        static final String DEVICE_TYPE_ANDROID_GO = "AndroidGo";

        private DeviceTypes() {

        }
    }
}
