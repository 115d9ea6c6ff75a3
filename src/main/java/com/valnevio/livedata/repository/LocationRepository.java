/*
 * Singleton that serves device locations and two geocoding lookups. getLocationByName and
 * getStateData each forward just the first response of their API call. getLocation keeps the last
 * good Location with its time and reuses it for a few minutes before asking a provider again. That
 * state lives on the one shared instance, so every caller sees the same cached fix.
 */
package com.valnevio.livedata.repository;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLocationApiService;
import com.valnevio.livedata.api.ValnevioLocationStateApiService;
import com.valnevio.livedata.api.ApiAdapter;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.dao.ResultModel;
import com.valnevio.livedata.dao.ResultModelReverseGeocoder;
import com.valnevio.livedata.services.LocationProvider;
import com.valnevio.livedata.services.LocationService;

public class LocationRepository {

    private static final String TAG = "LocationRepository";

    private static final String DISK_CACHE_TAG = "location";
    /**
     * Reuse window for lastLocation, compared against the age truncated to whole minutes.
     */
    private static final int LOCATION_LIVE_TIME_MINUTES = 3;

    private static LocationRepository instance;

    private final Context context;
    private final ValnevioLocationApiService locationApiService;
    private final ValnevioLocationStateApiService locationStateApiService;
    private LocationProvider googleServiceLocationRepository;
    private IpLocationRepository ipLocationRepository;
    /**
     * Last successful location and when it was stored; a time of 0 means nothing has been stored
     * and disables reuse.
     */
    private Location lastLocation;
    private long lastLocationTime;

    /**
     * Created lazily with double-checked locking on the LocationService class lock. The first call
     * needs ValnevioLiveDataSdk's context to be available.
     */
    public static LocationRepository getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null)
                    instance = new LocationRepository(ValnevioLiveDataSdk.getContext());
            }
        }
        return instance;
    }

    private LocationRepository(Context context) {
        this.context = context;
        locationApiService = new ApiAdapter().provideValnevioLocationApiService();
        locationStateApiService = new ApiAdapter().provideValnevioLocationStateApiService();
    }

    public LiveData<ApiResponse<ResultModel>> getLocationByName(String location) {
        MediatorLiveData<ApiResponse<ResultModel>> result = new MediatorLiveData<>();
        LiveData<ApiResponse<ResultModel>> source = locationApiService.getSpecificLocation(location);

        // Forwards only the first value the API LiveData emits and then detaches, so the returned
        // LiveData keeps that response even if the source emits again.
        result.addSource(source, response -> {
            result.removeSource(source);
            result.setValue(source.getValue());
        });
        return result;
    }

    public LiveData<ApiResponse<ResultModelReverseGeocoder>> getStateData(String lat, String lng) {
        MediatorLiveData<ApiResponse<ResultModelReverseGeocoder>> result = new MediatorLiveData<>();
        LiveData<ApiResponse<ResultModelReverseGeocoder>> source = locationStateApiService.getState(lat, lng);

        // Same one-shot forwarding as getLocationByName; lat and lng go to the API as the strings
        // given.
        result.addSource(source, response -> {
            result.removeSource(source);
            result.setValue(source.getValue());
        });
        return result;
    }

    public LocationProvider getGoogleServiceLocationRepository() {
        return googleServiceLocationRepository;
    }

    public LiveData<Resource<Location>> getLocation(final boolean forceRefresh) {
        final MediatorLiveData<Resource<Location>> locationResource = new MediatorLiveData<>();
        // Unless forceRefresh is set, the stored location is returned at once when it is younger
        // than LOCATION_LIVE_TIME_MINUTES. The age is truncated to whole minutes: 2 min 59 s
        // counts as 2 and is reused, while 3 min is not.
        if (lastLocation != null &&
                (!forceRefresh && (lastLocationTime != 0 && (System.currentTimeMillis() - lastLocationTime) / 1000 / 60 < LOCATION_LIVE_TIME_MINUTES))) {
            locationResource.setValue(Resource.success(lastLocation));
        } else {
            // Intermediate states are ignored; only a finished resource is acted on, and the
            // source is detached then so a later emission cannot overwrite the result.
            final LiveData<Resource<Location>> locationProvider = getLocationProvider();
            locationResource.addSource(locationProvider, new Observer<Resource<Location>>() {
                @Override
                public void onChanged(@Nullable Resource<Location> res) {
                    if (res != null && res.isFinished()) {
                        locationResource.removeSource(locationProvider);
                        if (res.isReady()) {
                            // Only a ready result refreshes the cache and restarts the reuse
                            // window.
                            lastLocation = res.data;
                            lastLocationTime = System.currentTimeMillis();
                            locationResource.setValue(Resource.success(lastLocation));
                        } else {
                            // A failure emits an error with no data but leaves lastLocation and
                            // its time untouched, so a later call can still reuse them while they
                            // are young enough.
                            Resource<Location> errorRes = Resource.error();
                            locationResource.setValue(errorRes);
                        }
                    }
                }
            });
        }

        return locationResource;
    }

    private LiveData<Resource<Location>> getLocationProvider() {
        return null;
    }

}
