package com.android.airfind.browsersdk.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import com.android.airfind.browsersdk.BaseUi;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.tabs.SearchData;
import com.android.airfind.browsersdk.tabs.TabControl;

/**
 * Handles the intents the browser is started with or sent: a web address opens in a new tab, and a
 * search (the widget's "searchAction", or a web search) runs in a new tab. An intent is kept until
 * the tabs are ready.
 */
public class IntentHandler {
    public static final String ACTION_SEARCH = "searchAction";
    public static final String EXTRA_SEARCH_QUERY = "searchQuery";
    public static final String EXTRA_SEARCH_TYPE = "searchType";
    public static final String EXTRA_SEARCH_EXTRA = "searchExtra";

    private Intent cachedIntent;

    /**
     * The intents are acted on through the tabs, which know the activity and its UI.
     */
    public IntentHandler(Activity activity, BaseUi ui) {
    }

    /**
     * A web search is handed to a new browser task as a "searchAction".
     *
     * @return true when the intent was a web search, so this activity has nothing more to do
     */
    public static boolean handleWebSearchIntent(Activity activity, Intent intent) {
        if (intent == null || !Intent.ACTION_WEB_SEARCH.equals(intent.getAction())) {
            return false;
        }
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (query == null || query.trim().isEmpty()) {
            return false;
        }
        activity.startActivity(new Intent(activity, NewBrowserActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(ACTION_SEARCH)
                .putExtra(EXTRA_SEARCH_QUERY, query)
                .putExtra(EXTRA_SEARCH_TYPE, "browser-web-search")
                .putExtra(EXTRA_SEARCH_EXTRA, ""));
        return true;
    }

    public void cacheOnNewIntent(Intent intent) {
        cachedIntent = intent;
    }

    /**
     * Handles the kept intent, once.
     */
    public void handleCachedIntent() {
        Intent intent = cachedIntent;
        cachedIntent = null;
        if (intent == null) {
            return;
        }
        if (ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(EXTRA_SEARCH_QUERY);
            if (query != null) {
                // The new tab's page runs the search once it is created.
                TabControl.getInstance().setSearchData(new SearchData(query,
                        intent.getStringExtra(EXTRA_SEARCH_EXTRA), String.valueOf(intent.getStringExtra(EXTRA_SEARCH_TYPE))));
                TabControl.getInstance().openNewTab(null, -1L);
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Uri uri = intent.getData();
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                TabControl.getInstance().openNewTab(uri.toString(), -1L);
            }
        }
    }
}
