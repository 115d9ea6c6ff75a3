/*
 * Common contract that ValnevioAnalyticsSdk fans events and user properties out to, with one
 * implementation per analytics backend.
 */
package com.valnevio.analytics.sdk;

import android.content.Context;

import java.util.Map;

public interface AnalyticsTracker {
    void initialize(final Context context, final Map<String, Object> userProperties);
    void trackEvent(final String name, final Map<String, Object> properties);
    void configure(final Map<String, Object> userProperties);
    void setEnabled(boolean enabled);
}
