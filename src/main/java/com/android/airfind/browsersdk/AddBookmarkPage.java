/*
 * Collects a bookmark's name, address and folder, and writes the bookmark through the bookmarks
 * database. One screen holds two views switched by visibility: the form, and a folder picker. In
 * the picker, the crumb path works as a navigation stack, and the top crumb is the folder whose
 * subfolders are listed. Tapping a subfolder or creating one pushes a crumb and reloads the list;
 * back or a tapped crumb pops crumbs. Only the picker's OK copies the top crumb's id and name into
 * folderId and the folder field, so cancelling keeps the earlier choice.
 */
package com.android.airfind.browsersdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.airfind.browsersdk.database.DatabaseManager;
import com.android.airfind.browsersdk.databinding.BrowserAddBookmarkBinding;
import com.android.airfind.browsersdk.util.Constant;
import com.android.airfind.browsersdk.util.Utils;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.database.bookmark.BookmarkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-bookmark page, started for Constant.BOOKMARK_CODE with a page's title and address. The
 * folder field opens a folder picker (path, subfolders, a row to make a new folder). OK saves the
 * bookmark and returns RESULT_OK with its title as Constant.SAVED_BOOKMARK; an empty name or
 * address is refused with a message.
 */
public class AddBookmarkPage extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    /**
     * The folder picker's list of subfolders.
     */
    public static class CustomListView extends ListView {
        public CustomListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private BrowserAddBookmarkBinding binding;
    // the folder the bookmark goes to, 0 for the top level
    private long folderId = 0;
    /**
     * Holds the listed folders in the same order as the rows of subfolderNames, so a clicked
     * position indexes both; loadSubfolders refills the two together.
     */
    private final List<BookmarkEntity> subfolders = new ArrayList<>();
    private ArrayAdapter<String> subfolderNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BrowserAddBookmarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The fields start from the calling tab's title and address, and the user can edit both
        // before saving.
        binding.title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        binding.address.setText(getIntent().getStringExtra(EXTRA_URL));
        binding.btnBack.setOnClickListener(v -> finish());
        binding.cancel.setOnClickListener(v -> finish());
        binding.OK.setOnClickListener(v -> save());

        // The folder field's other-folder choice opens the picker; a tapped crumb reloads the list
        // for the folder it leaves on top.
        binding.folder.setOnOtherFolderListener(this::showFolderPicker);
        binding.crumbs.setController(this::loadSubfolders);
        subfolderNames = new ArrayAdapter<>(this, R.layout.folder_list_item, android.R.id.text1);
        binding.list.setAdapter(subfolderNames);
        binding.list.setOnItemClickListener((parent, view, position, id) -> {
            BookmarkEntity folder = subfolders.get(position);
            binding.crumbs.pushView(folder.title, folder.uid);
            loadSubfolders();
        });
        // The picker's own back button shares onBackPressed, so each tap climbs one folder, and a
        // tap at the top level closes the picker.
        binding.btnFolderBack.setOnClickListener(v -> onBackPressed());
        binding.addNewFolder.setOnClickListener(v -> {
            binding.folderView.getRoot().setVisibility(View.VISIBLE);
            binding.folderView.folderNamer.requestFocus();
        });
        binding.folderView.close.setOnClickListener(v -> hideNewFolder());
        // Only the keyboard's Done action creates the folder; returning false for other actions
        // lets the field handle them as usual.
        binding.folderView.folderNamer.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            makeFolder();
            return true;
        });
        binding.okFolder.setOnClickListener(v -> {
            // Reads the top crumb before the picker is hidden, because showFolderPicker clears the
            // crumbs later; this is the one place the chosen folder is kept.
            folderId = binding.crumbs.getTopId();
            binding.folder.setFolderName(binding.crumbs.getTopName());
            hideFolderPicker();
        });
        binding.cancelFolder.setOnClickListener(v -> hideFolderPicker());
    }

    /**
     * Both fields are trimmed first, so a title of only spaces counts as empty and shows the error
     * on that field. The title is checked before the address, so only one error appears per tap.
     */
    private void save() {
        String title = binding.title.getText().toString().trim();
        String url = binding.address.getText().toString().trim();
        if (title.isEmpty()) {
            binding.title.setError(getString(R.string.bookmark_needs_title));
            return;
        }
        if (url.isEmpty()) {
            binding.address.setError(getString(R.string.bookmark_needs_url));
            return;
        }
        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.title = title;
        bookmark.url = url;
        bookmark.favIcon = Utils.getFavIconForUrl(url);
        bookmark.parent = folderId;
        // The page finishes only in the insert callback, and the result carries the trimmed title
        // for the caller's toast; the callback's id and saved flag are not read here.
        DatabaseManager.getBookmarksInstance().insertBookmark(bookmark, (id, saved) -> {
            setResult(RESULT_OK, new Intent().putExtra(Constant.SAVED_BOOKMARK, title));
            finish();
        });
    }

    private boolean isFolderPickerShown() {
        // The crumb holder's visibility is the one flag for which view is up; showFolderPicker and
        // hideFolderPicker set it together with the list and buttons.
        return binding.crumbHolder.getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces the form by the folder picker, at the top level.
     */
    private void showFolderPicker() {
        binding.defaultView.setVisibility(View.GONE);
        binding.crumbHolder.setVisibility(View.VISIBLE);
        binding.list.setVisibility(View.VISIBLE);
        binding.folderButtons.setVisibility(View.VISIBLE);
        binding.crumbs.clear();
        // The root crumb has id 0, the same value folderId uses for the top level, so confirming
        // it saves the bookmark at the top.
        binding.crumbs.pushView(getString(R.string.bookmarks), 0);
        loadSubfolders();
    }

    private void hideFolderPicker() {
        hideNewFolder();
        binding.crumbHolder.setVisibility(View.GONE);
        binding.list.setVisibility(View.GONE);
        binding.empty.setVisibility(View.GONE);
        binding.folderButtons.setVisibility(View.GONE);
        binding.defaultView.setVisibility(View.VISIBLE);
        binding.folder.setSelection(0);
    }

    /**
     * Lists the subfolders of the folder the picker shows.
     */
    private void loadSubfolders() {
        // Queries by the top crumb's id. The result arrives in a callback, so the list updates
        // after this call returns, and the empty view shows when that folder has no subfolders.
        DatabaseManager.getBookmarksInstance().retrieveFolders(binding.crumbs.getTopId(), folders -> {
            subfolders.clear();
            subfolders.addAll(folders);
            subfolderNames.clear();
            for (BookmarkEntity folder : folders) {
                subfolderNames.add(folder.title);
            }
            binding.empty.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Makes a folder of the typed name in the folder the picker shows, and opens it.
     */
    private void makeFolder() {
        String name = binding.folderView.folderNamer.getText().toString().trim();
        // A blank name does nothing and leaves the naming box open.
        if (name.isEmpty()) {
            return;
        }
        BookmarkEntity folder = new BookmarkEntity();
        folder.title = name;
        folder.isFolder = true;
        // The new folder goes inside the folder the picker lists, not inside folderId.
        folder.parent = binding.crumbs.getTopId();
        DatabaseManager.getBookmarksInstance().insertBookmark(folder, (id, saved) -> {
            hideNewFolder();
            // Pushes a crumb with the id the insert returned, so the list then shows the new
            // folder's contents, which start empty.
            binding.crumbs.pushView(name, id);
            loadSubfolders();
        });
    }

    private void hideNewFolder() {
        // Clears the typed name so the box starts empty the next time it opens.
        binding.folderView.folderNamer.setText(null);
        binding.folderView.getRoot().setVisibility(View.GONE);
    }

    /**
     * In the picker, back goes up a folder, and from the top level back to the form.
     */
    @Override
    public void onBackPressed() {
        if (!isFolderPickerShown()) {
            super.onBackPressed();
        } else if (binding.crumbs.size() > 1) {
            binding.crumbs.popTo(binding.crumbs.size() - 2);
            loadSubfolders();
        } else {
            hideFolderPicker();
        }
    }
}
