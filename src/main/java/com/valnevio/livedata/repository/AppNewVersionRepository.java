/*
 * Supplies details of a newer app version as LiveData by wiring an anonymous NetworkBoundResource
 * to a disk cache, an in-memory copy and the version API. Each getAppNewVersion call builds a
 * fresh resource. Its loadFromDb hook reads the cached copy. Its shouldFetch hook decides from the
 * copy's age against a configured interval. Its createCall hook asks the API about this app's
 * package, and saveCallResult stores the answer. The memCachedInfo field is shared by every
 * resource the repository creates: loadFromDb fills it, and saveCallResult clears it.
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
import com.valnevio.livedata.dao.AppVersionDetails;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

public class AppNewVersionRepository {

    private static final String TAG = "AppNewVersionRepository";

    private static final String DISK_CACHE_TAG = "appNewVersion";

    private final Context context;

    private final AppExecutors appExecutors;

    private final ValnevioLiveDataApiService valnevioApi;

    private final DiskCache diskCache;

    /**
     * The LiveData last returned by loadFromDb. When it is null, the next load reads from disk
     * instead of memory.
     */
    private LiveData<Resource<AppVersionDetails>> memCachedInfo;

    public static AppNewVersionRepository newInstance() {

        return new AppNewVersionRepository(ValnevioLiveDataSdk.getContext(), ValnevioLiveDataSdk.getExecutors(), new ApiAdapter().provideValnevioCommonApiService(), new DiskCache(ValnevioLiveDataSdk.getContext()));

    }
    private AppNewVersionRepository(Context context, AppExecutors appExecutors, ValnevioLiveDataApiService valnevioApi, DiskCache diskCache) {

        this.context = context;
        this.appExecutors = appExecutors;
        this.valnevioApi = valnevioApi;
        this.diskCache = diskCache;

    }

    public LiveData<Resource<AppVersionDetails>> getAppNewVersion(){

        return new NetworkBoundResource<AppVersionDetails, AppVersionDetails>(appExecutors) {
            @Override
            protected void saveCallResult(AppVersionDetails details) {

                diskCache.saveDataToCache(DISK_CACHE_TAG, details);
                // Dropping the memory copy makes the next loadFromDb reread the entry just saved
                // to disk rather than return the older value.
                memCachedInfo=null;

            }

            @Override
            protected boolean shouldFetch(Resource<AppVersionDetails> data) {
                // The interval in hours comes from the "ds" key when data saving is on and the
                // device is on a mobile connection, otherwise from the plain key. Both default to
                // 24.
                float refreshFrequency = 0;
                boolean isDataSavingMode = ValnevioLiveDataSdk.isDataSavingMode();
                boolean isMobileConnected = ConnectionDetector.isConnectedToMobile(context);
                if(isDataSavingMode && isMobileConnected){
                    refreshFrequency = ValnevioConfigurationSdk.getFloatParameter("dsAppVersionAPICallFrequency", 24.0F);
                }
                else {
                    refreshFrequency = ValnevioConfigurationSdk.getFloatParameter("appVersionAPICallFrequency", 24.0F);
                }

                // -1 disables fetching.
                if(Math.round(refreshFrequency) == -1) return false;
                // Math.round maps any interval from -1.5 up to just below -0.5 to -1, which
                // disables fetching. With the 24-hour default, a copy aged 30 hours gives 30 < 24
                // false, negated to true, so it fetches. A copy aged 5 hours does not fetch. A
                // missing resource or timestamp always fetches.
                return data == null || data.timeStamp == null || !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) < refreshFrequency);
            }

            @Override
            protected LiveData<Resource<AppVersionDetails>> loadFromDb() {

                // lazy loading of databases as it can cause long stalls to the thread.
                // memory loading means that the first call may need to wait for this to load but will be fairly quick.
                Resource<AppVersionDetails> tmpData = null;
                if(memCachedInfo == null) {

                    try {

                        // Any read error is logged and treated as no data, so the returned
                        // LiveData still receives a success value.
                        tmpData = diskCache.loadDataFromCache(DISK_CACHE_TAG, AppVersionDetails.class);

                    }
                    catch(Exception e){
                        Logger.e(TAG, e);
                    }

                }
                else{
                    tmpData = memCachedInfo.getValue();
                }

                // take the cached data, or null, and push into a liveData to return to the caller.
                MutableLiveData<Resource<AppVersionDetails>> data = new MutableLiveData<>();
                data.setValue(Resource.success(tmpData));

                // update our internal cache to match what will be returned. This may be `null` if there is no data.
                memCachedInfo = data;

                return data;

            }

            @Override
            protected LiveData<ApiResponse<AppVersionDetails>> createCall() {
                // The installed app's own package name identifies which app's version is
                // requested.
                return valnevioApi.getAppVersion(context.getPackageName());


            }


        }.asLiveData();
    }
}
