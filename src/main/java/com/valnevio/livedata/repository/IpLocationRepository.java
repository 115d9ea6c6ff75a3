/*
 * Resolves the device's approximate location from an IP lookup and exposes it as LiveData through
 * NetworkBoundResource. Each getLocation call builds a new resource whose callbacks decide from
 * the cached value's age whether to call the IP endpoint. They turn a successful IpLocation into a
 * LocationInfo and store it both on LocationService and in the disk cache. memCachedLocation holds
 * the last LiveData handed out by loadFromDb, so repeat reads on the same repository skip the
 * disk. Saving a network result clears it, so the reload that follows reads the freshly written
 * disk entry.
 */
package com.valnevio.livedata.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLiveDataApiService;
import com.valnevio.livedata.api.ApiAdapter;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.cache.DiskCache;
import com.valnevio.livedata.dao.IpLocation;
import com.valnevio.livedata.services.LocationInfo;
import com.valnevio.livedata.services.LocationProvider;
import com.valnevio.livedata.services.LocationService;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

public class IpLocationRepository implements LocationProvider {

    private static final String TAG = "IpLocationRepository";

    /**
     * Disk cache key for the saved LocationInfo. Changing it leaves entries written under the old
     * key unread.
     */
    private static final String DISK_CACHE_TAG = "ipgeocoder2";

    private final AppExecutors appExecutors;
    private final ValnevioLiveDataApiService valnevioApi;
    private final Context context;
    private final DiskCache diskCache;

    // for the case of the same call replicated by another consumer while the call is in progress we always send the same result
    private LiveData<Resource<LocationInfo>> memCachedLocation;

    private IpLocationRepository(Context context,
                                 AppExecutors appExecutors,
                                 ValnevioLiveDataApiService valnevioApi,
                                 DiskCache diskCache) {
        this.context = context;
        this.appExecutors = appExecutors;
        this.valnevioApi = valnevioApi;
        this.diskCache = diskCache;
    }

    /**
     * Each call builds a separate repository with its own API service, disk cache and memory
     * cache, so memCachedLocation is only shared by calls made on the same instance.
     */
    public static IpLocationRepository newInstance() {
        return new IpLocationRepository(ValnevioLiveDataSdk.getContext(),
                ValnevioLiveDataSdk.getExecutors(),
                new ApiAdapter().provideValnevioCommonApiService(),
                new DiskCache(ValnevioLiveDataSdk.getContext()));
    }

    @Override
    public LiveData<Resource<LocationInfo>> getLocation(final boolean forceRefresh) {
        return new NetworkBoundResource<LocationInfo, IpLocation>(appExecutors) {

            @Override
            protected void saveCallResult(IpLocation item) {
                // Only latitude, longitude and the short country code are kept from the IP
                // response.
                LocationInfo location = new LocationInfo(item.getLatitude(), item.getLongitude(), item.getCountryShort());
                LocationService.getInstance().setLastLocationInfo(location);
                diskCache.saveDataToCache(DISK_CACHE_TAG, location);
                // Cleared so that the loadFromDb call NetworkBoundResource makes right after
                // saving reads the new disk entry instead of the previous in-memory value.
                memCachedLocation = null;
            }

            @Override
            protected boolean shouldFetch(Resource<LocationInfo> data) {
                // With forceRefresh set, the minimum age is bypassed.
                if (forceRefresh) {
                    return true;
                }
                // Otherwise a fetch happens when nothing is cached, when the cache has no
                // timestamp, or when its age, passed through Utils.milliSecToHours, is at least
                // minTime. minTime is 0.1 normally and 0.3 when data saving mode is on and the
                // connection is mobile. An age exactly equal to minTime fetches, because the test
                // negates a strict less-than.
                float minTime = 0.1f;
                boolean dataSaver = ValnevioLiveDataSdk.isDataSavingMode();
                boolean mobile = ConnectionDetector.isConnectedToMobile(context);
                if (dataSaver && mobile) {
                    minTime = 0.3f;
                }
                return (data == null || data.timeStamp == null || !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) < minTime));
            }

            @Override
            protected LiveData<Resource<LocationInfo>> loadFromDb() {
                Resource<LocationInfo> databaseResult = null;
                // The first load on an instance reads disk; a failed read is logged and leaves
                // databaseResult null.
                if (memCachedLocation == null) {
                    try {
                        databaseResult = diskCache.loadDataFromCache(DISK_CACHE_TAG, LocationInfo.class);
                    } catch (Exception ex) {
                        Logger.e(TAG, ex);
                    }
                } else {
                    // Later loads reuse the value of the previously returned LiveData without
                    // touching disk.
                    databaseResult = memCachedLocation.getValue();
                }
                MutableLiveData<Resource<LocationInfo>> mutableLiveData = new MutableLiveData<>();

                mutableLiveData.setValue(Resource.success(databaseResult));
                memCachedLocation = mutableLiveData; // caching the result in the memory - at the next call it will be used directly
                return mutableLiveData;
            }

            @Override
            protected LiveData<ApiResponse<IpLocation>> createCall() {
                return valnevioApi.getLocationFromIP();
            }

        }.asLiveData();
    }


    @Override
    public boolean isAvailable() {
        return true;
    }
}
