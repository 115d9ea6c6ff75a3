/*
 * Holds one app offer as read-only data: rating and rating count, download text, description,
 * categories, and URLs for clicks, impression tracking and thumbnails. It has only getters, so no
 * shown code ever assigns its fields.
 */
package com.valnevio.livedata.dao;

public class AppOffer {

    private Float rating;

    private String clickURL;

    private String title;

    private String appId;

    private Integer numberOfRatings;

    private String downloads;

    private String description;

    private String impressionTrackingURL;

    /**
     * Comma-separated category values. AppsRepository splits them and parses each piece as an
     * integer category. A null or empty value files the offer under the empty-string key.
     */
    private String categories;

    private String productThumbnailURL;

    private String productThumbnailURL300300;

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public Float getRating() {
        return rating;
    }

    public Integer getNumberOfRatings() {
        return numberOfRatings;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getDescription() {
        return description;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getImpressionTrackingURL() {
        return impressionTrackingURL;
    }

    public String getProductThumbnailURL() {
        return productThumbnailURL;
    }

    public String getProductThumbnailURL300300() {
        return productThumbnailURL300300;
    }

    public String getCategories() {
        return categories;
    }
}
