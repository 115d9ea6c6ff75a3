/*
 * Supplies featured ad tiles as LiveData by combining a network fetch with a memory cache and a
 * disk cache. loadTiles waits for the first advertising id value, then subscribes to a
 * NetworkBoundResource built in getSource. That resource's callbacks decide freshness from the
 * stored timestamp, read memory before disk, call the tiles API and save accepted results to disk.
 * The memCachedTiles field is shared across calls: loadFromDb fills it and saveCallResult clears
 * it, so the next read goes back to disk. Tiles read from disk get the advertising id appended to
 * their impression and click URLs when it is missing.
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
import com.valnevio.livedata.dao.AdTile;
import com.valnevio.livedata.dao.TilesResponse;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

import java.util.List;

public class TilesRepository {
    private static final String TAG = "TilesRepository";
    private static final String DISK_CACHE_TAG = "tiles";
    private static final String AAID = "&aaid=";

    private final AppExecutors appExecutors;
    private final ValnevioLiveDataApiService valnevioApi;
    private final DiskCache diskCache;

    private final Context context;

    /**
     * Holds the last Resource handed out by loadFromDb; null means the next load reads from disk.
     */
    private LiveData<Resource<TilesResponse>> memCachedTiles;

    public static TilesRepository newInstance() {
        return new TilesRepository(ValnevioLiveDataSdk.getContext(), ValnevioLiveDataSdk.getExecutors(), new ApiAdapter().provideValnevioCommonApiService(), new DiskCache(ValnevioLiveDataSdk.getContext()));
    }

    private TilesRepository(Context context, AppExecutors appExecutors, ValnevioLiveDataApiService valnevioApi, DiskCache diskCache) {
        this.context = context;
        this.appExecutors = appExecutors;
        this.valnevioApi = valnevioApi;
        this.diskCache = diskCache;
    }

    /**
     * Load featured tiles.
     *
     * @return Resource of the featured tiles response or callback status.
     */
    public LiveData<Resource<TilesResponse>> loadTiles() {
        MediatorLiveData<Resource<TilesResponse>> result = new MediatorLiveData<>();
        LiveData<String> advertisingId = AdvertisingId.get();
        // The advertising id source is removed on its first value, so a later id change does not
        // start a second fetch, and the tiles source's values are forwarded to result from then
        // on.
        result.addSource(advertisingId, aaid -> {
            result.removeSource(advertisingId);
            result.addSource(getSource(aaid), result::setValue);
        });

        return result;
    }

    private LiveData<Resource<TilesResponse>> getSource(final String advertisingID) {
        return new NetworkBoundResource<TilesResponse, TilesResponse>(appExecutors) {

            @Override
            protected void saveCallResult(final TilesResponse response) {
                diskCache.saveDataToCache(DISK_CACHE_TAG, response);
                memCachedTiles = null;
            }

            @Override
            protected boolean shouldFetch(final Resource<TilesResponse> data) {
                float adTileRefreshFrequency;
                boolean isDataSavingMode = ValnevioLiveDataSdk.isDataSavingMode();
                boolean isMobileDataConnected = ConnectionDetector.isConnectedToMobile(context);
                //apply lower API pull frequency when conditions are met
                if (isDataSavingMode && isMobileDataConnected) {
                    // With data saving enabled on mobile data the interval grows, by default to 24
                    // hours instead of 4.
                    adTileRefreshFrequency = ValnevioConfigurationSdk.getFloatParameter("dsFeaturedAdTileRefreshFrequency", 24);
                } else { // default rate to pull API
                    adTileRefreshFrequency = ValnevioConfigurationSdk.getFloatParameter("featuredAdTileRefreshFrequency", 4);
                }
                // A fetch happens when nothing is stored or the stored data is at least the
                // interval old; with the default 4 hours, data 3.5 hours old is kept and data
                // exactly 4 hours old is refetched, because the negated less-than includes
                // equality.
                return data == null || data.timeStamp == null ||
                        !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) < adTileRefreshFrequency);
            }

            // load from memCache, if null then load from diskCache
            @Override
            protected LiveData<Resource<TilesResponse>> loadFromDb() {
                Resource<TilesResponse> tiles = null;
                if (memCachedTiles == null) { // if not in memCache, load from diskCache
                    try {
                        // Disk read errors are logged and treated as no cached data.
                        tiles = diskCache.loadDataFromCache(DISK_CACHE_TAG, TilesResponse.class);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                    if (tiles != null && tiles.data != null) {
                        List<AdTile> adTiles = tiles.data.getAdTiles();
                        if (adTiles != null) {
                            for (AdTile adTile : adTiles) {
                                // The aaid parameter is added only to tiles read from disk;
                                // memory-cached tiles were rewritten when they were first loaded
                                // from disk.
                                adTile.setImpressionURL(ensureAaidParameterIsAdded(adTile.getImpressionURL(), advertisingID));
                                adTile.setClickURL(ensureAaidParameterIsAdded(adTile.getClickURL(), advertisingID));
                            }
                        }
                    }
                } else { // memCache is not null, return the value of memCache
                    tiles = memCachedTiles.getValue();
                }
                final MutableLiveData<Resource<TilesResponse>> res = new MutableLiveData<>();
                // A missing cache still yields a success Resource whose data is empty.
                res.setValue(Resource.success(tiles));

                // Later loads reuse this value instead of reading the disk until saveCallResult
                // clears the field.
                memCachedTiles = res;
                return res;
            }

            @Override
            protected LiveData<ApiResponse<TilesResponse>> createCall() {
                String apiKey = ValnevioConfigurationSdk.getParameter("apiKey", ValnevioLiveDataSdk.getDefaultApiKey());
                String afid = ValnevioConfigurationSdk.getAffiliateId();
                String subId = ValnevioConfigurationSdk.getParameter("subAffiliateId");
                // Without configuration, at most 4 tiles are requested, and subId may be absent
                // from the configuration.
                int limit = ValnevioConfigurationSdk.getIntegerParameter("adTileLimit", 4);
                return valnevioApi.getTiles(apiKey, afid, subId, limit);
            }

            @Override
            protected boolean verifyNetworkResponse(final TilesResponse response) {
                // A response counts as valid only when it exists and its status code is the string
                // "0"; any other code is described through getApiResponseErrorDescription.
                return response != null && "0".equals(response.getStatusCode());
            }

            @Override
            protected String getApiResponseErrorDescription(final TilesResponse response) {
                return response.getStatusDescription();
            }

        }.asLiveData();
    }


    private String ensureAaidParameterIsAdded(String url, String advertisingID) {
        if (!url.contains(AAID)) {
            url += AAID + advertisingID;
        }
        return url;
    }
}
