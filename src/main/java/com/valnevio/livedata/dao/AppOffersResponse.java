package com.valnevio.livedata.dao;

import java.util.List;

/**
 * Answer of the offers call: status ("0" is OK) and the app offers.
 */
public class AppOffersResponse {

    private String statusCode;

    private String statusDescription;

    private List<AppOffer> apps;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public List<AppOffer> getApps() {
        return apps;
    }
}
