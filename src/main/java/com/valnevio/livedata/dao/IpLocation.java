package com.valnevio.livedata.dao;

/**
 * Answer of the ipgeocoder call: the caller's coarse position and country.
 */
public class IpLocation {

    private Double latitude;

    private Double longitude;

    private String countryShort;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCountryShort() {
        return countryShort;
    }
}
