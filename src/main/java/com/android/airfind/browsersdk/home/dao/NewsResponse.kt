package com.android.airfind.browsersdk.home.dao

import com.valnevio.livedata.dao.NewsReport

/**
 * Body of the news request; only its report (articles, impression URL, attribution) is used.
 */
data class NewsResponse(
    val report: NewsReport,
)
