/*
 * Launches the browser on its home page and checks the sections the backend configuration lays
 * out: bookmark rows, news, recommended apps, the ad slot and the search provider. shown waits for
 * a view on the current tab's home page to become visible, because sections appear only after
 * their network loads. Where request counts matter, a test reads them before launch and compares
 * after, since earlier tests may already have sent requests. RecordingApplication collects
 * analytics events as text, and the ad and app tests match whole event strings.
 */
package com.android.airfind.browsersdk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.BrowserSettings;
import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.BrowserTestSupport.RecordingApplication;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabModel;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The home page's sections, as the stand-in's configuration for client 50012 lays them out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecordingApplication.class)
public class HomePageSectionsTest {

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void aBookmarkRowOpensItsUrlInANewTabUnderTheCurrentOne() {
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        TabModel home = TabControl.getInstance().getCurrentTab();
        RecyclerView rows = shown(R.id.item_list);

        // Position 0 is the first bookmark row, and its URL is the Wikipedia address checked
        // below.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening a tab posts work to the looper, so it settles before the new tab is read.
        BrowserTestSupport.settle(500);

        TabModel opened = TabControl.getInstance().getCurrentTab();
        // The new tab's parent id points back to the home tab it was opened from.
        assertEquals(home.getId(), opened.getParentId());
        assertEquals("https://www.wikipedia.org/", shadowOf(opened.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aNewsRowOpensItsArticleInANewTabAndItsImpressionReachesTheBackend() {
        StubServer server = BrowserTestSupport.backend();
        // Counts are read before launch because the server's request log may already hold entries
        // from earlier tests.
        int articlePings = server.requests("impression/news/n1").size();
        int reportPings = server.requests("impression/news/report").size();
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        ViewGroup news = shown(R.id.news_list);
        assertEquals(3, news.getChildCount());
        assertTrue(BrowserTestSupport.settleUntil(() -> server.requests("impression/news/n1").size() > articlePings
                && server.requests("impression/news/report").size() > reportPings, 10000));
        // This checks for no request at all rather than comparing counts, so n4 must never have
        // been reported in any run.
        assertTrue(server.requests("impression/news/n4").isEmpty());

        // Child 1 is the second row; its click loads the backend's click URL for n2, not the
        // article itself.
        news.getChildAt(1).performClick();
        BrowserTestSupport.settle(500);

        WebView page = TabControl.getInstance().getCurrentTab().getWebView();
        assertEquals(server.baseUrl() + "click/news/n2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void recommendedAppsLeaveOutInstalledOnesAndOpenInANewTab() {
        StubServer server = BrowserTestSupport.backend();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        // The package is installed before launch so that the recommendations can leave it out.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(installed);
        int installedPings = server.requests("impression/app/com.example.notes").size();
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        RecyclerView apps = shown(R.id.recs_list);

        // The order of the four titles is the order of the laid-out rows, and the installed notes
        // app is not among them.
        assertEquals(List.of("Sky Weather", "Chess Club", "Budget Book", "Pocket Radio"), titles(apps));
        assertTrue(BrowserTestSupport.settleUntil(
                () -> !server.requests("impression/app/com.example.radio").isEmpty(), 10000));
        // An unchanged count shows that no impression was sent for the app that was left out.
        assertEquals(installedPings, server.requests("impression/app/com.example.notes").size());

        // Position 1 is Chess Club, whose click URL and event are checked below.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        BrowserTestSupport.settle(500);

        WebView page = TabControl.getInstance().getCurrentTab().getWebView();
        assertEquals(server.baseUrl() + "click/app/com.example.chess", shadowOf(page).getLastLoadedUrl());
        assertTrue(RecordingApplication.events.contains(
                "recommendation_app_clicked {rec_app_id=com.example.chess, rec_app_title=Chess Club}"));
    }

    @Test
    public void theAdSlotShowsThePlaceholderAndTracksIt() {
        // Clearing first means the checks below can only match events from this launch.
        RecordingApplication.events.clear();
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        // All ad events share these properties and differ only in adClass, which is null for
        // fetch_ad and the ad view's class once the ad has loaded.
        String props = "{ad_type=banner, ad_id=stub-banner-unit-50012, adClass=";
        assertTrue(BrowserTestSupport.settleUntil(() -> RecordingApplication.events.contains(
                "ad_impression " + props + "com.mopub.mobileads.MoPubView}"), 5000));
        assertTrue(RecordingApplication.events.contains("fetch_ad " + props + "null}"));
        assertTrue(RecordingApplication.events.contains("ad_loaded " + props + "com.mopub.mobileads.MoPubView}"));

        // The placeholder is found by its Ad label inside the sortable sections container.
        View ad = withText(shown(R.id.sortable_components_container), "Ad");
        assertTrue(ad.isShown());
        ad.performClick();
        assertTrue(RecordingApplication.events.contains("ad_clicked " + props + "com.mopub.mobileads.MoPubView}"));
    }

    @Test
    public void theConfiguredSearchProviderIsStoredAndTheWidgetsUpdated() {
        // Setting Google first means a Bing value afterwards can only have come from the home
        // configuration.
        BrowserSettings.getInstance().setSearchProvider(SearchProvider.GOOGLE);
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        // Waiting for the sections container means the configuration has been applied before the
        // provider is read.
        shown(R.id.sortable_components_container);

        assertEquals(SearchProvider.BING, BrowserSettings.getInstance().getSearchProvider());
        Application app = ApplicationProvider.getApplicationContext();
        // Among all broadcasts the app has sent, one must be a widget update addressed to the
        // search widget provider.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                        AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                                && SearchWidgetProvider.class.getName().equals(intent.getComponent().getClassName())));
    }

    /** The view with the id on the current tab's home page, once it shows. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(int id) {
        View homePage = TabControl.getInstance().getCurrentTab().getFragment().requireView();
        // Each poll looks the view up again, because the section may be inflated after this method
        // starts waiting.
        assertTrue(BrowserTestSupport.settleUntil(() -> {
            View view = homePage.findViewById(id);
            return view != null && view.isShown();
        }, 10000));
        // The unchecked cast trusts the type the caller expects; a wrong type fails where the
        // caller uses the view.
        return (T) homePage.findViewById(id);
    }

    private static List<String> titles(RecyclerView apps) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            // Only children that are currently attached are read, so this lists the laid-out rows,
            // not every adapter item.
            titles.add(((TextView) apps.getChildAt(i).findViewById(R.id.rec_title)).getText().toString());
        }
        return titles;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // The search is depth-first and returns the first match; null means no view in this
        // subtree has the text.
        return null;
    }
}
