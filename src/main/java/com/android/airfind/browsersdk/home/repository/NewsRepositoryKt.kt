/*
 * Turns a news API response into the News model by copying report fields and adding the caller's
 * category.
 */
@file:JvmName("NewsRepositoryKt")

package com.android.airfind.browsersdk.home.repository

import com.android.airfind.browsersdk.home.dao.NewsResponse

fun NewsResponse.toNews(category: String) = News(
    articles = report.articles,
    impressionURL = report.impressionURL,
    category = category,
    attribution = report.attribution
)
