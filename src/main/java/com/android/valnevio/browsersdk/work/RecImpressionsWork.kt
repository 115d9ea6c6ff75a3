/*
 * Reports an app-recommendation impression in the background, following the same WorkManager
 * pattern as news impressions. sendImpressionUrl enqueues unique work named by the recommendation
 * id or the URL, using REPLACE and a connected-network constraint. doWork upgrades the URL to
 * https, sends it, and returns success or failure with no retry.
 */
package com.android.valnevio.browsersdk.work

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.airfind.browsersdk.BrowserSdk
import com.android.valnevio.browsersdk.home.api.Api

import timber.log.Timber

class RecImpressionsWork(val context: Context, val params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val impressionUrl = inputData.getString("impressionUrl")!!.parseUrlPath()
        // This logs the raw input URL, before parseUrlPath changes it.
        Timber.d("doWork: %s", inputData.getString("impressionUrl"))
        return if (Api.sendSimpleRequest(impressionUrl)) Result.success() else Result.failure()
    }

    companion object {
        fun sendImpressionUrl(url: String, id: String = "") {
            // The "AppRecImpression-" prefix keeps these jobs from replacing news impressions that
            // share the same id or URL.
            WorkManager.getInstance(BrowserSdk.getInstance().context).beginUniqueWork(
                "AppRecImpression-${id.ifEmpty { url }}",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<RecImpressionsWork>()
                    .setInputData(
                        Data.Builder().putString("impressionUrl", url).apply {
                            if (id.isNotEmpty()) putString("recAppId", id)
                        }.build()
                    )
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
            ).enqueue()
        }
    }
}
