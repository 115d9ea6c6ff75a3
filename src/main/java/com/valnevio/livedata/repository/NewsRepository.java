/*
 * Loads news articles for a category in three chained asynchronous steps. It gets an advertising
 * id, then an IP lookup supplying the client IP and country, and finally a NetworkBoundResource
 * that serves cached news or refreshes it from the news endpoint. The cache is per category, kept
 * on disk under "news-" plus the category and in memory in memCachedNews. Saving a network result
 * drops the in-memory entry so the reload reads disk. Refresh timing, article counts and the API
 * key come from remote configuration, with separate values when data saving mode is on over a
 * mobile connection.
 */
package com.valnevio.livedata.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLiveDataApiService;
import com.valnevio.livedata.api.ApiAdapter;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.cache.DiskCache;
import com.valnevio.livedata.dao.NewsResponse;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NewsRepository {

    private static final String TAG = "NewsRepository";

    private static final String DISK_CACHE_TAG = "news";

    private final AppExecutors appExecutors;
    private final ValnevioLiveDataApiService valnevioApi;
    private final Context context;
    private final DiskCache diskCache;

    // for the case of the same call replicated by another consumer while the call is in progress we always send the same result
    private Map<String, LiveData<Resource<NewsResponse>>> memCachedNews = new HashMap<>();


    private NewsRepository(Context context,
                           AppExecutors appExecutors,
                           ValnevioLiveDataApiService valnevioApi,
                           DiskCache diskCache) {
        this.context = context;
        this.appExecutors = appExecutors;
        this.valnevioApi = valnevioApi;
        this.diskCache = diskCache;
    }

    /**
     * Each instance has its own memCachedNews map, so the in-memory cache is only shared by calls
     * on the same repository.
     */
    public static NewsRepository newInstance() {
        return new NewsRepository(ValnevioLiveDataSdk.getContext(),
                ValnevioLiveDataSdk.getExecutors(),
                new ApiAdapter().provideValnevioCommonApiService(),
                new DiskCache(ValnevioLiveDataSdk.getContext()));
    }

    public LiveData<Resource<NewsResponse>> loadNews(String category, boolean force) {
        return loadNews(category, force, null);
    }

    /**
     * nationalQueryLanguage overrides the device locale's language code; null falls back to
     * Locale.getDefault().
     */
    public LiveData<Resource<NewsResponse>> loadNews(String category, boolean force, String nationalQueryLanguage) {
        final MediatorLiveData<Resource<NewsResponse>> result = new MediatorLiveData<>();

        // first step: get advertising id
        final LiveData<String> advertisingId = AdvertisingId.get();
        result.addSource(advertisingId, adsId -> {

            // Only the first advertising id value is used.
            result.removeSource(advertisingId);

            //  second step: get location
            result.addSource(valnevioApi.getLocationFromIP(), ipLocationResponse -> {

                // language param
                String language = nationalQueryLanguage == null ? Locale.getDefault().getLanguage() : nationalQueryLanguage;

                // returned ip
                String ip = null;

                // country code
                String countryCode = null;

                // A failed or empty IP response leaves ip and countryCode null, and the news
                // request is still made with them.
                if (ipLocationResponse != null && ipLocationResponse.body != null) {
                    ip = ipLocationResponse.body.getIp();
                    countryCode = ipLocationResponse.body.getCountryShort();
                }

                // third step: get news
                LiveData<Resource<NewsResponse>> newsSource = getNewsSource(category, force, adsId, ip, countryCode, language);
                // Every state of the news resource, including loading and error, is passed
                // straight through.
                result.addSource(newsSource, result::setValue);
            });
        });
        return result;
    }

    private LiveData<Resource<NewsResponse>> getNewsSource(String category,
                                                           boolean force,
                                                           String adsId,
                                                           String ip,
                                                           String countryCode,
                                                           String language) {
        return new NetworkBoundResource<NewsResponse, NewsResponse>(appExecutors) {
            @Override
            protected void saveCallResult(NewsResponse item) {
                // For example, category "sports" is stored under "news-sports", so categories
                // never overwrite each other.
                diskCache.saveDataToCache(DISK_CACHE_TAG + "-" + category, item);
                // Removing the memory entry makes the reload after saving read the new disk data.
                memCachedNews.remove(category);
            }

            @Override
            protected boolean shouldFetch(Resource<NewsResponse> data) {
                if (force) {
                    return true;
                }

                // maxTime is the allowed cache age in the units Utils.milliSecToHours returns. It
                // defaults to 24 under data saving on mobile and to 4 otherwise, and an age equal
                // to it counts as stale.
                float maxTime;
                boolean dataSaver = ValnevioLiveDataSdk.isDataSavingMode();
                boolean mobile = ConnectionDetector.isConnectedToMobile(context);
                if (dataSaver && mobile) {
                    maxTime = ValnevioConfigurationSdk.getFloatParameter("dsNewsAPICallFrequency", 24);
                } else {
                    maxTime = ValnevioConfigurationSdk.getFloatParameter("newsAPICallFrequency", 4);
                }
                // Math.round maps any value from -1.5 up to but not including -0.5 to -1. For
                // example, -1.2 disables the category, while -0.4 rounds to 0 and makes any cached
                // data due for refresh. force returns earlier, so it still fetches a disabled
                // category.
                if (Math.round(maxTime) == -1) { //An invalid value of -1 indicates "do not fetch this news category".
                    return false;
                }
                return (data == null || data.timeStamp == null || !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) < maxTime));
            }

            @Override
            protected LiveData<Resource<NewsResponse>> loadFromDb() {
                Resource<NewsResponse> databaseResult = null;
                // The first load for a category on this instance reads disk, logging and ignoring
                // read errors; later loads reuse the value of that category's previous LiveData.
                LiveData<Resource<NewsResponse>> memCachedNewsByCategory = memCachedNews.get(category);
                if (memCachedNewsByCategory == null) {
                    try {
                        databaseResult = diskCache.loadDataFromCache(DISK_CACHE_TAG + "-" + category, NewsResponse.class);
                    } catch (Exception ex) {
                        Logger.e(TAG, ex);
                    }
                } else {
                    databaseResult = memCachedNewsByCategory.getValue();
                }
                MutableLiveData<Resource<NewsResponse>> mutableLiveData = new MutableLiveData<>();

                mutableLiveData.setValue(Resource.success(databaseResult));
                memCachedNews.put(category, mutableLiveData); // caching the result in the memory - at the next call it will be used directly
                return mutableLiveData;
            }

            @Override
            protected LiveData<ApiResponse<NewsResponse>> createCall() {
                String sdkKey = ValnevioConfigurationSdk.getParameter("apiKey", ValnevioLiveDataSdk.getDefaultApiKey());
                String affiliateId = ValnevioConfigurationSdk.getAffiliateId();
                // An advertising id that Utils.isStringBlankWithWhiteSpace treats as blank falls
                // back to the SDK's default user id.
                String userId = Utils.isStringBlankWithWhiteSpace(adsId) ? ValnevioLiveDataSdk.getDefaultUserId() : adsId;
                int max;
                // The article limit follows the same data saving rule as shouldFetch: default 25
                // on mobile with data saving, 100 otherwise.
                if (ValnevioLiveDataSdk.isDataSavingMode() && ConnectionDetector.isConnectedToMobile(context)) {
                    max = ValnevioConfigurationSdk.getIntegerParameter("dsMaxNewsArticles", 25);
                } else {
                    max = ValnevioConfigurationSdk.getIntegerParameter("maxNewsArticles", 100);
                }
                return valnevioApi.getNews(sdkKey, affiliateId, userId, max, category, ip, countryCode, language);
            }

            @Override
            protected boolean verifyNetworkResponse(NewsResponse item) {
                // Only status codes "0" and "206" count as usable. Anything else, or a missing
                // body, is reported as an error with the server's status description and is not
                // cached.
                return item != null && ("0".equals(item.getStatusCode()) || "206".equals(item.getStatusCode()));
            }

            @Override
            protected String getApiResponseErrorDescription(NewsResponse item) {
                return item == null ? null : item.getStatusDescription();
            }
        }.asLiveData();
    }

    /**
     * Only the API service is passed on; this instance's memCachedNews is not involved.
     */
    public Resource<NewsResponse> getNewsSync(String category) {
        return new SyncNetworkBoundResource(valnevioApi).getResource(category);
    }
}
