/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.common.logging;

/** SDK log settings. */
public class MoPubLog {
    private MoPubLog() {}

    public enum LogLevel { NONE }
}
