package com.android.airfind.browsersdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.airfind.browsersdk.BaseUi;
import com.android.airfind.browsersdk.database.DatabaseManager;
import com.android.airfind.browsersdk.databinding.BookmarkThumbnailBinding;
import com.android.airfind.browsersdk.databinding.BookmarksBinding;
import com.android.airfind.browsersdk.util.Utils;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkEntity;
import com.android.valnevio.browsersdk.database.history.HistoryEntity;
import com.android.valnevio.browsersdk.databinding.ComboViewActivityBinding;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayDeque;
import java.util.List;

/**
 * The bookmarks and history screen, started for ActivityResult.COMBO_VIEW: a tab bar with the
 * Bookmarks and History pages. The bookmarks page lists the bookmarks and folders of the open
 * folder (a folder opens with its name in the bar; back goes up again); the history page lists the
 * visited pages, newest first. Tapping an entry returns its address as an ACTION_VIEW result, which
 * the browser opens in a new tab.
 */
public class ComboViewActivity extends AppCompatActivity {
    /**
     * The page to show first, a BaseUi.ComboViews name; Bookmarks when absent.
     */
    public static final String EXTRA_INITIAL_VIEW = "initial_view";

    private ComboViewActivityBinding binding;
    private BookmarksBinding bookmarksPage;
    private View historyPage;
    private ListView historyList;
    // the open folders, innermost first; empty at the top level
    private final ArrayDeque<BookmarkEntity> folders = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ComboViewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(v -> onBackPressed());

        bookmarksPage = BookmarksBinding.inflate(getLayoutInflater(), binding.pageHolder, true);
        bookmarksPage.grid.setEmptyView(bookmarksPage.empty);
        bookmarksPage.grid.setOnItemClickListener((parent, view, position, id) -> {
            BookmarkEntity entity = (BookmarkEntity) parent.getItemAtPosition(position);
            if (entity.isFolder) {
                folders.push(entity);
                loadBookmarks();
            } else {
                open(entity.url);
            }
        });

        historyPage = getLayoutInflater().inflate(R.layout.history_list, binding.pageHolder, false);
        binding.pageHolder.addView(historyPage);
        historyList = historyPage.findViewById(R.id.list);
        historyList.setEmptyView(historyPage.findViewById(R.id.empty));
        historyList.setOnItemClickListener((parent, view, position, id) ->
                open(((HistoryEntity) parent.getItemAtPosition(position)).url));

        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // the first tab added is selected, which shows the bookmarks page
        tabs.addTab(tabs.newTab().setText(R.string.bookmarks));
        tabs.addTab(tabs.newTab().setText(R.string.history));
        if (BaseUi.ComboViews.History.name().equals(getIntent().getStringExtra(EXTRA_INITIAL_VIEW))) {
            tabs.selectTab(tabs.getTabAt(1));
        }

        loadBookmarks();
        // all of it, newest first
        DatabaseManager.getHistoryInstance().retrieveHistoryRange(Integer.MAX_VALUE, 0,
                (history, totalCount) -> historyList.setAdapter(new HistoryAdapter(history)));
    }

    private void showPage(boolean history) {
        bookmarksPage.getRoot().setVisibility(history ? View.GONE : View.VISIBLE);
        historyPage.setVisibility(history ? View.VISIBLE : View.GONE);
        binding.title.setText(history ? R.string.history : R.string.bookmarks);
        binding.folderTitle.setVisibility(history || folders.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Lists the open folder's bookmarks and folders, and shows its name in the bar.
     */
    private void loadBookmarks() {
        BookmarkEntity folder = folders.peek();
        binding.folderName.setText(folder == null ? null : folder.title);
        binding.folderTitle.setVisibility(folder == null ? View.GONE : View.VISIBLE);
        DatabaseManager.getBookmarksInstance().retrieveBookmarksAndFolders(folder == null ? 0 : folder.uid,
                entities -> bookmarksPage.grid.setAdapter(new BookmarkAdapter(entities)));
    }

    /**
     * Back leaves an open folder for its parent, else closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (bookmarksPage.getRoot().getVisibility() == View.VISIBLE && !folders.isEmpty()) {
            folders.pop();
            loadBookmarks();
        } else {
            super.onBackPressed();
        }
    }

    private void open(String url) {
        setResult(RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        finish();
    }

    /**
     * Bookmark rows: a folder shows its icon and name; a bookmark its site's first letter, title
     * and address.
     */
    private class BookmarkAdapter extends ArrayAdapter<BookmarkEntity> {
        BookmarkAdapter(List<BookmarkEntity> entities) {
            super(ComboViewActivity.this, 0, entities);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            BookmarkThumbnailBinding row = convertView == null
                    ? BookmarkThumbnailBinding.inflate(getLayoutInflater(), parent, false)
                    : BookmarkThumbnailBinding.bind(convertView);
            BookmarkEntity entity = getItem(position);
            row.label.setText(entity.title);
            if (entity.isFolder) {
                row.thumb.setImageResource(R.drawable.ic_folder);
                row.noFavIcon.setVisibility(View.GONE);
                row.subtitle.setVisibility(View.GONE);
            } else {
                row.thumb.setImageDrawable(null);
                row.noFavIcon.setText(Utils.getFirstLetterFromDomain(Uri.parse(entity.url)));
                row.noFavIcon.setVisibility(View.VISIBLE);
                row.subtitle.setText(entity.url);
                row.subtitle.setVisibility(View.VISIBLE);
            }
            return row.getRoot();
        }
    }

    /**
     * History rows: the page's title (its address when it has none) and address.
     */
    private class HistoryAdapter extends ArrayAdapter<HistoryEntity> {
        HistoryAdapter(List<HistoryEntity> history) {
            super(ComboViewActivity.this, 0, history);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.history_row, parent, false);
            HistoryEntity entity = getItem(position);
            ((TextView) row.findViewById(R.id.title)).setText(entity.title != null ? entity.title : entity.url);
            ((TextView) row.findViewById(R.id.url)).setText(entity.url);
            return row;
        }
    }
}
