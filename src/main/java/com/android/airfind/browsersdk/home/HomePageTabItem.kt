/*
 * One home page row entry: its text, the url to open, and an optional image url.
 */
package com.android.airfind.browsersdk.home

data class HomePageTabItem(val text: String, val url: String, val imageUrl: String?)
