/*
 * Turns news timestamp strings into relative "time ago" text.
 */
@file:JvmName("NewsViewKt")

package com.android.airfind.browsersdk.view

import android.text.format.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The pattern carries no zone, so the default time zone applies; input that doesn't match throws
 * `ParseException`. Granularity is one minute.
 */
fun String.toAgoString(): String {
    val timeMillis: Long =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(this).time
    val now = Calendar.getInstance()
    return DateUtils.getRelativeTimeSpanString(
        timeMillis, now.timeInMillis, DateUtils.MINUTE_IN_MILLIS
    ).toString()
}
