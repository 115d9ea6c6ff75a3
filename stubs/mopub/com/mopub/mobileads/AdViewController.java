/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.mobileads;

/** Holds the state of a banner's loaded ad. */
public class AdViewController {
    /** Name of the class that supplied the loaded ad; null until an ad loads. */
    String baseAdClassName;

    public String getBaseAdClassName() {
        return baseAdClassName;
    }
}
