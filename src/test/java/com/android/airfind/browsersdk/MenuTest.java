/*
 * Drives the browser's menus under Robolectric: the title bar's overflow popup, the long-press
 * menu on a link, the find-in-page bar and the two ways into rewards. Each test launches
 * NewBrowserActivity through BrowserTestSupport and acts on views or menu listeners directly. It
 * then checks the tab count held by the TabControl singleton, the next activity the shadow
 * recorded, or the calls the FindingWebView shadow logged. The pick helper is the shared path for
 * overflow items: click the more button, fetch the newest popup, fire its listener, settle, and
 * return any started intent.
 */
package com.android.airfind.browsersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.android.airfind.browsersdk.activity.ComboViewActivity;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.view.WebViewFind;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.activity.RewardsActivity;
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs FindingWebView as the WebView shadow for every test in the class, so the find calls
 * below are logged by the shadow methods rather than run by the platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MenuTest.FindingWebView.class)
public class MenuTest {

    /** Records what the find bar asks of the page. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Entries appear in call order, and nothing in this class clears the list, so every
         * WebView in the run writes to the same log.
         */
        static final List<String> finds = new ArrayList<>();

        @Implementation
        protected void findAllAsync(String find) {
            // The "all " prefix tells a full search apart from step calls; an empty query logs as
            // "all " with a trailing space.
            finds.add("all " + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            // A forward step logs "next" and a backward step logs "previous".
            finds.add(forward ? "next" : "previous");
        }

        @Implementation
        protected void clearMatches() {
            // Logged so that closing the find bar can be seen to clear the highlights.
            finds.add("clear");
        }
    }

    /**
     * Runs once before any test in the class, so the backend is ready before the first activity
     * launch.
     */
    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    /**
     * A VIEW intent for the example page leaves the current tab on a loaded web page rather than
     * the home page, which save and find need.
     */
    private NewBrowserActivity launchOnPage() {
        return BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"))).get();
    }

    /** Opens the overflow menu from the title bar and picks the item. */
    private static Intent pick(NewBrowserActivity activity, int id) {
        // Opening the popup from the more button is what makes ShadowPopupMenu report it as the
        // latest one, so this click must come before the lookup.
        activity.getTitleBar().findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        // Fails early if the item is hidden for the current page, since calling the listener
        // directly would still run a hidden item.
        assertTrue(item.isVisible());
        // Hands the item straight to the popup's click listener, the same handler a tap on that
        // row reaches.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        // Lets pending work run so that any activity start or tab change has happened before the
        // caller checks it.
        BrowserTestSupport.settle(200);
        // Null when the item started no activity, as with new tab or the widget pin.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachOverflowMenuItemDoesItsJob() {
        NewBrowserActivity activity = launchOnPage();
        // Counted before the pick so the new tab shows up as exactly one more.
        int tabs = TabControl.getInstance().getTabCount();
        pick(activity, R.id.new_tab_menu_id);
        assertEquals(tabs + 1, TabControl.getInstance().getTabCount());

        // on the new tab's home page there is nothing to save or find
        activity.getTitleBar().findViewById(R.id.more).performClick();
        // Read from the latest popup here rather than through pick, because pick asserts that the
        // item is visible.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertFalse(menu.findItem(R.id.save_to_bookmarks_menu_id).isVisible());
        assertFalse(menu.findItem(R.id.find_menu_id).isVisible());
        // Returns to the tab at index tabs - 1, the last tab that existed before the pick; with
        // tabs at 1 that is index 0, the launched page. The later picks need a loaded page.
        TabControl.getInstance().switchToTab(TabControl.getInstance().getTab(tabs - 1));

        // Only the initial_view extra is checked for bookmarks; history below also checks the
        // target class.
        assertEquals("Bookmarks", pick(activity, R.id.bookmarks_menu_id).getStringExtra("initial_view"));
        Intent history = pick(activity, R.id.history_menu_id);
        assertEquals(ComboViewActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("History", history.getStringExtra("initial_view"));
        // Save-to-bookmarks passes the current page's address in the url extra.
        assertEquals("https://example.com/", pick(activity, R.id.save_to_bookmarks_menu_id).getStringExtra("url"));
        assertEquals(RewardsActivity.class.getName(), pick(activity, R.id.rewards_menu_id).getComponent().getClassName());

        // The shadow manager accepts pin requests only once support is switched on, so the flag is
        // set before picking.
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        pick(activity, R.id.add_search_widget);
        // One widget id for the provider shows that the pin request was made and the shadow placed
        // the widget.
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(activity, SearchWidgetProvider.class)).length);
    }

    @Test
    public void aLongPressOnALinkOffersToOpenItInANewTab() {
        NewBrowserActivity activity = launchOnPage();
        WebView webView = TabControl.getInstance().getCurrentTab().getWebView();
        // Makes the hit test report a link anchor with this target, so the context menu is built
        // as if a link were pressed.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/linked"));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the menu as a long press would, through the view's context-menu callbacks; a size
        // of 1 means the link gets a single entry.
        webView.createContextMenu(menu);
        assertEquals(1, menu.size());

        int tabs = TabControl.getInstance().getTabCount();
        // The item goes to the activity's handler directly, and true means the handler consumed
        // it.
        assertTrue(activity.onContextItemSelected(menu.getItem(0)));
        assertEquals(tabs + 1, TabControl.getInstance().getTabCount());
        // The new tab becomes current and loads the linked address.
        assertEquals("https://example.com/linked",
                shadowOf(TabControl.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void findShowsItsBarAndSearchesThePage() {
        NewBrowserActivity activity = launchOnPage();
        // Find starts no activity, so the returned intent is ignored; it only shows the bar on the
        // current tab's fragment.
        pick(activity, R.id.find_menu_id);
        WebViewFind bar = TabControl.getInstance().getCurrentTab().getFragment().getFindBar();
        assertTrue(bar.isShowing());

        bar.<EditText>findViewById(R.id.edit_query).setText("park");
        bar.findViewById(R.id.btn_next).performClick();
        bar.findViewById(R.id.btn_prev).performClick();
        // Back hides the bar, and according to the expected log it also searches an empty query
        // and then clears the matches.
        bar.findViewById(R.id.btn_back).performClick();
        assertFalse(bar.isShowing());
        // The comparison is exact, so it also shows that no extra find calls were made, such as a
        // new full search on each step.
        assertEquals(List.of("all park", "next", "previous", "all ", "clear"), FindingWebView.finds);
    }

    @Test
    public void rewardsOpensItsScreenFromTheHomePageAndFromItsDeeplink() {
        // A MAIN intent starts on the home page, whose fragment view holds the rewards button.
        NewBrowserActivity activity = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN)).get();
        TabControl.getInstance().getCurrentTab().getFragment().requireView().findViewById(R.id.rewards).performClick();
        Intent rewards = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardsActivity.class.getName(), rewards.getComponent().getClassName());

        // The deeplink is built from the app's scheme string with host rewards; launching with it
        // alone is enough to start RewardsActivity.
        NewBrowserActivity linked = BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.deeplink_scheme) + "://rewards"))).get();
        assertEquals(RewardsActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
    }
}
