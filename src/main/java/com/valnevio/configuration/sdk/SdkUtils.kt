/*
 * Returns the app's version code, narrowed from the long form to an Int by truncation.
 */
package com.valnevio.configuration.sdk

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

internal object SdkUtils {
    fun getAppVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
}
