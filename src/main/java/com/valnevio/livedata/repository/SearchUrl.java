/*
 * Builds the URL to open for a user's query, waiting for the current location so a search URL can
 * carry coordinates. Input that looks like a web address is returned as a link instead of a
 * search. Otherwise the query is URL-encoded into a search URL on the configured domain, adding
 * the affiliate id, location and source id when present.
 */
package com.valnevio.livedata.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.configuration.sdk.StringUtils;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.services.LocationInfo;
import com.valnevio.livedata.services.LocationService;
import com.valnevio.livedata.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchUrl {

    public static LiveData<String> get(final String query) {
        return get(query, null);
    }

    public static LiveData<String> get(final String query, String sourceId) {
        MutableLiveData<String> searchUrl = new MutableLiveData<>();

        LiveData<Resource<LocationInfo>> locationProvider = LocationService.getInstance().getLocationProvider();

        // Waits for a finished location state, then stops observing. A failed lookup still
        // produces a URL, only without coordinates.
        locationProvider.observeForever(new Observer<Resource<LocationInfo>>() {
            @Override
            public void onChanged(Resource<LocationInfo> resource) {
                if (resource != null && resource.isFinished()) {
                    locationProvider.removeObserver(this);
                    if (resource.isReady()) {
                        LocationInfo location = resource.data;
                        searchUrl.setValue(getUrl(query, location, sourceId));
                    } else {
                        // no location
                        searchUrl.setValue(getUrl(query, null, sourceId));
                    }
                }
            }
        });
        return searchUrl;
    }

    private static String getUrl(String query, LocationInfo location, String sourceId) {
        if (checkForWebAddress(query)) {
            return fixWebAddress(query);
        }

        String domain = ValnevioConfigurationSdk.getParameter("domain").replace("http://", "").replace("https://", "");
        String appId = ValnevioConfigurationSdk.getAffiliateId();
        String url;

        try {
            // Encodes spaces as '+', e.g. "red shoes" becomes "red+shoes"; if encoding fails the
            // raw query is used.
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(e);
        }

        if (StringUtils.isNullOrEmpty(appId)) {
            url = String.format("https://%s/search?search_term=%s&hdr=1", domain, query);
        } else {
            url = String.format("https://%s/search?search_term=%s&brand=%s&hdr=1", domain, query, appId);
        }

        if (location != null) {
            url += "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        }

        if (!TextUtils.isEmpty(sourceId)) {
            url += "&source=" + sourceId;
        }

        return url;
    }

    private static String fixWebAddress(String query) {
        if (!query.startsWith("http://") && !query.startsWith("https://")) {
            query = "https://" + query;
        }
        return query;
    }

    private static boolean checkForWebAddress(String query) {
        // Any space makes it a search; without spaces, a dot or a scheme marks it as a web
        // address, so "v1.2" counts as one too.
        return !query.contains(" ") && (query.contains(".") || query.contains("http://") || query.contains("https://"));
    }

}
