/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.mobileads;

/** Why a banner failed to load. */
public enum MoPubErrorCode { MISSING_AD_UNIT_ID }
