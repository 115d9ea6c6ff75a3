/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.common;

/** Called once the SDK has finished initialising. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
