package com.android.airfind.browsersdk

import android.content.Context
import android.util.Pair

/**
 * The host app's settings for the browser. Creating one makes it the process-wide [instance].
 *
 * @param bookmarksToRemove (title, url) pairs of bookmarks that the 2 to 3 database migration deletes
 */
class BrowserSdk @JvmOverloads constructor(
    context: Context,
    val debug: Boolean = false,
    val showSearchWidgetPrompt: Boolean = true,
    val bookmarksToRemove: List<Pair<String, String>> = emptyList(),
) {
    val context: Context = context.applicationContext

    init {
        instance = this
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: BrowserSdk
            private set

        fun getInstance(): BrowserSdk = instance

        val context: Context
            get() = instance.context
    }
}
