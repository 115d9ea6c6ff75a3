package com.android.airfind.browsersdk.tabs

import android.webkit.WebView
import com.android.airfind.browsersdk.BrowserSettings
import com.android.airfind.browsersdk.database.DatabaseManager
import com.android.airfind.browsersdk.util.TabScreenshotUtil
import com.android.valnevio.browsersdk.database.tab.TabEntity

/**
 * One tab: its page (null while it shows the native home page), its parent tab (-1 for none) and
 * the fragment that shows it.
 */
class TabModel(
    val id: Long,
    val parentId: Long,
    var url: String?,
    var title: String?,
    val closeOnBack: Boolean,
) {
    var fragment: TabFragment? = null

    val webView: WebView?
        get() = fragment?.takeIf { it.hasWebView() }?.mainWebView

    constructor(entity: TabEntity) : this(entity.uid, entity.parentId, entity.url, entity.title, entity.closeOnBack)

    fun requestFocus() {
        webView?.requestFocus()
    }

    fun loadUrl(url: String) {
        this.url = url
        fragment?.switchToWebView()
        fragment?.showUrl()
        webView?.loadUrl(url)
    }

    /**
     * Called when what the tab shows changed: keeps its page, saves it and its screenshot, and
     * tells the tab switcher.
     */
    fun tabChanged() {
        fragment?.let {
            if (it.isOnNativeTab()) {
                url = null
            }
            TabScreenshotUtil.saveScreenshot(it.requireContext(), this, it.view)
        }
        DatabaseManager.getTabsInstance().insertOrUpdateTabEntity(toEntity())
        TabControl.getInstance().onTabChanged(this)
    }

    fun toEntity(): TabEntity = TabEntity().also {
        it.uid = id
        it.parentId = parentId
        it.closeOnBack = closeOnBack
        it.incognito = BrowserSettings.getInstance().isPrivacyModeEnabled()
        it.isCurrent = TabControl.getInstance().getCurrentTab() == this
        it.title = title
        it.url = url
    }
}
