package com.android.airfind.browsersdk.home

/**
 * One page of the home page's tabs: its kind (bookmarks or history) and the rows it shows.
 */
data class PagerTabItem(val type: HomePageTabItemType, val items: List<HomePageTabItem>)
