/*
 * Fetches news synchronously on the calling thread and wraps the outcome in a Resource.
 * getResource delegates to fetchFromNetwork. That method first asks the API service for the
 * device's IP location. It then passes the IP, the location country code, the requested country
 * code and the default locale's language into a blocking news call built by createSyncAppCall.
 * Each failure (no location body, no news body, unsuccessful status, IOException) becomes an error
 * Resource with null data instead of an exception.
 */
package com.valnevio.livedata.repository;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLiveDataApiService;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.dao.IpLocation;
import com.valnevio.livedata.dao.NewsResponse;
import com.valnevio.livedata.tools.Utils;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

class SyncNetworkBoundResource {
    private ValnevioLiveDataApiService valnevioLiveDataApiService;

    SyncNetworkBoundResource(ValnevioLiveDataApiService valnevioLiveDataApiService) {
        this.valnevioLiveDataApiService = valnevioLiveDataApiService;
    }

    Resource<NewsResponse> getResource(final String countryCode) {
        return fetchFromNetwork(countryCode);
    }

    private Resource<NewsResponse> fetchFromNetwork(final String countryCode) {
        String apiKey = ValnevioConfigurationSdk.getParameter("apiKey", ValnevioLiveDataSdk.getDefaultApiKey());
        String afid = ValnevioConfigurationSdk.getAffiliateId();
        String uid = ValnevioLiveDataSdk.getAdvertisingId();
        // A blank or whitespace-only advertising id is replaced by the SDK's default user id, so
        // the request carries that fallback as uid.
        uid = Utils.isStringBlankWithWhiteSpace(uid) ? ValnevioLiveDataSdk.getDefaultUserId() : uid;

        try {
            // Synchronous news request is done with two consecutive sync requests: IP location first, then news
            ApiResponse<IpLocation> ipLocationResponse = valnevioLiveDataApiService.getSyncLocationFromIP();
            // A failed location request has no body and ends here as an error.
            if (ipLocationResponse.body == null) {
                return Resource.error(ipLocationResponse.errorMessage, null);
            }
            String ip = ipLocationResponse.body.getIp();
            String locationCountryCode = ipLocationResponse.body.getCountryShort();
            // Only the language part of the default locale is sent, for example "en" for an
            // English (United States) locale.
            String locale = Locale.getDefault().getLanguage();

            // The limit of 10 caps the number of news items requested, and execute() blocks the
            // calling thread until the response arrives.
            Response<NewsResponse> response = createSyncAppCall(apiKey, afid, uid, 10, countryCode, ip, locationCountryCode, locale).execute();
            NewsResponse body = response.body();
            // The body is checked before the success flag, so a response without a body reports
            // "Server error" instead of its status code.
            if (body == null) {
                return Resource.error("Server error", null);
            } else if (response.isSuccessful()) {
                return Resource.success(response.body());
            } else {
                return Resource.error("Error code #" + response.code(), null);
            }
        } catch (IOException e) {
            // An IOException from the blocking calls is reported as a connection error.
            return Resource.error("Could not connect to server", null);
        }
    }

    private Call<NewsResponse> createSyncAppCall(final String apiKey, final String afid, final String uid, int limit, final String countryCode, final String ip, String locationCountryCode, String locale) {
        return valnevioLiveDataApiService.getSyncNews(apiKey, afid, uid, limit, countryCode, ip, locationCountryCode, locale);
    }

}
