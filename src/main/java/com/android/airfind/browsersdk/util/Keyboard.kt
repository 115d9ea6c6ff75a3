package com.android.airfind.browsersdk.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Hides the soft keyboard shown for [editText]'s window.
 */
fun hideKeyboard(context: Context, editText: EditText?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(editText?.windowToken, 0)
}

/**
 * Shows the soft keyboard for [editText]; nothing happens without one.
 */
fun showKeyboard(context: Context, editText: EditText?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    editText?.let { imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
}
