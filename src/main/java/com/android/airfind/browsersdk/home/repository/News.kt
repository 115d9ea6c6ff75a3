/*
 * Immutable value that groups news articles with their category, an optional impression URL and an
 * attribution.
 */
package com.android.airfind.browsersdk.home.repository

import com.android.airfind.browsersdk.home.dao.NewsArticle

data class News (
    val articles: List<NewsArticle>,
    val impressionURL: String?,
    val category: String,
    val attribution: String?
)
