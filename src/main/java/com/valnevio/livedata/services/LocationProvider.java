package com.valnevio.livedata.services;

import androidx.lifecycle.LiveData;

import com.valnevio.livedata.api.Resource;

/**
 * A source of the device's location.
 */
public interface LocationProvider {

    LiveData<Resource<LocationInfo>> getLocation(boolean forceRefresh);

    boolean isAvailable();
}
