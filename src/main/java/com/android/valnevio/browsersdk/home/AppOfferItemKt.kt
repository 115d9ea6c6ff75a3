/*
 * Maps an AppOffer to an AppOfferItem by copying its five fields in order.
 */
@file:JvmName("AppOfferItemKt")

package com.android.valnevio.browsersdk.home

import com.valnevio.livedata.dao.AppOffer

internal fun AppOffer.toAppOfferItem(): AppOfferItem {
  return AppOfferItem(
    appId, title, impressionTrackingURL, productThumbnailURL, clickURL
  )
}
