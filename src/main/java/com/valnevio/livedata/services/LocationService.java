package com.valnevio.livedata.services;

import androidx.lifecycle.LiveData;

import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.repository.IpLocationRepository;

/**
 * Process-wide source of the device's location for the repositories; the location comes from the
 * IP location provider. Keeps the last location a provider stored.
 */
public class LocationService {

    private static LocationService instance;

    private final LocationProvider locationProvider;

    private volatile LocationInfo lastLocationInfo;

    private LocationService(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * The first call needs ValnevioLiveDataSdk to be initialized.
     */
    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService(IpLocationRepository.newInstance());
        }
        return instance;
    }

    public LiveData<Resource<LocationInfo>> getLocationProvider() {
        return locationProvider.getLocation(false);
    }

    public void setLastLocationInfo(LocationInfo locationInfo) {
        lastLocationInfo = locationInfo;
    }
}
