/*
 * Reports a news impression in the background with WorkManager. sendImpressionUrl enqueues a
 * one-time ImpressionsWork as unique work, named by the news id or by the URL when no id is given,
 * using REPLACE, and requires a connected network. doWork upgrades the URL to https, fires it
 * through Api.sendSimpleRequest, and turns the boolean result into success or failure.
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

class ImpressionsWork(val context: Context, val params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val impressionUrl = inputData.getString("impressionUrl")!!.parseUrlPath()
        val newsId = inputData.getString("newsId")
        if (newsId.isNullOrEmpty()) {
            Timber.d("Firing impression url for news report: $impressionUrl")
        } else {
            Timber.d("Firing impression url for news with id: $newsId, and with impression url: $impressionUrl")
        }
        val success = Api.sendSimpleRequest(impressionUrl)
        if (newsId.isNullOrEmpty()) {
            Timber.d("${successString(success)} for news report: $impressionUrl")
        } else {
            Timber.d("${successString(success)} for news id: $newsId")
        }
        // A failed request is final, since Result.failure ends the work instead of scheduling
        // another attempt.
        return if (success) Result.success() else Result.failure()
    }

    private fun successString(isSuccessful: Boolean): String = if (isSuccessful) "Successfully resolved" else "Failed to resolve"

    companion object {
        fun sendImpressionUrl(url: String, id: String = "") {
            // For example, id "42" gives the name "NewsImpression-42". REPLACE cancels a pending
            // job with the same name, so repeated reports for one item collapse into the latest.
            WorkManager.getInstance(BrowserSdk.getInstance().context).beginUniqueWork(
                "NewsImpression-${id.ifEmpty { url }}",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<ImpressionsWork>()
                    .setInputData(
                        Data.Builder().putString("impressionUrl", url).apply {
                            // Leaving newsId out for an empty id makes doWork log the job as a
                            // news report.
                            if (id.isNotEmpty()) {
                                putString("newsId", id)
                            }
                        }.build()
                    )
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
            ).enqueue()
        }
    }
}
