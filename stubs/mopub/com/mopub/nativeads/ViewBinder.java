/*
 * Stand-in for the retired MoPub SDK (no registry serves it): only what the app calls.
 */
package com.mopub.nativeads;

/** The layout a native ad is drawn in and the ids of its asset views. */
public class ViewBinder {
    final int layoutId;
    final int mainImageId;
    final int iconImageId;
    final int titleId;
    final int callToActionId;
    final int sponsoredTextId;
    final int privacyInformationIconImageId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        titleId = builder.titleId;
        callToActionId = builder.callToActionId;
        sponsoredTextId = builder.sponsoredTextId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
    }

    /**
     * Unlike the MoPub SDK's ViewBinder.Builder, this stub has no textId or extras setters, so a
     * binder names only these six asset views besides the layout.
     */
    public static class Builder {
        private final int layoutId;
        private int mainImageId;
        private int iconImageId;
        private int titleId;
        private int callToActionId;
        private int sponsoredTextId;
        private int privacyInformationIconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder sponsoredTextId(int id) {
            sponsoredTextId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
