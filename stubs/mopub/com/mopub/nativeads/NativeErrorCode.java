/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

/** Why a native ad failed to load. */
public enum NativeErrorCode { INVALID_REQUEST_URL }
