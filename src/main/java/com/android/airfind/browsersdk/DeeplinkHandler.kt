package com.android.airfind.browsersdk

import android.app.Activity
import android.net.Uri
import com.android.valnevio.browsersdk.activity.RewardsActivity

/**
 * Acts on the app's own deeplinks: <scheme>://rewards opens the rewards screen. Other links are
 * ignored (the activity itself pins the search widget for <scheme>://widget).
 */
object DeeplinkHandler {

    fun parse(activity: Activity, scheme: String, uri: String) {
        val link = Uri.parse(uri)
        if (link.scheme == scheme && link.host == "rewards") {
            RewardsActivity.openActivity(activity)
        }
    }
}
