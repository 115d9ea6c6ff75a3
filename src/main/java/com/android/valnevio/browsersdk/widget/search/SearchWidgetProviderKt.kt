/*
 * Decides whether the widget uses night styling. An explicit app theme of night-yes or night-no
 * wins. Otherwise the system uiMode night bits decide, and an undefined value counts as day.
 */
package com.android.valnevio.browsersdk.widget.search

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import com.android.airfind.browsersdk.BrowserSettings

@Suppress("DEPRECATION")
fun Context.isNightMode() = when (BrowserSettings.getInstance().theme) {
    AppCompatDelegate.MODE_NIGHT_YES -> true
    AppCompatDelegate.MODE_NIGHT_NO -> false
    else -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
}
