/*
 * Builds the browser home page as one debounced LiveData of Resource<HomePageModel>. A
 * configuration fetch keyed by client id, affiliate id and a refresh timestamp is combined with
 * tab count, bookmarks and history into a base model. retrieveHomePage then merges ad
 * initialization state, news and recommended apps into that model as their sources emit. Calling
 * refresh pushes a new timestamp, which restarts the configuration fetch and, through each new
 * base model, registers the news and app sources again. Properties initialize top to bottom, so
 * the sources must stay declared above the two properties that combine them.
 */
package com.android.airfind.browsersdk.home

import com.android.valnevio.browsersdk.home.AppOfferItem
import com.android.valnevio.browsersdk.home.toAppOfferItem
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.valnevio.livedata.repository.AppsRepository
import com.android.airfind.browsersdk.BrowserSdk
import com.android.airfind.browsersdk.database.DatabaseManager
import com.android.airfind.browsersdk.home.api.Components
import com.android.airfind.browsersdk.home.api.Resource
import com.android.airfind.browsersdk.home.repository.ConfigurationRepository
import com.android.airfind.browsersdk.home.repository.HomePageConfigurationRepository
import com.android.airfind.browsersdk.home.repository.News
import com.android.airfind.browsersdk.home.repository.NewsRepository
import com.android.airfind.browsersdk.tabs.TabControl
import com.android.airfind.browsersdk.util.Utils
import com.android.airfind.browsersdk.util.livedata.MoPubLiveData
import com.android.valnevio.browsersdk.util.livedata.combineLatest
import com.android.valnevio.browsersdk.util.livedata.debounce

class HomePageViewModel : ViewModel() {
    /**
     * Seeded with the creation time so the trigger holds a value from the start; refresh replaces
     * it, and each replacement counts as a change for combineLatest.
     */
    private val refreshTriggerLiveData = MutableLiveData(System.currentTimeMillis())
    private val configurationRepository = ConfigurationRepository.instance
    private val homePageConfigurationRepository = HomePageConfigurationRepository.instance
    private val tabSizeLiveData: LiveData<Int> = TabControl.getInstance().tabCountLiveData()
    private val bookmarksLiveData = retrieveBookmarks()
    private val historyLiveData = retrieveHistory()
    private val appsRepository = AppsRepository.newInstance()

    /**
     * switchMap swaps in a new configuration request whenever the ids or the trigger change, and
     * the result is then joined with tabs, bookmarks and history through toHomePageModel.
     */
    private val initialHomePageModelLiveData =
            // A new refresh trigger value fetches the configuration again.
            configurationRepository.clientIdLiveData.combineLatest(
                configurationRepository.affiliateIdLiveData,
                refreshTriggerLiveData,
            ) { clientId, affiliateId, _ -> Pair(clientId, affiliateId) }.switchMap { (clientId, affiliateId) ->
                homePageConfigurationRepository.getHomePageConfiguration(
                    clientId, affiliateId
                )
            }.combineLatest(tabSizeLiveData, bookmarksLiveData, historyLiveData
        ) { homePageConfigurationResource, tabSize, bookmarks, history ->
            homePageConfigurationResource.toHomePageModel(
                tabSize,
                homePageConfigurationRepository.getDefaultHomePage(),
                bookmarks,
                history
            )
        }

    val homePageModelLiveData = retrieveHomePage().debounce()

    private fun retrieveHomePage(): LiveData<Resource<HomePageModel>> {
        val mediatorLiveData = MediatorLiveData<Resource<HomePageModel>>()
        var newsLiveData: LiveData<Resource<News?>>? = null
        var recommendedAppsLiveData: LiveData<List<AppOfferItem>?>? = null
        // Each new base model overwrites the merged value, so ad, news and app data from earlier
        // emissions are gone until the sources registered below deliver again.
        mediatorLiveData.addSource(initialHomePageModelLiveData) { homePageModelResource ->
            mediatorLiveData.value = homePageModelResource
            mediatorLiveData.value?.data?.let { homePage ->
                homePage.findFirstComponent(Components.Ad.NAME)?.let { adComponent ->
                    val adLiveData = MoPubLiveData.getInstance(adComponent.props[Components.Ad.AD_UNIT_ID] as String)
                    // MediatorLiveData rejects adding a source that is already attached with a
                    // different observer, and each lambda here is a new observer, so the old
                    // registration is removed first.
                    mediatorLiveData.removeSource(adLiveData)
                    mediatorLiveData.addSource(adLiveData) {
                        // Partial updates copy the current model with one field changed and rewrap
                        // it with copyWithNewData on the current Resource.
                        mediatorLiveData.value = mediatorLiveData.value?.data?.copy(
                            mopubInitialized = it
                        ).let { model -> mediatorLiveData.value?.copyWithNewData(model) }
                    }
                }
                if (homePage.maxNewsArticlesSize > 0) {
                    val newsSource = NewsRepository.instance
                        .getNews(limit = homePage.maxNewsArticlesSize)
                    // The local vars are captured by the observer and live across emissions, so
                    // only the source from the latest configuration stays attached.
                    newsLiveData?.let { mediatorLiveData.removeSource(it) }
                    newsLiveData = newsSource
                    newsLiveData?.let { newsLiveSource ->
                        mediatorLiveData.addSource(newsLiveSource) { newsResource ->
                            mediatorLiveData.value = mediatorLiveData.value?.data?.copy(
                                news = newsResource.data
                            ).let { mediatorLiveData.value?.copyWithNewData(it) }
                        }
                    }
                }
                if (homePage.maxNumberOfRecApps > 0) {
                    // Requests 100 essential apps, drops empty ids and installed apps, then keeps
                    // the first maxNumberOfRecApps; with a limit of 3, 100 results minus 12
                    // dropped leaves 88, trimmed to 3. An unsuccessful or empty resource yields an
                    // empty list.
                    val recommendedAppsSource =
                        appsRepository.getEssentialApps(100, homePage.organicApps).map { resource ->
                            if (resource.isSuccessful && resource.data != null) {
                                resource.data?.filter { app ->
                                    app.appId.isNotEmpty() && !Utils.isAppInstalled(
                                        BrowserSdk.context, app.appId
                                    )
                                }?.take(homePage.maxNumberOfRecApps)
                                    ?.map { it.toAppOfferItem() }
                            } else mutableListOf<AppOfferItem>()
                        }
                    recommendedAppsLiveData?.let { mediatorLiveData.removeSource(it) }
                    recommendedAppsLiveData = recommendedAppsSource
                    recommendedAppsLiveData?.let { recommendedAppsLiveSource ->
                        mediatorLiveData.addSource(recommendedAppsLiveSource) { recommendedApps ->
                            mediatorLiveData.value = mediatorLiveData.value?.data?.copy(
                                recommendationApps = recommendedApps
                            ).let { mediatorLiveData.value?.copyWithNewData(it) }
                        }
                    }
                }

            }
        }
        return mediatorLiveData
    }

    private fun retrieveBookmarks(): LiveData<List<HomePageTabItem>> {
        val bookmarksLiveData = MutableLiveData<List<HomePageTabItem>>()
        // postValue lets the callback deliver from any thread; until it runs, the LiveData holds
        // no value. Folders are skipped and at most the first 10 bookmarks are kept.
        DatabaseManager.getBookmarksInstance().retrieveBookmarksAndFolders { bookmarks ->
            bookmarksLiveData.postValue(bookmarks.filter { !it.isFolder }.take(10).map {
                HomePageTabItem(
                    it.title, it.url, it.favIcon
                )
            })
        }
        return bookmarksLiveData
    }

    private fun retrieveHistory(): LiveData<List<HomePageTabItem>> {
        val historyLiveData = MutableLiveData<List<HomePageTabItem>>()
        DatabaseManager.getHistoryInstance().retrieveHistoryRange(10, 0) { history, _ ->
            historyLiveData.postValue(history.mapNotNull {
                // Untitled entries are labelled with the URL's host; entries whose URL yields no
                // host are dropped by mapNotNull.
                if (it.title == null) {
                    val host = (Uri.parse(it.url)).host
                    if (host == null) null else HomePageTabItem(host, it.url, it.favIcon)
                } else HomePageTabItem(it.title, it.url, it.favIcon)
            })
        }
        return historyLiveData
    }

    fun refresh() {
        // A fresh timestamp re-runs the configuration request and, through the new base model,
        // news and recommended apps.
        refreshTriggerLiveData.value = System.currentTimeMillis()
    }
}
