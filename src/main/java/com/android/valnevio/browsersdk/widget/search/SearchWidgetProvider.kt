/*
 * Builds the home-screen search widget and keeps it refreshed. Both onUpdate and the updateWidgets
 * broadcast end in generateViews, which returns a RemoteViews whose root opens
 * WidgetSearchActivity and which shows only the day or night search variant picked by isNightMode.
 * pinWidget asks the launcher to pin a new instance, passing the same views as its preview, and
 * does so only when isPinningSupported reports true.
 */
package com.android.valnevio.browsersdk.widget.search

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.android.airfind.browsersdk.BrowserSettings
import com.android.valnevio.browsersdk.R
import com.android.airfind.browsersdk.activity.WidgetSearchActivity
import com.android.airfind.browsersdk.home.SearchProvider

import timber.log.Timber

class SearchWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // Any null argument makes the call do nothing. Each widget id gets newly built views, so
        // the current theme setting is read again on every update.
        if (context != null && appWidgetManager != null && appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, generateViews(context))
            }
        }
    }

    companion object {
        /**
         * Sends ACTION_APPWIDGET_UPDATE carrying every id currently bound to this provider, which
         * AppWidgetProvider routes back to onUpdate.
         */
        fun updateWidgets(context: Context?) {
            if (context != null) {
                val intent = Intent(context, SearchWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, SearchWidgetProvider::class.java)))
                }
                context.sendBroadcast(intent)
            }
        }

        fun pinWidget(context: Context?) {
            if (context != null) {
                val appWidgetManager = context.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
                val myProvider = ComponentName(context, SearchWidgetProvider::class.java)
                // On versions below Android O, or on launchers without pin support, the request is
                // skipped without any feedback.
                if (isPinningSupported(context)) {
                    val extras = Bundle()
                    extras.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, generateViews(context))
                    // The null callback means the app is not told whether the user accepted the
                    // pin.
                    appWidgetManager?.requestPinAppWidget(myProvider, extras, null)
                }
            }
        }

        fun isPinningSupported(context: Context): Boolean {
            var pinAppWidgetSupported = false
            // Pin requests and the support query exist only from Android O, so older versions
            // always report false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val appWidgetManager = context.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
                pinAppWidgetSupported = appWidgetManager.isRequestPinAppWidgetSupported
            }
            return pinAppWidgetSupported
        }

        private fun generateViews(context: Context): RemoteViews {
            val intent = Intent(context, WidgetSearchActivity::class.java)
            // NEW_TASK is needed because the launch comes from outside an activity, and CLEAR_TASK
            // removes any existing task of that activity so search always opens fresh.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // FLAG_IMMUTABLE keeps the launcher from altering the intent. Request code 0 and the
            // same intent make repeated calls yield an equivalent PendingIntent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val isNightMode = context.isNightMode()
            val views = RemoteViews(context.packageName, R.layout.search_widget_layout)

            views.setOnClickPendingIntent(R.id.root, pendingIntent)
            // The provider is read only to be logged here.
            val searchProvider: SearchProvider = BrowserSettings.getInstance().searchProvider
            Timber.d("onUpdate -> nightMode: [${isNightMode}] \n searchProvider: [${searchProvider}]")
            // Only the matching day or night variant is visible. The other is hidden too, as a
            // launcher reapplies an update onto the views it already shows.
            views.setViewVisibility(if (isNightMode.not()) R.id.search_day else R.id.search_night, View.VISIBLE)
            views.setViewVisibility(if (isNightMode.not()) R.id.search_night else R.id.search_day, View.GONE)

            return views
        }
    }
}
