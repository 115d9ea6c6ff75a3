/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

import java.util.EnumSet;

/** What a native ad request asks for. */
public class RequestParameters {
    private RequestParameters() {}

    public enum NativeAdAsset { TITLE, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, SPONSORED }

    public static class Builder {
        /** The placeholder ad has the same assets whatever is asked for. */
        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
