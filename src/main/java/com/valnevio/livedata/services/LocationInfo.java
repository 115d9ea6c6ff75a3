/*
 * Holds a location as three values set once in the constructor, with no setters. Any of them may
 * be null, since the boxed and String arguments are stored unchecked.
 */
package com.valnevio.livedata.services;

/**
 * A coarse device location: coordinates and country code.
 */
public class LocationInfo {

    private Double latitude;

    private Double longitude;

    private String countryCode;

    public LocationInfo(Double latitude, Double longitude, String countryCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
