package com.android.valnevio.browsersdk.util

import com.android.airfind.browsersdk.util.Utils
import com.android.airfind.browsersdk.util.UserAgentProvider
import com.android.airfind.browsersdk.BrowserSdk
import com.android.airfind.browsersdk.home.repository.AppExecutors
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import timber.log.Timber

private const val TAG_LINK = "link"
private const val TAG_META = "meta"
private const val ATTR_KEY_REL = "rel"
private const val ATTR_KEY_HREF = "href"
private const val ATTR_VALUE_APPLE_TOUCH_ICON = "apple-touch-icon"
private const val ATTR_VALUE_SHORTCUT_ICON = "shortcut icon"
private const val ATTR_VALUE_ICON = "icon"
private const val ATTR_KEY_PROPERTY = "property"
private const val ATTR_VALUE_OG_IMAGE = "og:image"
private const val ATTR_KEY_CONTENT = "content"

/**
 * WebsiteIconFinder handles finding icons to associated with the address of a website.
 * Scrapes the head of the html for icon links.
 *
 * @property appExecutors executors to run operations on for all tasks, scraping the website,
 * caching icons, looking up cached icons, etc
 * @property websiteIconUrlCache cache for the URL to a WebsiteIcon based on the URL of the website
 * that the icon correlates with
 * @constructor Create instance of WebsiteIconFinder
 */
class WebsiteIconFinder(
    private val appExecutors: AppExecutors,
    private val websiteIconUrlCache: WebsiteIconUrlCache
) {

    companion object {
        /** singleton WebsiteIconFinder */
        val instance: WebsiteIconFinder by lazy {
            // Building the singleton throws if the BrowserSdk context is still null; the lazy
            // delegate defers that failure to the first read of instance.
            WebsiteIconFinder(
                AppExecutors.instance,
                WebsiteIconUrlCache(BrowserSdk.getInstance().context!!)
            )
        }
    }

    /**
     * Websites frequently have different kinds of icons associated with them. They also often
     * use different formats for their icons. A previously cached icon URL is used if present.
     * Otherwise an attempt is made to first scrape the head of the HTML for an apple-touch-icon.
     * If one is not found, an icon link is used. If an icon link is not found, the og:image meta
     * tag is used, and as a last resort a shortcut icon. If no icon is found, null is passed to
     * the callback
     *
     * @param websiteUrl Main Url for the website, this may be any path on the website's domain.
     * In order to cache the icon based on the domain, caching actually runs off the domain of the
     * URL not the full string
     * @param callback invoked on the main thread with the URL for an icon associated with the
     * provided websiteUrl, or null
     */
    fun websiteIconUrl(websiteUrl: String, callback: (String?) -> Unit) {
        // Jsoup's fetch blocks, so the whole lookup runs on the network executor and only the
        // callback moves to the main thread.
        appExecutors.networkIO().execute {
            val iconUrl = websiteIconUrl(websiteUrl)
            appExecutors.mainThread().execute {
                callback.invoke(iconUrl)
            }
        }
    }
    private fun websiteIconUrl(websiteUrl: String): String? {
        var websiteIconUrl: String? = null
        // A null or blank key skips both the cache and the scrape, so the callback receives null.
        Utils.getUrlIconKey(websiteUrl)
            ?.takeIf(String::isNotBlank)
            ?.also { domain ->
                // First attempt to load an icon from the cache
                websiteIconUrl = websiteIconUrlCache.getIconUrlForDomain(domain)
                    ?.takeIf(String::isNotBlank)
                    ?: scrapeDomainForIcon(domain)
                        .firstOrNull()
                        ?.second
                // Cache hits are rewritten too, which resets their timestamp, so an entry read at
                // least once per timeout period never expires.
                websiteIconUrl?.also {
                    websiteIconUrlCache.setIconUrlForDomain(domain, it)
                }
            }
        return websiteIconUrl
    }

    // looks at the head of a website for applicable icons, in this order of priority:
    // <link rel="apple-touch-icon" ...>
    // <link rel="icon" ...>
    // <meta property="og:image" content="...">
    // <link rel="shortcut icon" ...>
    private fun scrapeDomainForIcon(domain: String) = mutableListOf<Pair<String, String>>().also { results ->
        try {
            // The cache key is handed to Jsoup as the URL, so it must be a full URL with a scheme;
            // any failure lands in the catch and leaves the list empty.
            val connection = Jsoup.connect(domain)
            val userAgent: UserAgentProvider = UserAgentProvider.getInstance()
            val doc: Document = connection.userAgent(userAgent.getUserAgent()).get()
            val elements = doc.head().allElements
            results.addAll(
                elements.asSequence()
                    .filter { element -> element.tagName() == TAG_LINK && element.hasAttr(ATTR_KEY_REL) && element.attr(ATTR_KEY_REL).contains(ATTR_VALUE_APPLE_TOUCH_ICON) }
                    .map { element -> element.attr(ATTR_KEY_REL) to Utils.getAbsoluteUrlForIconPath(domain, element.attr(ATTR_KEY_HREF)) }
                    .filter { resultPair -> resultPair.second.isNotBlank() })
            // Each later tier runs only when every earlier tier found nothing, so the first pair
            // always comes from the highest tier that matched.
            if (results.isEmpty()) {
                results.addAll(
                    elements.asSequence()
                        .filter { element -> element.tagName() == TAG_LINK && element.hasAttr(ATTR_KEY_REL) && element.attr(ATTR_KEY_REL).equals(ATTR_VALUE_ICON, ignoreCase = true) }
                        .map { element -> element.attr(ATTR_KEY_REL) to Utils.getAbsoluteUrlForIconPath(domain, element.attr(ATTR_KEY_HREF)) }
                        .filter { resultPair -> resultPair.second.isNotBlank() })
            }
            if (results.isEmpty()) {
                results.addAll(
                    elements.asSequence()
                        .filter { element -> element.tagName() == TAG_META && element.hasAttr(ATTR_KEY_PROPERTY) && (element.attr(ATTR_KEY_PROPERTY) == ATTR_VALUE_OG_IMAGE) }
                        .map { element -> ATTR_VALUE_OG_IMAGE to Utils.getAbsoluteUrlForIconPath(domain, element.attr(ATTR_KEY_CONTENT)) }
                        .filter { resultPair -> resultPair.second.isNotBlank() })
            }
            // This runs before the shortcut icon tier, so results from that tier are never logged.
            if (results.isNotEmpty()) {
                Timber.d("Icon Links for $domain: $results")
            }
            if (results.isEmpty()) {
                results.addAll(
                    elements.asSequence()
                        .filter { element -> element.tagName() == TAG_LINK && element.hasAttr(ATTR_KEY_REL) && element.attr(ATTR_KEY_REL).equals(ATTR_VALUE_SHORTCUT_ICON, ignoreCase = true) }
                        .map { element -> element.attr(ATTR_KEY_REL) to Utils.getAbsoluteUrlForIconPath(domain, element.attr(ATTR_KEY_HREF)) }
                        .filter { resultPair -> resultPair.second.isNotBlank() })
            }
        } catch (e: Exception) {
            // A failed fetch or parse just means no icon; whatever was already added is still
            // returned.
            Timber.w(e, "Exception during scraping")
        }
    }
}
