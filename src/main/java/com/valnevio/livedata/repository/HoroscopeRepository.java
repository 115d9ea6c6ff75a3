/*
 * Provides today's horoscope list as LiveData, built per call from an anonymous
 * NetworkBoundResource over a disk cache, an in-memory copy and the horoscope API. loadFromDb
 * prefers the memCached LiveData; otherwise it reads the stored HoroscopeResponse and exposes its
 * report with the stored timestamp. shouldFetch compares that timestamp's age with a configured
 * refresh interval. createCall requests today's date with the configured API key, and
 * verifyNetworkResponse accepts only status code "0". saveCallResult writes the response to disk
 * and clears memCached, which every resource the repository creates shares.
 */
package com.valnevio.livedata.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLiveDataApiService;
import com.valnevio.livedata.api.ApiAdapter;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.cache.DiskCache;
import com.valnevio.livedata.dao.HoroscopeDetails;
import com.valnevio.livedata.dao.HoroscopeResponse;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HoroscopeRepository {

    private static final String TAG = "HoroscopeRepository";

    private static final String DISK_CACHE_TAG = "horoscope";

    private final Context context;

    private final AppExecutors appExecutors;

    private final ValnevioLiveDataApiService valnevioApi;

    private final DiskCache diskCache;

    /**
     * The LiveData last returned by loadFromDb. When set, later loads skip the disk; null forces a
     * disk read.
     */
    private LiveData<Resource<List<HoroscopeDetails>>> memCached;

    public static HoroscopeRepository newInstance() {

        return new HoroscopeRepository(ValnevioLiveDataSdk.getContext(), ValnevioLiveDataSdk.getExecutors(), new ApiAdapter().provideValnevioCommonApiService(), new DiskCache(ValnevioLiveDataSdk.getContext()));

    }

    private HoroscopeRepository(Context context, AppExecutors appExecutors, ValnevioLiveDataApiService valnevioApi, DiskCache diskCache) {

        this.context = context;
        this.appExecutors = appExecutors;
        this.valnevioApi = valnevioApi;
        this.diskCache = diskCache;

    }

    public LiveData<Resource<List<HoroscopeDetails>>> getHoroscope(){

        return new NetworkBoundResource<List<HoroscopeDetails>, HoroscopeResponse>(appExecutors) {
            @Override
            protected void saveCallResult(HoroscopeResponse response) {

                diskCache.saveDataToCache(DISK_CACHE_TAG, response);
                // Clearing the memory copy makes the next load pick up the response just written
                // rather than the older copy.
                memCached = null;

            }

            @Override
            protected boolean shouldFetch(Resource<List<HoroscopeDetails>> data) {
                float refreshFrequency = 0;
                boolean isDataSavingMode = ValnevioLiveDataSdk.isDataSavingMode();
                boolean isMobileConnected = ConnectionDetector.isConnectedToMobile(context);
                // The intervals are read from keys named for featured ad tiles. They default to 24
                // hours in data-saving mode on a mobile connection and to 4 hours otherwise.
                if(isDataSavingMode && isMobileConnected) {
                    refreshFrequency = ValnevioConfigurationSdk.getFloatParameter("dsFeaturedAdTileRefreshFrequency", 24.0F);
                }
                else {
                    refreshFrequency = ValnevioConfigurationSdk.getFloatParameter("featuredAdTileRefreshFrequency", 4.0F);
                }
                // With the 4-hour default, a copy aged 3 hours gives 3 < 4, so there is no fetch.
                // At 4 hours or more the negated test is true, so it fetches. A missing resource
                // or timestamp always fetches. No value disables fetching here, and a negative
                // interval makes every age fetch.
                return data==null || data.timeStamp==null || !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) < refreshFrequency);
            }

            @Override
            protected LiveData<Resource<List<HoroscopeDetails>>> loadFromDb() {

                MutableLiveData<Resource<List<HoroscopeDetails>>> data = new MutableLiveData<>();

                if(memCached == null) {

                    try {

                        Resource<HoroscopeResponse> tmpData = diskCache.loadDataFromCache(DISK_CACHE_TAG, HoroscopeResponse.class);
                        // A stored copy counts only if it has both data and a timestamp; otherwise
                        // an empty success is published so the resource continues.
                        if(tmpData != null && tmpData.data != null && tmpData.timeStamp != null) {

                            data.setValue(Resource.success(tmpData.data.getReport(), tmpData.timeStamp));
                            memCached = data;

                        }
                        else{

                           data.setValue(Resource.success(null));

                        }

                    }
                    catch(Exception e){

                        Logger.e(TAG, e);
                        // A failed read counts as an empty cache, so the resource goes on.
                        data.setValue(Resource.success(null));

                    }
                }
                else{

                    data.setValue(Resource.success(memCached.getValue()));

                }

                // Whatever was just published, an empty result included, becomes the memory copy,
                // so later loads skip the disk until saveCallResult clears it.
                memCached = data;
                return data;

            }

            @Override
            protected LiveData<ApiResponse<HoroscopeResponse>> createCall() {

                String apiKey = ValnevioConfigurationSdk.getParameter("apiKey", ValnevioLiveDataSdk.getDefaultApiKey());
                // A new formatter is created on each call, so none is shared between threads; this
                // matters because SimpleDateFormat is not thread-safe. The date follows the
                // device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String today = format.format(new Date());

                return valnevioApi.getHoroscope(apiKey, today);

            }

            @Override
            protected boolean verifyNetworkResponse(HoroscopeResponse response) {

                // Only a non-null response whose status code is exactly "0" counts as valid.
                return response!=null && "0".equals(response.getStatusCode());

            }

            @Override
            protected String getApiResponseErrorDescription(HoroscopeResponse response) {

                // Supplies the API's own description for a response whose status code was not "0".
                return response.getStatusDescription();

            }
        }.asLiveData();

    }
}
