/*
 * Immutable value holding one app offer's id, title and three URLs.
 */
package com.android.valnevio.browsersdk.home

data class AppOfferItem(
  val appId: String,
  val title: String,
  val impressionTrackingURL: String,
  val productThumbnailURL: String,
  val clickURL: String
)
