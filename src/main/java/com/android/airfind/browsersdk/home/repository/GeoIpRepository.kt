/*
 * Supplies the device's IP-based location as observable LiveData by passing the GeoIpApi call and
 * the IpCache store to a NetworkBoundResource as hooks. Each fetched location is written back into
 * the cache. Local data is read from the cache's LiveData and wrapped as Resource.Success. A
 * lazily built shared instance wires in the default executors, API and cache.
 */
package com.android.airfind.browsersdk.home.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.android.valnevio.browsersdk.home.api.ApiResponse
import com.android.airfind.browsersdk.home.api.GeoIpApi
import com.android.airfind.browsersdk.home.api.Resource
import com.android.airfind.browsersdk.home.dao.IpLocation

class GeoIpRepository internal constructor(
    private val appExecutors: AppExecutors,
    private val geoIpApi: GeoIpApi,
    private val geoIpCache: IpCache,
) {

    fun getIpLocation(): LiveData<Resource<IpLocation?>> {
        return object : NetworkBoundResource<IpLocation, IpLocation>(appExecutors) {
            override fun shouldFetch(data: IpLocation?): Boolean {
                // A null cached location always asks for a fetch; otherwise the cache's
                // elapsed-time check decides.
                return if (data == null) true else {
                    geoIpCache.enoughTimeHasPassedSinceLastIpSync()
                }
            }

            override fun createCall(): LiveData<ApiResponse<IpLocation>> {
                return geoIpApi.getLocationFromIP()
            }

            override fun saveCallResult(item: IpLocation) {
                geoIpCache.ipResponseCache = item
            }

            override fun loadFromLocalStorage(): LiveData<Resource<IpLocation?>> {
                return geoIpCache.geoIpLiveData.map { data ->
                    Resource.Success(data)
                }
            }
        }.asLiveData()
    }

    companion object {
        val instance: GeoIpRepository by lazy {
            GeoIpRepository(
                AppExecutors.instance,
                GeoIpApi.instance,
                IpCache.instance
            )
        }
    }
}
