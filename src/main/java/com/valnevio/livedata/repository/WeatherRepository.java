/*
 * Supplies weather as LiveData through a NetworkBoundResource backed by a memory cache, a disk
 * cache and the weather API. On the fetch path, coordinates come from the caller or, when either
 * is null, from the first finished value of the LocationService provider. Weather is requested for
 * those coordinates, and for US results city and state are looked up through LocationRepository
 * before the response is emitted. The memCachedInfo field is shared between calls: loadFromDb
 * fills it and saveCallResult clears it. hasWeatherInfo turns true after the first cache load,
 * whether or not data was found.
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
import com.valnevio.livedata.dao.ResultModelReverseGeocoder;
import com.valnevio.livedata.dao.WeatherResponse;
import com.valnevio.livedata.services.LocationInfo;
import com.valnevio.livedata.services.LocationService;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

public class WeatherRepository {
    private static final String TAG = "WeatherRepository";
    private static final String DISK_CACHE_TAG = "weather";

    private final AppExecutors appExecutors;
    private final ValnevioLiveDataApiService valnevioApi;
    private final DiskCache diskCache;

    private final Context context;

    /**
     * Last Resource produced by loadFromDb; null makes the next load read from disk.
     */
    private LiveData<Resource<WeatherResponse>> memCachedInfo;

    /**
     * Set once loadFromDb has run and never reset, so it shows that a cache load happened, not
     * that weather data exists.
     */
    private boolean hasWeatherInfo;

    public static WeatherRepository newInstance() {
        return new WeatherRepository(ValnevioLiveDataSdk.getContext(), ValnevioLiveDataSdk.getExecutors(), new ApiAdapter().provideValnevioCommonApiService(), new DiskCache(ValnevioLiveDataSdk.getContext()));
    }

    private WeatherRepository(Context context, AppExecutors appExecutors, ValnevioLiveDataApiService valnevioApi, DiskCache diskCache) {
        this.context = context;
        this.appExecutors = appExecutors;
        this.valnevioApi = valnevioApi;
        this.diskCache = diskCache;
    }

    /**
     * Load weather response from server or user cache.
     *
     * @param force Force server request despite when the last one is happened.
     * @return Resource of the weather response or callback status.
     */
    public LiveData<Resource<WeatherResponse>> loadWeather(final boolean force) {
        return getSource(force, null, null);
    }

    /**
     * Load weather response from server or user cache.
     *
     * @param force Force server request despite when the last one is happened.
     * @return Resource of the weather response or callback status.
     */
    public LiveData<Resource<WeatherResponse>> loadWeather(final boolean force, Double latitude, Double longitude) {
        return getSource(force, latitude, longitude);
    }

    public LiveData<Resource<WeatherResponse>> getSource(final boolean force, Double latitude, Double longitude) {
        return new NetworkBoundResource<WeatherResponse, WeatherResponse>(appExecutors) {

            @Override
            protected void saveCallResult(final WeatherResponse response) {
                diskCache.saveDataToCache(DISK_CACHE_TAG, response);
                memCachedInfo = null;
            }

            @Override
            protected boolean shouldFetch(final Resource<WeatherResponse> data) {
                // force skips both the interval check and the "never" setting below.
                if (force) {
                    return true;
                }
                float weatherAPIFrequency;
                boolean isDataSavingMode = ValnevioLiveDataSdk.isDataSavingMode();
                boolean isMobileDataConnected = ConnectionDetector.isConnectedToMobile(context);
                //apply lower API pull frequency when conditions are met
                if (isDataSavingMode && isMobileDataConnected) {
                    // The data-saving interval defaults to 1 hour; the normal default of 0 makes
                    // every stored timestamp count as stale, since an age of 0.2 hours is not
                    // below 0.
                    weatherAPIFrequency = ValnevioConfigurationSdk.getFloatParameter("dsWeatherAPICallFrequency", 1);
                } else { // default rate to pull API
                    weatherAPIFrequency = ValnevioConfigurationSdk.getFloatParameter("weatherAPICallFrequency", 0);
                }
                // skip API call when WEATHER_API CALL FREQUENCY is NEVER
                if (Math.round(weatherAPIFrequency) == -1) {
                    return false;
                }
                // data is null or the refresh interval has passed since last stored items
                return data == null || data.timeStamp == null ||
                        !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) < weatherAPIFrequency);
            }

            @Override
            protected LiveData<Resource<WeatherResponse>> loadFromDb() {
                Resource<WeatherResponse> weatherData = null;
                if (memCachedInfo == null) { // in-memory cache null, load cache from hardware
                    try {
                        // Disk read errors are logged, and the result then wraps null data.
                        weatherData = diskCache.loadDataFromCache(DISK_CACHE_TAG, WeatherResponse.class);
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                } else { // in-memory cache not null, use in-memory cache
                    weatherData = memCachedInfo.getValue();
                }
                final MutableLiveData<Resource<WeatherResponse>> res = new MutableLiveData<>();
                res.setValue(Resource.success(weatherData));
                memCachedInfo = res;
                // Set even when both caches were empty.
                hasWeatherInfo = true;
                return res;
            }

            @Override
            protected LiveData<ApiResponse<WeatherResponse>> createCall() {
                final MediatorLiveData<ApiResponse<WeatherResponse>> result = new MediatorLiveData<>();
                // 1st time LocationProvider may be absent so all we need to wait for its first value
                if (latitude != null && longitude != null) {
                    completeWeatherRequest(result, latitude, longitude);
                } else {
                    LiveData<Resource<LocationInfo>> locationProvider = LocationService.getInstance().getLocationProvider();
                    result.addSource(locationProvider, locationRes -> {
                        // we waiting only for isFinished() value to eliminating NPE in isReady() value
                        if (locationRes != null && locationRes.isFinished()) {
                            // we don't need the LocationProvider cache for now
                            result.removeSource(locationProvider);
                            // After the first finished value the provider is removed, so later
                            // location updates do not issue further requests; a location that is
                            // not ready yields an error ApiResponse, so the resource receives a
                            // failure instead of no value.
                            if (locationRes.isReady()) {
                                LocationInfo locationInfo = locationRes.data;
                                completeWeatherRequest(result, locationInfo.getLatitude(), locationInfo.getLongitude());
                            } else {
                                result.setValue(new ApiResponse<>(new Exception("Error Location")));
                            }
                        }
                    });
                }
                return result;
            }

            @Override
            protected boolean verifyNetworkResponse(final WeatherResponse response) {
                return response != null && "0".equals(response.getStatusCode());
            }

            @Override
            protected String getApiResponseErrorDescription(final WeatherResponse response) {
                return response.getStatusDescription();
            }

        }.asLiveData();
    }

    public boolean hasWeatherInfo() {
        return hasWeatherInfo;
    }

    /**
     * Each weather call is listened to for one value only. Successful responses whose location
     * country code is "US", ignoring case, go through the state lookup; null, failed and non-US
     * responses are emitted directly.
     */
    private void completeWeatherRequest(final MediatorLiveData<ApiResponse<WeatherResponse>> result, Double latitude, Double longitude) {
        LiveData<ApiResponse<WeatherResponse>> weatherCall = createWeatherCall(latitude, longitude);
        result.addSource(weatherCall, response -> {
            result.removeSource(weatherCall);
            ApiResponse<WeatherResponse> weatherResponse = weatherCall.getValue();
            if (weatherResponse != null && weatherResponse.isSuccessful() && weatherResponse.body != null &&
                    weatherResponse.body.getLocationCountryCode() != null &&
                    weatherResponse.body.getLocationCountryCode().equalsIgnoreCase("US")) {
                retrieveState(result, latitude, longitude, weatherResponse);
            } else {
                result.setValue(weatherResponse);
            }
        });
    }

    private void retrieveState(final MediatorLiveData<ApiResponse<WeatherResponse>> result, Double latitude, Double longitude, final ApiResponse<WeatherResponse> weatherResponse) {
        // Coordinates are passed as strings through String.valueOf, for example 40.7 becomes
        // "40.7".
        LiveData<ApiResponse<ResultModelReverseGeocoder>> stateData = LocationRepository.getInstance().getStateData(String.valueOf(latitude), String.valueOf(longitude));
        result.addSource(stateData, response -> {
            result.removeSource(stateData);
            // When the lookup fails, the weather response is still emitted with its original city
            // and state, so the state lookup never blocks a weather result.
            if (response != null && response.isSuccessful()) {
                ResultModelReverseGeocoder locationModel = response.body;
                weatherResponse.body.setCity(locationModel.getResults().getCity());
                weatherResponse.body.setState(locationModel.getResults().getState());
            }
            result.setValue(weatherResponse);
        });
    }

    /**
     * Every weather request carries the configured or default API key and fixed values, including
     * imperial units and the current locale string.
     */
    private LiveData<ApiResponse<WeatherResponse>> createWeatherCall(double latitude, double longitude) {
        String lat = Double.toString(latitude);
        String lng = Double.toString(longitude);
        String apiKey = ValnevioConfigurationSdk.getParameter("apiKey", ValnevioLiveDataSdk.getDefaultApiKey());
        return valnevioApi.getWeather(apiKey, lat, lng, "5", Utils.getLocaleString(), "imperial", "true");
    }
}
