package com.android.airfind.browsersdk.home

import android.view.View
import android.widget.EditText

/**
 * Start and end values of one search bar animation (up when [showOverlay], down otherwise), the
 * views it swaps, and the extra views to fade out or in.
 */
data class SearchBarAnimationValues(
    val fromSpacing: Int,
    val toSpacing: Int,
    val fromCornerRadius: Float,
    val toCornerRadius: Float,
    val fromElevation: Float,
    val toElevation: Float,
    val fromBorderSize: Int,
    val toBorderSize: Int,
    val showOverlay: Boolean,
    val fakeInput: View,
    val input: View,
    val editText: EditText?,
    val viewsToHide: List<View> = emptyList(),
    val viewsToShow: List<View> = emptyList(),
)
