package com.android.airfind.browsersdk.tabs

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.airfind.browsersdk.database.DatabaseManager
import com.android.airfind.browsersdk.home.HomePageFragment
import com.android.airfind.browsersdk.util.TabScreenshotUtil
import com.android.valnevio.browsersdk.R

/**
 * A search to run in the next tab page that is created: its query, extra data and source type.
 */
data class SearchData(val query: String, val data: String?, val type: String)

/**
 * The open tabs of the browser activity. Each is a [HomePageFragment] in the activity's main
 * content; only the current one is shown. Tabs are saved through DatabaseManager and restored at
 * the next start.
 */
class TabControl private constructor() {
    private val tabs = mutableListOf<TabModel>()
    private val tabCount = MutableLiveData<Int>()
    private val tabsChanged = MutableLiveData<List<TabModel>>()
    private var currentTab: TabModel? = null
    private var activity: FragmentActivity? = null
    private var nextId = 1L

    var searchData: SearchData? = null

    fun init(activity: Activity) {
        this.activity = activity as FragmentActivity
        tabs.clear()
        currentTab = null
    }

    /**
     * Restores the saved tabs (opening one on the home page when there are none), shows the one
     * that was current, then runs [callback].
     */
    fun initializeAllTabs(callback: Runnable) {
        val tabsActions = DatabaseManager.getTabsInstance()
        // Reading the current tab first also restores a private session's saved snapshot.
        tabsActions.getCurrentTabEntity { current ->
            tabsActions.getAllTabs { entities ->
                tabs.clear()
                entities.forEach { entity -> addTab(TabModel(entity)) }
                nextId = (entities.maxOfOrNull { it.uid } ?: 0) + 1
                if (tabs.isEmpty()) {
                    openNewTab(null, -1L)
                } else {
                    switchToTab(tabs.firstOrNull { it.id == current.firstOrNull()?.uid } ?: tabs.last())
                }
                callback.run()
            }
        }
    }

    private fun addTab(tab: TabModel) {
        val fragment = HomePageFragment(tab)
        tab.fragment = fragment
        tabs.add(tab)
        updateCount()
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.main_content, fragment)
            ?.hide(fragment)
            ?.commitNowAllowingStateLoss()
    }

    private fun updateCount() {
        if (tabCount.value != tabs.size) tabCount.value = tabs.size
        tabsChanged.value = tabs.toList()
    }

    fun getCurrentTab(): TabModel? = currentTab

    fun getTabCount(): Int = tabs.size

    fun getTab(index: Int): TabModel = tabs[index]

    fun tabCountLiveData(): LiveData<Int> = tabCount

    /** The open tabs, each time one is added, closed or changes. */
    fun tabsLiveData(): LiveData<List<TabModel>> = tabsChanged

    /**
     * Opens [url] (the home page when null) in a new tab and shows it.
     *
     * @return the new tab's id
     */
    fun openNewTab(url: String?, parentId: Long): Long {
        val tab = TabModel(nextId++, parentId, url, null, parentId != -1L)
        addTab(tab)
        DatabaseManager.getTabsInstance().insertOrUpdateTabEntity(tab.toEntity())
        switchToTab(tab)
        return tab.id
    }

    /** Opens [url] in a new tab whose parent is the current tab. */
    fun openNewTabInCurrentParent(url: String) {
        openNewTab(url, currentTab?.id ?: -1L)
    }

    fun switchToTab(tab: TabModel) {
        val transaction = activity?.supportFragmentManager?.beginTransaction() ?: return
        currentTab?.fragment?.let { transaction.hide(it) }
        tab.fragment?.let { transaction.show(it) }
        transaction.commitNowAllowingStateLoss()
        currentTab = tab
        DatabaseManager.getTabsInstance().makeTabCurrent(tab.id)
        tab.fragment?.takeIf { it.view != null }?.let {
            it.switchToAppropriatePage()
            it.showUrl()
        }
        updateCount()
    }

    /** Closes [tab]; if it was shown, its parent (or the last tab) is shown, or a new one when none is left. */
    fun closeTab(tab: TabModel) {
        if (!tabs.remove(tab)) return
        tab.fragment?.let { fragment ->
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitNowAllowingStateLoss()
        }
        DatabaseManager.getTabsInstance().removeTabFromDB(tab.id)
        activity?.let { TabScreenshotUtil.deleteScreenshot(it, tab) }
        if (currentTab == tab) {
            currentTab = null
            val next = tabs.firstOrNull { it.id == tab.parentId } ?: tabs.lastOrNull()
            if (next == null) openNewTab(null, -1L) else switchToTab(next)
        }
        updateCount()
    }

    fun onTabChanged(tab: TabModel) {
        if (tabs.contains(tab)) tabsChanged.value = tabs.toList()
    }

    /**
     * Handles back inside the current tab: a sub-window is dismissed, or the page shown goes back
     * in its own history.
     *
     * @return true when back was handled
     */
    fun goBackOrDismissSubWindow(): Boolean {
        val fragment = currentTab?.fragment ?: return false
        if (fragment.dismissSubWindow()) return true
        val webView = currentTab?.webView ?: return false
        if (!fragment.isOnNativeTab() && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    companion object {
        private val instance = TabControl()

        @JvmStatic
        fun getInstance(): TabControl = instance
    }
}
