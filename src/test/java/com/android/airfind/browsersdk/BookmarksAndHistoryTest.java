/*
 * Robolectric tests that launch the browser through BrowserTestSupport and reach the bookmark and
 * history screens through the title bar's menu or the home page's view-all links. Robolectric does
 * not run activities the browser starts. Each test takes the intent the browser asked for, builds
 * that activity itself, and passes its result back with receiveResult. Page loads happen by
 * calling the web view's client callbacks directly. Asynchronous work is awaited with settleUntil
 * and fixed timeouts.
 */
package com.android.airfind.browsersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.airfind.browsersdk.activity.ComboViewActivity;
import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.database.DatabaseManager;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.valnevio.browsersdk.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks and history, driven from the browser's start: saving the current page, the bookmarks
 * and history pages (from the menu and the home page's "view all"), and opening an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksAndHistoryTest {
    /**
     * The page each test opens; its URL is checked again in the bookmark form, the folder row and
     * the history rows.
     */
    private static final String PAGE = "https://example.com/page";

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    @Test
    public void savingTheCurrentPageIntoANewFolderShowsItInTheBookmarksPage() {
        NewBrowserActivity browser = openPage(PAGE, "Example page");
        // menu returns the request the browser made; its intent is used both to build the form and
        // to route the result back.
        IntentForResult request = menu(browser, R.id.save_to_bookmarks_menu_id);
        AddBookmarkPage page = Robolectric.buildActivity(AddBookmarkPage.class, request.intent).setup().get();
        assertEquals("Example page", text(page, R.id.title));
        assertEquals(PAGE, text(page, R.id.address));

        ((Spinner) page.findViewById(R.id.folder)).setSelection(1);
        // Selecting folder position 1 should reveal the add-new-folder control. The wait gives the
        // spinner's selection callback time to run on the main looper.
        BrowserTestSupport.settleUntil(() -> page.findViewById(R.id.add_new_folder).isShown(), 3000);
        page.findViewById(R.id.add_new_folder).performClick();
        EditText folderName = page.findViewById(R.id.folder_namer);
        folderName.setText("Reading");
        // DONE on the name field commits the folder, after which the field must be hidden.
        folderName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(BrowserTestSupport.settleUntil(() -> !folderName.isShown(), 3000));
        page.findViewById(R.id.ok_folder).performClick();
        page.findViewById(R.id.OK).performClick();
        assertTrue(BrowserTestSupport.settleUntil(page::isFinishing, 3000));
        // The result of the finished form is passed back to the browser, as a real return would
        // be; the browser then shows the saved toast.
        shadowOf(browser).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Bookmark saved: Example page", ShadowToast.getTextOfLatestToast());

        ComboViewActivity combo = start(menu(browser, R.id.bookmarks_menu_id));
        ListView grid = combo.findViewById(R.id.grid);
        assertTrue(BrowserTestSupport.settleUntil(() -> rows(grid).contains("Reading"), 3000));
        // At the top level only the new folder shows; the bookmark sits inside it.
        assertFalse(String.join("\n", rows(grid)).contains("Example page"));
        shadowOf(grid).clickFirstItemContainingText("Reading");
        // After opening the folder there must be exactly one row, compared as the texts rows()
        // joins for it.
        assertTrue(BrowserTestSupport.settleUntil(() -> rows(grid).equals(List.of("E Example page " + PAGE)), 3000));
        assertTrue(combo.findViewById(R.id.folder_title).isShown());
        assertEquals("Reading", text(combo, R.id.folder_name));
    }

    @Test
    public void visitedPagesShowInHistoryNewestFirst() {
        NewBrowserActivity browser = openPage(PAGE, "Example page");
        // Lets time pass between the two visits, so the second is recorded later.
        BrowserTestSupport.settle(200);
        openLink(browser, "https://example.com/later");

        ComboViewActivity combo = start(menu(browser, R.id.history_menu_id));
        ListView list = combo.findViewById(R.id.list);
        // Exactly two rows are expected, one for each visited URL.
        assertTrue(BrowserTestSupport.settleUntil(() -> rows(list).size() == 2, 3000));
        assertTrue(list.isShown());
        // Newest first: the later link leads and the first page follows.
        assertTrue(rows(list).get(0).endsWith(" https://example.com/later"));
        assertTrue(rows(list).get(1).endsWith(" " + PAGE));
    }

    @Test
    public void tappingABookmarkOrAHistoryEntryOpensItInANewTab() {
        NewBrowserActivity browser = openPage(PAGE, "Example page");
        // The count is read before tapping, because each open adds one tab; the checks below
        // compare against it.
        int tabs = TabControl.getInstance().getTabCount();

        // Taps a bookmark this test never saved, found by its text. Opening it must add a tab that
        // loads that bookmark's URL.
        tapAndReturn(browser, R.id.bookmarks_menu_id, R.id.grid, "Wikipedia");
        assertEquals(tabs + 1, TabControl.getInstance().getTabCount());
        assertEquals("https://www.wikipedia.org/", shadowOf(TabControl.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl());

        tapAndReturn(browser, R.id.history_menu_id, R.id.list, PAGE);
        assertEquals(tabs + 2, TabControl.getInstance().getTabCount());
        assertEquals(PAGE, shadowOf(TabControl.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theHomePagesViewAllOpensTheMatchingPage() {
        NewBrowserActivity browser = BrowserTestSupport.launch(new Intent(Intent.ACTION_MAIN)).get();
        Fragment home = TabControl.getInstance().getCurrentTab().getFragment();
        // The home page builds its tab layout asynchronously, so the view is polled for up to 5
        // seconds.
        assertTrue(BrowserTestSupport.settleUntil(() -> home.requireView().findViewById(R.id.tab_layout) != null, 5000));
        TabLayout homeTabs = home.requireView().findViewById(R.id.tab_layout);
        assertEquals(2, homeTabs.getTabCount());

        for (int position = 0; position < 2; position++) {
            homeTabs.getTabAt(position).select();
            // Each page of the home tabs is looked up by the tag "f" plus its position, for
            // example "f1" for the second.
            String tag = "f" + position;
            BrowserTestSupport.settleUntil(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null, 3000);
            home.getChildFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.view_all).performClick();

            ComboViewActivity combo = start(shadowOf(browser).getNextStartedActivityForResult());
            // Position 0 must lead to bookmarks in the grid and position 1 to history in the list.
            // The parent of the other container must be hidden.
            boolean history = position == 1;
            assertEquals(history ? "History" : "Bookmarks", text(combo, R.id.title));
            assertEquals(history, ((View) combo.findViewById(R.id.list).getParent()).isShown());
            assertEquals(!history, ((View) combo.findViewById(R.id.grid).getParent()).isShown());
        }
    }

    @Test
    public void savingWithAnEmptyTitleIsRefused() {
        NewBrowserActivity browser = openPage(PAGE, "Example page");
        AddBookmarkPage page = Robolectric.buildActivity(AddBookmarkPage.class,
                menu(browser, R.id.save_to_bookmarks_menu_id).intent).setup().get();
        EditText title = page.findViewById(R.id.title);
        // A single space counts as no title: the form must stay open and show the needs-title
        // error.
        title.setText(" ");
        page.findViewById(R.id.OK).performClick();
        BrowserTestSupport.settle(500);

        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.bookmark_needs_title), String.valueOf(title.getError()));
        List<String> saved = new ArrayList<>();
        // Reads the stored bookmarks and folders through the database callback. The wait below
        // ends only once the list is non-empty, so it relies on at least one entry already being
        // stored.
        DatabaseManager.getBookmarksInstance().retrieveBookmarksAndFolders(bookmarks ->
                bookmarks.forEach(bookmark -> saved.add(bookmark.url)));
        assertTrue(BrowserTestSupport.settleUntil(() -> !saved.isEmpty(), 3000));
        assertFalse(saved.contains(PAGE));
    }

    /** Starts the browser on url, its page loaded with title. */
    private static NewBrowserActivity openPage(String url, String title) {
        NewBrowserActivity browser = BrowserTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).get();
        WebView webView = TabControl.getInstance().getCurrentTab().getWebView();
        // Calls the two callbacks a finished load makes, so the tab has a URL and a title without
        // any network.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        return browser;
    }

    /** The page follows a link to url, which loads. */
    private static void openLink(NewBrowserActivity browser, String url) {
        WebView webView = TabControl.getInstance().getCurrentTab().getWebView();
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** Picks the item from the title bar's menu; returns the activity it started. */
    private static IntentForResult menu(NewBrowserActivity browser, int itemId) {
        // Opens the title bar's overflow popup through its more button.
        browser.findViewById(R.id.fixed_titlebar_container).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Passes the item straight to the popup's click listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return shadowOf(browser).getNextStartedActivityForResult();
    }

    private static ComboViewActivity start(IntentForResult request) {
        // Fails early if the menu started anything other than the combo page.
        assertEquals(ComboViewActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ComboViewActivity.class, request.intent).setup().get();
    }

    /** Opens the page from the menu, taps the row showing text and hands the result back. */
    private static void tapAndReturn(NewBrowserActivity browser, int menuItem, int listId, String text) {
        IntentForResult request = menu(browser, menuItem);
        ComboViewActivity combo = start(request);
        ListView list = combo.findViewById(listId);
        // Rows fill in asynchronously, so the test waits until some row shows the text before
        // tapping it.
        assertTrue(BrowserTestSupport.settleUntil(() -> String.join("\n", rows(list)).contains(text), 3000));
        shadowOf(list).clickFirstItemContainingText(text);
        // A tap must finish the page with RESULT_OK and a VIEW intent, which the browser opens in
        // a new tab once it receives the result.
        assertTrue(combo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(combo).getResultCode());
        assertEquals(Intent.ACTION_VIEW, shadowOf(combo).getResultIntent().getAction());
        shadowOf(browser).receiveResult(request.intent, shadowOf(combo).getResultCode(), shadowOf(combo).getResultIntent());
        // Gives the browser time to act on the result before the caller counts tabs.
        BrowserTestSupport.settle(300);
    }

    /** The texts of the list's rows as shown, each row's shown texts joined by spaces. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Reads only the child views the list currently has laid out, so rows scrolled out of view
        // are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A TextView counts only if it is shown and has text. Any ViewGroup is walked in child
        // order, so a row's texts keep that order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
