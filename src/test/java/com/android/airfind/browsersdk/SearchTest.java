/*
 * Covers the ways typed or spoken text becomes a loaded address: the home page search box with its
 * suggestions, the title bar with clear, refresh, tab switcher and voice input, intents from other
 * apps, and the history record of a finished page. Each test launches NewBrowserActivity through
 * BrowserTestSupport. It reads results from the current tab in the TabControl singleton, mostly
 * the last URL its shadow WebView was asked to load. The go helper types, fires Go and settles, so
 * checks after it see the load. Search results are checked by address prefix: the configured
 * search domain with the query encoded.
 */
package com.android.airfind.browsersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.database.DatabaseManager;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabModel;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.database.history.HistoryEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs once before any test in the class, so the backend is ready before the first launch.
     */
    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    /**
     * Looked up on each call, since the current tab changes when tabs are added or switched during
     * a test.
     */
    private static TabModel currentTab() {
        return TabControl.getInstance().getCurrentTab();
    }

    private static String loadedUrl() {
        // Null when the current tab's WebView has not been asked to load anything, which the
        // empty-entry check relies on.
        return shadowOf(currentTab().getWebView()).getLastLoadedUrl();
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is cast to String, so an adapter holding other types would throw
            // ClassCastException here.
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /** Types into the field and presses Go on the keyboard. */
    private static void go(EditText field, String text) {
        field.setText(text);
        // Calling onEditorAction runs the field's editor-action listener as though the keyboard's
        // Go key had been pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Gives the resulting load time to happen before the caller reads loadedUrl.
        BrowserTestSupport.settle(300);
    }

    @Test
    public void homeSearchBarSuggestsAndLoadsAddressesAndTerms() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        View home = currentTab().getFragment().requireView();
        // The search bar is clicked first; the text box is then found inside the same home view.
        home.findViewById(R.id.search_bar).performClick();
        AutoCompleteTextView box = home.findViewById(R.id.searchbar_text);

        box.setText("exa");
        // Suggestions arrive asynchronously, so this polls until the adapter has items, giving up
        // at the 5000 limit.
        assertTrue(BrowserTestSupport.settleUntil(() -> box.getAdapter().getCount() > 0, 5000));
        // The comparison is exact: these three entries, in this order.
        assertEquals(List.of("example", "example.com", "exam results"), items(box.getAdapter()));

        // An empty entry loads nothing, so the last loaded URL stays null.
        go(box, "");
        assertEquals(null, loadedUrl());

        // Text shaped like a domain is loaded as an address with https added, not sent as a
        // search.
        go(box, "example.com");
        assertEquals("https://example.com", loadedUrl());
        // Once a page loads, the fixed title bar shows, and its url field holds the loaded
        // address.
        assertTrue(controller.get().findViewById(R.id.fixed_titlebar_container).isShown());
        assertEquals("https://example.com", controller.get().getTitleBar().<EditText>findViewById(R.id.url).getText().toString());

        // Puts the tab back on its home view so the same box can take the search.
        currentTab().getFragment().switchToNativeView();
        go(box, "red apples & pears");
        // the configuration's domain shapes the search address
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://search.example/search?q=red+apples+%26+pears&"));
    }

    @Test
    public void titleBarLoadsTypedTextClearsRefreshesSwitchesTabsAndSearchesByVoice() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")));
        NavigationBarPhone titleBar = controller.get().getTitleBar();
        EditText url = titleBar.findViewById(R.id.url);
        assertEquals("https://example.com/", url.getText().toString());

        // Text typed in the title bar without a scheme also gains https.
        go(url, "example.org/page");
        assertEquals("https://example.org/page", loadedUrl());

        titleBar.findViewById(R.id.btn_clear).performClick();
        assertEquals("", url.getText().toString());

        // Exactly one reload is counted, so the earlier address load was not counted as a reload.
        titleBar.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, shadowOf(currentTab().getWebView()).getReloadInvocations());

        assertEquals("2", titleBar.<TextView>findViewById(R.id.tab_switcher).getText().toString());
        titleBar.findViewById(R.id.btn_tab_switcher).performClick();
        assertTrue(controller.get().findViewById(R.id.nav_screen).isShown());
        controller.get().onBackPressed();

        titleBar.findViewById(R.id.voice).performClick();
        // Voice input is started for a result, so it is read from the for-result record, not from
        // the plain started list.
        Intent voice = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("weather"));
        // Returns a recognizer result holding one phrase, which is then searched as if it had been
        // typed.
        shadowOf(controller.get()).receiveResult(voice, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        BrowserTestSupport.settle(300);
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://search.example/search?q=weather&"));
    }

    @Test
    public void linksAndSearchesFromOtherAppsOpenInTabs() {
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/one")));
        assertEquals("https://example.com/one", loadedUrl());

        // Pausing and stopping before newIntent matches how Android hands a new intent to an
        // activity that is in the background.
        controller.pause().stop();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/two")));
        controller.restart().resume();
        BrowserTestSupport.settle(500);
        assertEquals("https://example.com/two", loadedUrl());
        assertEquals(3, TabControl.getInstance().getTabCount());

        Intent webSearch = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather");
        // Built with create alone, not through BrowserTestSupport, because the activity forwards
        // the query and finishes during create.
        NewBrowserActivity searching = Robolectric.buildActivity(NewBrowserActivity.class, webSearch).create().get();
        assertTrue(searching.isFinishing());
        Intent searchAction = shadowOf(searching).getNextStartedActivity();
        // The forwarded intent carries the custom action and puts the query under searchQuery;
        // launching it below performs the search.
        assertEquals("searchAction", searchAction.getAction());
        assertEquals("weather", searchAction.getStringExtra("searchQuery"));

        BrowserTestSupport.launch(searchAction);
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://search.example/search?q=weather&"));
    }

    @Test
    public void aFinishedPageIsAddedToHistory() {
        BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN));
        // pages the WebView loads from now on finish loading
        shadowOf(currentTab().getWebView()).performSuccessfulPageLoadClientCallbacks();
        // Typed into the home search box; since each load now reports finishing, this page
        // produces a history write.
        go(currentTab().getFragment().requireView().findViewById(R.id.searchbar_text), "example.com/visited");
        List<HistoryEntity> history = new ArrayList<>();
        // The history read is asynchronous and answers through the callback, so the list fills
        // later and is polled below.
        DatabaseManager.getHistoryInstance().retrieveHistoryRange(10, 0, (items, count) -> history.addAll(items));
        assertTrue(BrowserTestSupport.settleUntil(() -> !history.isEmpty(), 5000));
        // The first returned entry holds the visited address with https added.
        assertEquals("https://example.com/visited", history.get(0).url);
    }
}
