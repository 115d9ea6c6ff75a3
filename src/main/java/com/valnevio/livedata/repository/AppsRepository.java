package com.valnevio.livedata.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.valnevio.configuration.sdk.StringUtils;
import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLiveDataApiService;
import com.valnevio.livedata.api.ApiAdapter;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.cache.DiskCache;
import com.valnevio.livedata.dao.AppCategory;
import com.valnevio.livedata.dao.AppOffer;
import com.valnevio.livedata.dao.AppOffersResponse;
import com.valnevio.livedata.services.LocationInfo;
import com.valnevio.livedata.services.LocationService;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.ConnectionDetector;
import com.valnevio.livedata.tools.Logger;
import com.valnevio.livedata.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TODO with an understanding of how the api works, should make this generate a list of strings and not take list of apps then create strings.
 */
public class AppsRepository {

	private static final String TAG = "AppsNetworkBoundResource";

	private static final String DISK_CACHE_TAG = "apps";

	private final Context context;

	private final ValnevioLiveDataApiService valnevioApi;

	private final AppExecutors appExecutors;

	private final DiskCache diskCache;

	/**
	 * The single in-flight request shared by every getter. While it is set, limit and isOrganic
	 * from later calls are ignored. The first finished observer clears it.
	 */
	private LiveData<Resource<List<AppOffer>>> activeAppRequest;

	/**
	 * allApps, appsMap and categories are guarded by this instance's lock. initAppsMap fills them
	 * and saveCallResult clears them. appsMap keys are raw category strings, with "" for offers
	 * that have none.
	 */
	private List<AppOffer> allApps = new ArrayList<>();

	private Map<String, List<AppOffer>> appsMap = new HashMap<>();

	private List<AppCategory> categories = new ArrayList<>();

	/**
	 * When the disk copy behind the memory caches was stored, so that shouldFetch can age a list
	 * from either cache.
	 */
	private volatile Long appsTimeStamp;


	public AppsRepository(Context context, AppExecutors executors, ValnevioLiveDataApiService api, DiskCache disk) {

		this.context = context;
		this.valnevioApi = api;
		this.appExecutors = executors;
		this.diskCache = disk;
	}


	public static AppsRepository newInstance() {

		return new AppsRepository(ValnevioLiveDataSdk.getContext(), ValnevioLiveDataSdk.getExecutors(), new ApiAdapter().provideValnevioCommonApiService(), new DiskCache(ValnevioLiveDataSdk.getContext()));

	}


	/**
	 * Emits only once the shared request finishes, either a copy of the category list or an error.
	 * Intermediate states are never forwarded.
	 */
	public LiveData<Resource<List<AppCategory>>> getCategories(int limit) {
		final MediatorLiveData<Resource<List<AppCategory>>> data = new MediatorLiveData<>();

		final LiveData<Resource<List<AppOffer>>> source = getAppsSource(limit, false);

		data.addSource(source, (Resource<List<AppOffer>> input) -> {

			// unwire.
			if(input != null && input.isFinished()){


				// unwire right away so we do not get extra callbacks.
				data.removeSource(source);
				// Clearing lets the next call start a fresh request. Other mediators already
				// attached keep their own reference to the source.
				AppsRepository.this.activeAppRequest = null;

				if(input.isSuccessful()) {

					synchronized (AppsRepository.this) {

						// The copy protects callers from the clear() in saveCallResult.
						data.setValue(Resource.success(new ArrayList<>(categories)));

					}

				}
				else{

					data.setValue(Resource.error());

				}

			}

		});

		return data;
	}


	public LiveData<Resource<List<AppCategory>>> getCategories() {

		// Uses the configured "appLimit", default 100.
		return getCategories(getConfigAppLimit());

	}


	/**
	 * isOrganic takes effect only when no request is already active.
	 */
	public LiveData<Resource<List<AppOffer>>> getEssentialApps(int limit, boolean isOrganic) {

		final MediatorLiveData<Resource<List<AppOffer>>> data = new MediatorLiveData<>();

		final LiveData<Resource<List<AppOffer>>> source = getAppsSource(limit, isOrganic);

		data.addSource(source, (Resource<List<AppOffer>> input) -> {

			if(input != null && input.isFinished()){


				// unwire right away so we do not get extra callbacks.
				data.removeSource(source);
				AppsRepository.this.activeAppRequest = null;

				if(input.isSuccessful()) {

					synchronized (AppsRepository.this) {
						// Unlike getCategories, this passes the list through without copying.
						data.setValue(Resource.success(input.data));
					}

				}
				else{

					data.setValue(Resource.error());

				}

			}

		});

		return data;
	}

	public LiveData<Resource<List<AppOffer>>> getEssentialApps() {
		return getEssentialApps(getConfigAppLimit(), false);
	}

	public LiveData<Resource<List<AppOffer>>> getApps(AppCategory category, int limit) {
		final MediatorLiveData<Resource<List<AppOffer>>> data = new MediatorLiveData<>();

		final LiveData<Resource<List<AppOffer>>> source = getAppsSource(limit, false);

		data.addSource(source, (Resource<List<AppOffer>> input) -> {
			if(input != null && input.isFinished()){


				// unwire right away so we do not get extra callbacks.
				data.removeSource(source);
				AppsRepository.this.activeAppRequest = null;

				if(input.isSuccessful()) {

					synchronized (AppsRepository.this) {

						// Keys are decimal strings of the category value, e.g. value 7 looks up
						// "7". A category with no apps yields a success holding null.
						List<AppOffer> offerList = appsMap.get(Integer.toString(category.getValue()));
						data.setValue(Resource.success(offerList != null ? new ArrayList<>(offerList) : offerList));

					}

				}
				else{

					data.setValue(Resource.error());

				}

			}


		});

		return data;
	}

	public LiveData<Resource<List<AppOffer>>> getApps(AppCategory category) {

		return getApps(category, getConfigAppLimit());

	}


	// shared apps request; updates the disk and memory caches.
	private LiveData<Resource<List<AppOffer>>> getAppsSource(int limit, boolean isOrganic) {

		// return an already existing load if there is one.
		if (activeAppRequest != null) {

			return activeAppRequest;

		}

		// Built once and reused until a finished observer nulls activeAppRequest.
		activeAppRequest = new NetworkBoundResource<List<AppOffer>, AppOffersResponse>(appExecutors) {
			@Override
			protected void saveCallResult(AppOffersResponse appOffersResponse) {

				// save to disk.
				diskCache.saveDataToCache(DISK_CACHE_TAG, appOffersResponse);

				// clear the mem caches as we have new data.
				synchronized (AppsRepository.this) {

					// Emptying appsMap makes the next loadFromDb reload from disk.
					allApps.clear();
					appsMap.clear();
					categories.clear();

				}

			}

			@Override
			protected boolean shouldFetch(Resource<List<AppOffer>> data) {

		   boolean requestNewData = true;
			boolean timeStampValid = data != null && data.timeStamp != null;

			// An empty list counts as no data and forces a fetch.
			boolean dataValid = data != null && data.data != null && !data.data.isEmpty();

					float refreshFrequency = 0;
					boolean isDataSavingMode = ValnevioLiveDataSdk.isDataSavingMode();
					boolean isMobileConnected = ConnectionDetector.isConnectedToMobile(context);
					if (isDataSavingMode && isMobileConnected) {
						refreshFrequency = ValnevioConfigurationSdk.getFloatParameter("dsWeatherAPICallFrequency", 1.0F);
					} else {
						refreshFrequency = ValnevioConfigurationSdk.getFloatParameter("weatherAPICallFrequency", 0.0F);
					}

                    // -1 disables fetching.
                    if (Math.round(refreshFrequency) == -1) return false;

                    if (timeStampValid && dataValid && !(Utils.milliSecToHours(System.currentTimeMillis() - data.timeStamp) > refreshFrequency)) {

                        requestNewData = false;

                    }

				return requestNewData;
			}


			@Override
			protected LiveData<Resource<List<AppOffer>>> loadFromDb() {

				MutableLiveData<Resource<List<AppOffer>>> data = new MutableLiveData<>();

				synchronized (AppsRepository.this) {

					// An empty appsMap means the memory caches are not loaded. Disk is read on
					// diskIO, and the value is posted on the main thread because LiveData.setValue
					// must run there.
					if (appsMap.isEmpty()) {

						// lazy load from disk and update the caches.
						appExecutors.diskIO().execute(() -> {

							List<AppOffer> offers = null;
							try {

								Resource<AppOffersResponse> cacheResource = diskCache.loadDataFromCache(DISK_CACHE_TAG, AppOffersResponse.class);
								if (cacheResource != null && cacheResource.data != null) {

									offers = cacheResource.data.getApps();
									// Fills the memory caches so later loads skip the disk.
									initAppsMap(offers);
									appsTimeStamp = cacheResource.timeStamp;

								}

							}
							catch(Exception e){

								Logger.e(TAG, e);

							}

							List<AppOffer> finalOffers = offers;
							appExecutors.mainThread().execute(() -> {

								// finalOffers is null when the disk copy is missing or failed to
								// load.
								data.setValue(Resource.success(finalOffers, appsTimeStamp));

							});

						});

					} else {

						// A copy of allApps is handed out, so the clear() in saveCallResult cannot
						// empty it under the caller.
						data.setValue(Resource.success(new ArrayList<>(allApps), appsTimeStamp));

					}

				}

				return data;
			}


			// the network load requires a location service.
			@Override
			protected LiveData<ApiResponse<AppOffersResponse>> createCall() {

				final MediatorLiveData<ApiResponse<AppOffersResponse>> data = new MediatorLiveData<>();
				// The API call waits for location to finish so the country code can be sent.
				final LiveData<Resource<LocationInfo>> locationRef = LocationService.getInstance().getLocationProvider();

				data.addSource(locationRef, (Resource<LocationInfo> locationInfo) -> {

					if(locationInfo != null && locationInfo.isFinished()){

						data.removeSource(locationRef);

						if(locationInfo.isReady()){

							String countryCode = locationInfo.data.getCountryCode();

							LiveData<ApiResponse<AppOffersResponse>> apiResponseRef = createAppsCall(countryCode);
							data.addSource(apiResponseRef, (ApiResponse<AppOffersResponse> apiResponse) -> {
								// Detaching after the first response forwards exactly one value.
								data.removeSource(apiResponseRef);
								data.setValue(apiResponseRef.getValue());
							});

						}
						else{

							// Location failure reports an error without making any network call.
							data.setValue(new ApiResponse<>(new Exception("Error Location")));

						}

					}


				});

				return data;
			}

			LiveData<ApiResponse<AppOffersResponse>> createAppsCall(String countryCode){

				String apiKey = ValnevioConfigurationSdk.getParameter("apiKey", ValnevioLiveDataSdk.getDefaultApiKey());

				String partnerID = ValnevioConfigurationSdk.getAffiliateId();
				String country;

				// A null or empty country falls back to the configured "countryCode", default
				// "US".
				if(StringUtils.isNullOrEmpty(countryCode)){

					country = ValnevioConfigurationSdk.getParameter("countryCode", "US");

				}
				else{

					country = countryCode;

				}

				// limit and isOrganic are those captured by the getAppsSource call that built this
				// request.
				return valnevioApi.getAppOffers(apiKey, "android", limit, partnerID, country, ValnevioLiveDataSdk.getDefaultUserId(), isOrganic);

			}


			/**
			 * Verify that the status code for the SDK API response is valid.
			 * - This is required on APIs like this one. So will override depending upon the response data.
			 *
			 * @param response the data from the network call to validate with.
			 * @return true if the status code is valid otherwise false.
			 */
			@Override
			protected boolean verifyNetworkResponse(AppOffersResponse response) {

				// see if returned data has a valid status.
				return response != null && "0".equals(response.getStatusCode());

			}


			/**
			 * Gets an error description from the passed response.
			 *
			 * @param response the data to get the error description for.
			 * @return the status description of the response.
			 */
			@Override
			protected String getApiResponseErrorDescription(AppOffersResponse response) {

				return response.getStatusDescription();

			}

		}.

				asLiveData();

		return activeAppRequest;
	}


	// fill the mem caches from the given apps list.
	// TODO it might be simpler to not have a memCache of the parse data and just do the convert to applist each time as needs.
	private synchronized void initAppsMap(List<AppOffer> apps) {

		// do we have a valid apps list?
		if(apps == null){

			// A null list leaves all caches unchanged.
			return;

		}

		// extract all the app categories.
		// build the full list and group the apps by category.
		for(AppOffer appOffer : apps){

			// add to full list
			allApps.add(appOffer);

			String categoryStr = appOffer.getCategories();
			if(!StringUtils.isNullOrEmpty(categoryStr)){

				// No trimming: "3,7" files the offer under both "3" and "7", but "3, 7" creates
				// key " 7".
				String categoryArray[] = categoryStr.split(",");
				for(String category : categoryArray){

					List<AppOffer> items = appsMap.get(category);
					if(items == null){

						items = new ArrayList<>();
						appsMap.put(category, items);

					}
					items.add(appOffer);

				}

			}
			else{

				// no category.
				List<AppOffer> items = appsMap.get("");
				// Offers without categories go under the "" key.
				if(items == null){

					items = new ArrayList<>();
					appsMap.put("", items);

				}
				items.add(appOffer);

			}

		}

		// now build the category index.
		for(String category : appsMap.keySet()){

			// The "" bucket is reachable only through appsMap, never through categories.
			if("".equals(category)){

				continue;

			}

			try {

				// Keys that fail parseInt are logged and skipped but stay in appsMap. Category
				// order follows HashMap iteration.
				AppCategory loadedCat = AppCategory.fromValue(Integer.parseInt(category));
				categories.add(loadedCat);

			}
			catch(Exception e){

				Logger.e(e);

			}

		}

	}

	private int getConfigAppLimit(){

		return ValnevioConfigurationSdk.getIntegerParameter("appLimit", 100);

	}



}
