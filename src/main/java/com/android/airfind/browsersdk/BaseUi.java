package com.android.airfind.browsersdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.airfind.browsersdk.activity.ComboViewActivity;
import com.android.airfind.browsersdk.activity.PrivateBrowsingActivity;
import com.android.airfind.browsersdk.activity.PrivateComboViewActivity;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabFragment;
import com.android.airfind.browsersdk.tabs.TabModel;
import com.android.airfind.browsersdk.util.ActivityResult;
import com.android.airfind.browsersdk.util.Constant;
import com.android.airfind.browsersdk.util.Layouts;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.activity.RewardsActivity;
import com.android.valnevio.browsersdk.databinding.PrivacyFirstTimeDialogBinding;
import com.android.valnevio.browsersdk.databinding.PrivacyTitleBarBinding;
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider;

/**
 * The browser screen's UI over the tabs: the title bar, the overflow and context menus, the find
 * bar, private browsing and the back key. Phone and other layouts extend it.
 */
public abstract class BaseUi implements UI {
    public enum ComboViews {
        History,
        Bookmarks
    }

    protected final AppCompatActivity activity;
    private final NavigationBarPhone titleBar;
    private String contextMenuUrl;

    protected BaseUi(Activity activity) {
        this.activity = (AppCompatActivity) activity;
        PrivacyTitleBarBinding bar = PrivacyTitleBarBinding.inflate(activity.getLayoutInflater(),
                activity.findViewById(R.id.fixed_titlebar_container), true);
        titleBar = bar.taburlbar.getRoot();
        titleBar.setProgressBar(bar.progress);
        TabControl.getInstance().tabCountLiveData().observe(this.activity, titleBar::setTabCount);
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(false);
            WebView webView = currentWebView();
            if (webView != null) {
                webView.reload();
            }
        });
    }

    public NavigationBarPhone titleBar() {
        return titleBar;
    }

    private static TabModel currentTab() {
        return TabControl.getInstance().getCurrentTab();
    }

    /**
     * The current tab's WebView while it shows a web page, else null.
     */
    private static WebView currentWebView() {
        TabModel tab = currentTab();
        return tab == null || tab.getFragment() == null || tab.getFragment().isOnNativeTab() ? null : tab.getWebView();
    }

    public abstract void openTabs();

    public void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(Layouts.retrieveMenuLayout());
        onPrepareOptionsMenu(popup.getMenu());
        popup.setOnMenuItemClickListener(this::onOptionsItemSelected);
        popup.show();
    }

    /**
     * Saving and finding need a web page.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        boolean onPage = currentWebView() != null;
        setVisible(menu, R.id.save_to_bookmarks_menu_id, onPage);
        setVisible(menu, R.id.find_menu_id, onPage);
        setVisible(menu, R.id.add_search_widget, SearchWidgetProvider.Companion.isPinningSupported(activity));
    }

    private static void setVisible(Menu menu, int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.new_tab_menu_id) {
            TabControl.getInstance().openNewTab(null, -1L);
        } else if (id == R.id.bookmarks_menu_id) {
            showComboView(ComboViews.Bookmarks, null);
        } else if (id == R.id.history_menu_id) {
            showComboView(ComboViews.History, null);
        } else if (id == R.id.save_to_bookmarks_menu_id) {
            bookmarkCurrentPage();
        } else if (id == R.id.find_menu_id) {
            WebView webView = currentWebView();
            if (webView != null) {
                currentTab().getFragment().getFindBar().startSearch(webView);
            }
        } else if (id == R.id.privacyMode) {
            startPrivacyMode();
        } else if (id == R.id.rewards_menu_id) {
            openRewards();
        } else if (id == R.id.add_search_widget) {
            SearchWidgetProvider.Companion.pinWidget(activity);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A long-press on a link or an image in a page offers to open it in a new tab.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (!(v instanceof WebView)) {
            return;
        }
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        contextMenuUrl = result.getExtra();
        if (contextMenuUrl == null) {
            return;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            menu.add(0, R.id.open_newtab_context_menu_id, 0, R.string.contextmenu_openlink_newwindow);
        } else if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, R.id.view_image_context_menu_id, 0, R.string.contextmenu_view_image);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.open_newtab_context_menu_id || id == R.id.view_image_context_menu_id) {
            TabControl.getInstance().openNewTabInCurrentParent(contextMenuUrl);
            return true;
        }
        return false;
    }

    /**
     * Opens the bookmarks and history screen (its private one in private browsing) on the given
     * page; an entry picked there comes back to ActivityResult as COMBO_VIEW.
     */
    public void showComboView(ComboViews view, Bundle extras) {
        Class<?> screen = BrowserSettings.getInstance().isPrivacyModeEnabled()
                ? PrivateComboViewActivity.class : ComboViewActivity.class;
        activity.startActivityForResult(new Intent(activity, screen)
                .putExtra(ComboViewActivity.EXTRA_INITIAL_VIEW, view.name()), ActivityResult.COMBO_VIEW);
    }

    /**
     * Opens the add-bookmark page (its private one in private browsing) on the current tab's page;
     * a saved bookmark comes back to ActivityResult as Constant.BOOKMARK_CODE.
     */
    private void bookmarkCurrentPage() {
        TabModel tab = currentTab();
        Class<?> page = BrowserSettings.getInstance().isPrivacyModeEnabled()
                ? PrivateAddBookmarkPage.class : AddBookmarkPage.class;
        activity.startActivityForResult(new Intent(activity, page)
                .putExtra(AddBookmarkPage.EXTRA_TITLE, tab.getTitle())
                .putExtra(AddBookmarkPage.EXTRA_URL, tab.getUrl()), Constant.BOOKMARK_CODE);
    }

    @Override
    public void showBookmarkToast(String bookmarkName) {
        Toast.makeText(activity, activity.getString(R.string.bookmark_saved) + ": " + bookmarkName,
                Toast.LENGTH_SHORT).show();
    }

    public void openRewards() {
        RewardsActivity.Companion.openActivity(activity);
    }

    /**
     * Enters private browsing, which runs in its own process. The first time a dialog explains it;
     * only its OK goes on.
     */
    public void startPrivacyMode() {
        if (BrowserSettings.getInstance().isPrivacyDialogShown()) {
            activity.startActivity(new Intent(activity, PrivateBrowsingActivity.class));
            return;
        }
        PrivacyFirstTimeDialogBinding binding = PrivacyFirstTimeDialogBinding.inflate(activity.getLayoutInflater());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(binding.getRoot());
        binding.buttonOk.setOnClickListener(v -> {
            dialog.dismiss();
            BrowserSettings.getInstance().setPrivacyDialogShown();
            activity.startActivity(new Intent(activity, PrivateBrowsingActivity.class));
        });
        binding.buttonCancel.setOnClickListener(v -> dialog.dismiss());
        binding.xButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onVoiceResult(String query) {
        titleBar.setSearchTerm(query, null, "browser-voice");
    }

    /**
     * Closes an open panel.
     *
     * @return true when one was open
     */
    public boolean onBackKey() {
        TabModel tab = currentTab();
        if (tab != null && tab.getFragment() != null && tab.getFragment().getFindBar().isShowing()) {
            tab.getFragment().getFindBar().hideBar();
            return true;
        }
        return false;
    }

    /**
     * A web page goes back to its tab's native home page; on the home page a tab opened from
     * another one closes and shows its parent.
     *
     * @return false when nothing is left, so the browser quits
     */
    public boolean goBackOnePageOrQuit() {
        TabModel tab = currentTab();
        if (tab == null || tab.getFragment() == null) {
            return false;
        }
        TabFragment fragment = tab.getFragment();
        if (fragment.goBackToNativeHomePage()) {
            tab.tabChanged();
            return true;
        }
        if (tab.getCloseOnBack()) {
            TabControl.getInstance().closeTab(tab);
            return true;
        }
        return false;
    }

    protected ViewGroup contentView() {
        return activity.findViewById(android.R.id.content);
    }
}
