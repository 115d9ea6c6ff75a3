/*
 * Runs one load cycle through a single MediatorLiveData. The constructor emits Loading, reads
 * local storage once, and lets shouldFetch pick either local-only updates or a network fetch.
 * During a fetch, cached data is shown as Loading. On success the response is saved on the disk
 * executor and local storage is re-read on the main executor. An empty response re-reads local
 * storage, and an error re-emits cached data as Error.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.valnevio.browsersdk.home.api.ApiEmptyResponse
import com.android.valnevio.browsersdk.home.api.ApiErrorResponse
import com.android.valnevio.browsersdk.home.api.ApiResponse
import com.android.valnevio.browsersdk.home.api.ApiSuccessResponse
import com.android.airfind.browsersdk.home.api.Resource
import timber.log.Timber

/**
 * Serves data from local storage and, when [shouldFetch] asks for it, refreshes it from the network
 * and stores the result before re-reading local storage.
 */
abstract class NetworkBoundResource<ResultType, RequestType> @MainThread constructor(private val appExecutors: AppExecutors) {

    /**
     * Sources are added to and removed from this mediator as the load progresses, and asLiveData
     * hands out this same instance.
     */
    private val result = MediatorLiveData<Resource<ResultType?>>()

    @MainThread
    protected abstract fun saveCallResult(item: RequestType)

    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    protected abstract fun loadFromLocalStorage(): LiveData<Resource<ResultType?>>

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    @MainThread
    protected open fun onFetchFailed() {}

    @MainThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType {
        return response.body
    }

    init {

        result.value = Resource.Loading(null)

        // This runs during base-class construction, before subclass property initializers, so
        // loadFromLocalStorage and shouldFetch must not rely on fields the subclass sets in its
        // own constructor.
        val data = loadFromLocalStorage()

        result.addSource(data) { newData ->
            result.removeSource(data)
            Timber.d("nbres: evaluate data source fetch strategy, $this")

            if (shouldFetch(newData?.data)) {
                Timber.d("nbres: evaluate fetch from network, $this")
                fetchFromNetwork(data)
            } else {
                Timber.d("nbres: evaluate fetch from local, $this")
                // Re-adding the source delivers its current value again as Success, and later
                // local changes keep flowing.
                result.addSource(data) {
                    Timber.d("nbres: fetched from local, no network, $this")
                    setValue(Resource.Success(it?.data))
                }
            }
        }
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType?>) {
        // A value equal to the current one is dropped, so identical Resources do not notify
        // observers twice.
        if (result.value != newValue) {
            Timber.d("nbres: setting new value $newValue: for $this")

            result.value = newValue
        } else {
            Timber.d("nbres: skipping same value $newValue: for $this")
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<Resource<ResultType?>>) {
        val data = createCall()
        Timber.d("nbres: create network call, $this")

        // While the request is pending, each cached value is shown as Loading. This source is
        // detached once the response arrives.
        result.addSource(dbSource) {
            Timber.d("nbres: re-attach db source before network, $this")

            setValue(Resource.Loading(it?.data))
        }

        result.addSource(data) { response ->
            Timber.d("nbres: network call executed, $this")

            // Both sources are detached first, so neither the finished call nor the stale local
            // source can emit into result again.
            result.removeSource(data)
            result.removeSource(dbSource)

            when (response) {
                is ApiSuccessResponse -> {
                    Timber.d("nbres: network call success, $this")

                    // Saving runs off the main thread. The reload is posted to the main executor
                    // only after saveCallResult returns, so it reads the saved data.
                    appExecutors.diskIO().execute {
                        Timber.d("nbres: network call success save, $this")

                        saveCallResult(processResponse(response))

                        appExecutors.mainThread().execute {
                            Timber.d("nbres: reAttachLocalStorage after network success, $this")

                            // A fresh local-storage LiveData is used, so the Success value
                            // reflects what was just saved rather than the old dbSource.
                            val data = loadFromLocalStorage()
                            result.addSource(data) { newData ->
                                Timber.d("nbres: setLatestFromLocalStorage after network success, $this")

                                setValue(Resource.Success(newData?.data))
                            }
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    appExecutors.mainThread().execute {
                        Timber.d("nbres: network call empty, $this")
                        // There is nothing to save, so local storage is simply re-read and
                        // published as Success.
                        val data = loadFromLocalStorage()
                        result.addSource(data) { newData ->
                            Timber.d("nbres: network call empty re-fetched, $this")
                            setValue(Resource.Success(newData?.data))
                        }
                    }
                }
                is ApiErrorResponse -> {
                    Timber.d("nbres: network call error, $this")

                    onFetchFailed()
                    // The cached source is re-attached, so its current and later values are each
                    // published as Error carrying this response's error.
                    result.addSource(dbSource) { newData ->
                        Timber.d("nbres: network call error propagate, $this")

                        setValue(Resource.Error(newData?.data, response.error))
                    }
                }
            }
        }
    }

    fun asLiveData(): MediatorLiveData<Resource<ResultType?>> {
        return result
    }
}
