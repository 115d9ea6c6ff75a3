package com.android.airfind.browsersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebViewFactory;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import com.android.airfind.browsersdk.AddBookmarkPage;
import com.android.airfind.browsersdk.BrowserApplication;
import com.android.airfind.browsersdk.BrowserTestSupport;
import com.android.airfind.browsersdk.PrivateAddBookmarkPage;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabModel;
import com.android.valnevio.browsersdk.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * The private browser, in the process Android starts it in: its look, its own history and
 * bookmarks, its cookies, and its data saved on stop for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PrivateBrowserTest.PrivateProcess.class)
public class PrivateBrowserTest {
    private static final String PAGE = "https://example.com/private";

    /**
     * The app as Android starts it for PrivateBrowsingActivity: in the process its manifest entry
     * names. Robolectric runs one process, and Application.getProcessName() answers the name
     * ActivityThread was bound with (the package's); here it is the private activity's, set before
     * the app and its singletons (BrowserSettings keeps what it reads) start.
     */
    public static class PrivateProcess extends BrowserApplication {
        @Override
        public void onCreate() {
            try {
                String process = getPackageManager().getActivityInfo(
                        new ComponentName(this, PrivateBrowsingActivity.class), 0).processName;
                ReflectionHelpers.setField(ReflectionHelpers.getField(ActivityThread.currentActivityThread(),
                        "mBoundApplication"), "processName", process);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @BeforeClass
    public static void backend() {
        BrowserTestSupport.backend();
    }

    /** Starts the private browser as the normal one does. */
    private static ActivityController<PrivateBrowsingActivity> start() {
        ActivityController<PrivateBrowsingActivity> controller = Robolectric.buildActivity(PrivateBrowsingActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PrivateBrowsingActivity.class)).setup();
        BrowserTestSupport.settle(3000);
        return controller;
    }

    /** Starts the private browser and opens the page from its home page. */
    private static ActivityController<PrivateBrowsingActivity> openPrivatePage() {
        ActivityController<PrivateBrowsingActivity> controller = start();
        shadowOf(currentTab().getWebView()).performSuccessfulPageLoadClientCallbacks();
        EditText box = currentTab().getFragment().requireView().findViewById(R.id.searchbar_text);
        box.setText(PAGE);
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        BrowserTestSupport.settle(300);
        return controller;
    }

    private static TabModel currentTab() {
        return TabControl.getInstance().getCurrentTab();
    }

    /** Picks the item from the title bar's menu; returns the activity it started. */
    private static IntentForResult menu(PrivateBrowsingActivity browser, int itemId) {
        browser.getTitleBar().findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return shadowOf(browser).getNextStartedActivityForResult();
    }

    /** Opens the private bookmarks or history page from the menu; true once its list shows the text. */
    private static boolean lists(PrivateBrowsingActivity browser, int itemId, int listId, String text) {
        IntentForResult request = menu(browser, itemId);
        assertEquals(PrivateComboViewActivity.class.getName(), request.intent.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(PrivateComboViewActivity.class, request.intent).setup().get().findViewById(listId);
        return BrowserTestSupport.settleUntil(() -> texts(list).contains(text), 3000);
    }

    /** The texts the view holds, each followed by a space. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void itLooksPrivateAndKeepsItsHistoryAndBookmarksApartFromTheNormalOnes() {
        PrivateBrowsingActivity browser = openPrivatePage().get();
        assertEquals(ContextCompat.getColor(browser, R.color.privacy_dark_blue),
                ((ColorDrawable) browser.getTitleBar().findViewById(R.id.title_bg).getBackground()).getColor());
        browser.getTitleBar().findViewById(R.id.more).performClick();
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.privacyMode));

        IntentForResult save = menu(browser, R.id.save_to_bookmarks_menu_id);
        assertEquals(PrivateAddBookmarkPage.class.getName(), save.intent.getComponent().getClassName());
        AddBookmarkPage page = Robolectric.buildActivity(PrivateAddBookmarkPage.class, save.intent).setup().get();
        page.findViewById(R.id.OK).performClick();
        assertTrue(BrowserTestSupport.settleUntil(page::isFinishing, 3000));

        assertTrue(lists(browser, R.id.history_menu_id, R.id.list, PAGE));
        assertTrue(lists(browser, R.id.bookmarks_menu_id, R.id.grid, PAGE));
        // the normal browser's database is never opened here
        assertFalse(browser.getDatabasePath("browserDatabase").exists());
    }

    @Test
    public void closingItClearsItsCookiesAndLinksFromOtherAppsDoNotReachIt() {
        ActivityController<PrivateBrowsingActivity> controller = openPrivatePage();
        CookieManager.getInstance().setCookie(PAGE, "visit=private");
        CookieManager.getInstance().setCookie(PAGE, "kept=private; Expires=Fri, 31 Dec 2100 23:59:59 GMT");
        // a link from another app, while it is in the background
        controller.pause().stop().restart();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/link"))).resume();
        BrowserTestSupport.settle(300);
        assertEquals(1, TabControl.getInstance().getTabCount());
        assertEquals(PAGE, currentTab().getUrl());

        // back leaves the page for the home page, then quits
        controller.get().onBackPressed();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertNull(CookieManager.getInstance().getCookie(PAGE));
        // its WebViews keep their data apart from the normal browser's
        assertEquals("privateBrowsing", ReflectionHelpers.callStaticMethod(WebViewFactory.class, "getDataDirectorySuffix"));
    }

    @Test
    public void whatItHoldsIsSavedOnStopAndTheNextStartReadsItBack() {
        ActivityController<PrivateBrowsingActivity> first = openPrivatePage();
        first.pause().stop();
        File files = first.get().getFilesDir();
        List<String> saved = List.of("browserDatabaseTabs", "browserDatabaseHistory", "browserDatabaseBookmarks");
        assertTrue(BrowserTestSupport.settleUntil(() -> saved.stream().allMatch(name -> new File(files, name).exists()), 3000));
        first.destroy();

        // the process is gone; the next one starts on an empty in-memory database
        PrivateBrowsingActivity next = start().get();
        assertEquals(PAGE, currentTab().getUrl());
        assertTrue(lists(next, R.id.history_menu_id, R.id.list, PAGE));
        // each snapshot is read once
        assertTrue(saved.stream().noneMatch(name -> new File(files, name).exists()));
    }
}
