package com.android.airfind.browsersdk

import android.app.Activity
import android.net.Uri
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider

/**
 * Acts on the app's own deeplinks: <scheme>://widget asks the launcher to add the search widget.
 * Other links are ignored.
 */
object DeeplinkHandler {

    fun parse(activity: Activity, scheme: String, uri: String) {
        val link = Uri.parse(uri)
        if (link.scheme == scheme && link.host == "widget") {
            SearchWidgetProvider.pinWidget(activity)
        }
    }
}
