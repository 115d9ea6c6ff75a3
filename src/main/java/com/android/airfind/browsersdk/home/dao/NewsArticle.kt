package com.android.airfind.browsersdk.home.dao

/**
 * One news article; [publishTime] is "yyyy-MM-dd'T'HH:mm:ss" and [impressionURL] may be absent.
 */
data class NewsArticle(
    val id: String,
    val title: String,
    val author: String,
    val publishTime: String,
    val promoted: Boolean,
    val clickURL: String,
    val impressionURL: String?,
    val thumbnailURL: String,
)
