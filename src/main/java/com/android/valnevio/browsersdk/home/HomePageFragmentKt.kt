/*
 * Builds the start and end values for animating the search bar card between its raised and resting
 * states. Start values are always read from the card as it is at call time, so they reflect
 * whatever state it is in; only the end values depend on direction.
 */
@file:JvmName("HomePageFragmentKt")

package com.android.valnevio.browsersdk.home

import com.android.airfind.browsersdk.home.SearchBarAnimationValues
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.android.valnevio.browsersdk.R
import com.google.android.material.card.MaterialCardView

internal fun MaterialCardView.animationValues(
  animateUp: Boolean,
  editText: EditText?
): SearchBarAnimationValues {
  // Both views must exist inside the card's layout; the !! throws NullPointerException if either
  // id is missing.
  val fakeInput: View = findViewById<View>(R.id.fake_input)!!
  val inputSearchBar: View = findViewById<View>(R.id.input_searchbar)!!

  // Falls back to 0 when the layout params carry no margins.
  val startMarginTop = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

  // Raising ends flush at the top, with square corners, no stroke, maximum elevation and the
  // keyboard requested.
  return if (animateUp) {
    val endMarginTop = 0
    val startCornerRadius = radius
    val endCornerRadius = 0f
    val startElevation = cardElevation
    val endElevation = resources.getDimensionPixelSize(R.dimen.elevation_search_bar_max).toFloat()
    val startStrokeWidth = strokeWidth
    val endStrokeWidth = 0
    val shouldShowKeyboard = true
    SearchBarAnimationValues(
      startMarginTop,
      endMarginTop,
      startCornerRadius,
      endCornerRadius,
      startElevation,
      endElevation,
      startStrokeWidth,
      endStrokeWidth,
      shouldShowKeyboard,
      fakeInput,
      inputSearchBar,
      editText
    )
  } else {
    // Lowering restores the resource-defined margin, radius and stroke, drops to minimum elevation
    // and asks for no keyboard.
    val endMarginTop = resources.getDimensionPixelSize(R.dimen.margin_search_bar)
    val startCornerRadius = radius
    val endCornerRadius = resources.getDimension(R.dimen.radius_search_bar)
    val startElevation = cardElevation
    val endElevation = resources.getDimensionPixelSize(R.dimen.elevation_search_bar_min).toFloat()
    val startStrokeWidth = strokeWidth
    val endStrokeWidth = resources.getDimensionPixelSize(R.dimen.stroke_width_search_bar)
    val shouldShowKeyboard = false
    SearchBarAnimationValues(
      startMarginTop,
      endMarginTop,
      startCornerRadius,
      endCornerRadius,
      startElevation,
      endElevation,
      startStrokeWidth,
      endStrokeWidth,
      shouldShowKeyboard,
      fakeInput,
      inputSearchBar,
      editText
    )
  }
}
