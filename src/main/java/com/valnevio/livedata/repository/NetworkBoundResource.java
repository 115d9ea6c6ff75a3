/*
 * Base class for data that is read from a local source and refreshed from the network. asLiveData
 * reads the local value once and asks shouldFetch about it. It then either keeps emitting the
 * local value as success, or starts createCall while re-emitting the local value as loading. A
 * successful, verified response goes to saveCallResult on the disk IO executor, then loadFromDb is
 * called again on the main thread. The final success therefore comes from the reloaded local data,
 * not the raw response, and any other outcome re-emits the old local value as an error.
 */
package com.valnevio.livedata.repository;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.tools.AppExecutors;

public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final AppExecutors appExecutors;

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(AppExecutors appExecutors) {

        this.appExecutors = appExecutors;
        // Observers see a loading state with no data until the first local value arrives.
        result.setValue(Resource.loading(null));
    }

    @MainThread
    private void fetchFromNetwork(final LiveData<Resource<ResultType>> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // Re-attaching the local source makes its current value appear again, now as loading,
        // while the request runs.
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            // Both sources are detached before the outcome is handled, so each branch below
            // attaches exactly the source it wants.
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                final RequestType data = processResponse(response);
                if (verifyNetworkResponse(data)) {
                    // Saving runs off the main thread; attaching the reloaded source has to return
                    // to the main thread because MediatorLiveData.addSource is main-thread only.
                    appExecutors.diskIO().execute(() -> {
                        saveCallResult(data);
                        appExecutors.mainThread().execute(() -> result.addSource(loadFromDb(), newData -> result.setValue(Resource.success(newData))));
                    });
                } else {
                    // A response that arrived but failed verifyNetworkResponse is reported with
                    // the subclass's description and the old local data; nothing is saved.
                    result.addSource(dbSource, newData -> result.setValue(Resource.error(getApiResponseErrorDescription(data), newData)));
                }
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        final LiveData<Resource<ResultType>> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // MediatorLiveData rejects adding a source that is already present with a different
            // observer, so the source is removed before any branch re-adds it.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
        return result;
    }

    /**
     * Default accepts every response; NewsRepository overrides it to check status codes.
     */
    protected boolean verifyNetworkResponse(RequestType item) {
        return true;
    }

    protected String getApiResponseErrorDescription(RequestType item) {
        return null;
    }

    private RequestType processResponse(ApiResponse<RequestType> response) {
        return response.body;
    }


    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    @MainThread
    protected abstract boolean shouldFetch(@Nullable Resource<ResultType> data);

    @NonNull
    @MainThread
    protected abstract LiveData<Resource<ResultType>> loadFromDb();

    @NonNull
    @MainThread
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

}
