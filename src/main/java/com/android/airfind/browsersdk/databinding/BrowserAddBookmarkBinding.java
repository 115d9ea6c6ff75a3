/*
 * Binds the browser_add_bookmark layout to 25 public fields beside its LinearLayout root,
 * including views of the app's own BreadCrumbView, FolderSpinner and
 * AddBookmarkPage.CustomListView types. inflate builds the tree and calls bind, which looks up
 * each child by ID in field order and stops at the first that is missing. The view with ID
 * folder_view is not stored directly: bind wraps it in a NewFolderLayoutBinding, so that subtree
 * is reached through a nested binding. A missing ID ends in a NullPointerException that names it.
 */
package com.android.airfind.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.airfind.browsersdk.AddBookmarkPage;
import com.android.airfind.browsersdk.BreadCrumbView;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.databinding.NewFolderLayoutBinding;
import com.android.airfind.browsersdk.addbookmark.FolderSpinner;

public final class BrowserAddBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button OK;

  @NonNull
  public final View addDivider;

  @NonNull
  public final TextView addNewFolder;

  @NonNull
  public final EditText address;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFolderBack;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button cancelFolder;

  @NonNull
  public final LinearLayout crumbHolder;

  @NonNull
  public final BreadCrumbView crumbs;

  @NonNull
  public final LinearLayout defaultView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView fakeTitle;

  @NonNull
  public final FolderSpinner folder;

  @NonNull
  public final LinearLayout folderButtons;

  @NonNull
  public final LinearLayout folderSelector;

  /**
   * Holds a binding for the folder_view subtree rather than the view itself, so that subtree's
   * children are reached through this field.
   */
  @NonNull
  public final NewFolderLayoutBinding folderView;

  @NonNull
  public final AddBookmarkPage.CustomListView list;

  @NonNull
  public final Button okFolder;

  @NonNull
  public final Button remove;

  @NonNull
  public final LinearLayout rowAddress;

  @NonNull
  public final EditText title;

  @NonNull
  public final LinearLayout titleHolder;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are assigned by position, so adding or removing a view means changing this parameter
   * list, the assignments below and the call at the end of bind, all in the same position.
   */
  private BrowserAddBookmarkBinding(@NonNull LinearLayout rootView, @NonNull Button OK,
      @NonNull View addDivider, @NonNull TextView addNewFolder, @NonNull EditText address,
      @NonNull TextView addressText, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnFolderBack, @NonNull Button cancel, @NonNull Button cancelFolder,
      @NonNull LinearLayout crumbHolder, @NonNull BreadCrumbView crumbs,
      @NonNull LinearLayout defaultView, @NonNull TextView empty, @NonNull TextView fakeTitle,
      @NonNull FolderSpinner folder, @NonNull LinearLayout folderButtons,
      @NonNull LinearLayout folderSelector, @NonNull NewFolderLayoutBinding folderView,
      @NonNull AddBookmarkPage.CustomListView list, @NonNull Button okFolder, @NonNull Button remove,
      @NonNull LinearLayout rowAddress, @NonNull EditText title,
      @NonNull LinearLayout titleHolder, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.OK = OK;
    this.addDivider = addDivider;
    this.addNewFolder = addNewFolder;
    this.address = address;
    this.addressText = addressText;
    this.btnBack = btnBack;
    this.btnFolderBack = btnFolderBack;
    this.cancel = cancel;
    this.cancelFolder = cancelFolder;
    this.crumbHolder = crumbHolder;
    this.crumbs = crumbs;
    this.defaultView = defaultView;
    this.empty = empty;
    this.fakeTitle = fakeTitle;
    this.folder = folder;
    this.folderButtons = folderButtons;
    this.folderSelector = folderSelector;
    this.folderView = folderView;
    this.list = list;
    this.okFolder = okFolder;
    this.remove = remove;
    this.rowAddress = rowAddress;
    this.title = title;
    this.titleHolder = titleHolder;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout parameters from a parent and stays
   * detached.
   */
  @NonNull
  public static BrowserAddBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserAddBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browser_add_bookmark, parent, false);
    // Calling addView on a null parent throws NullPointerException, so attachToParent may be true
    // only when parent is given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserAddBookmarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // IDs are checked in field order, and the block exits at the first failure. For example, if
    // both cancel and title are missing, id ends as R.id.cancel and title is never searched.
    missingId: {
      id = R.id.OK;
      Button OK = ViewBindings.findChildViewById(rootView, id);
      if (OK == null) {
        break missingId;
      }

      id = R.id.add_divider;
      // addDivider is typed as plain View, so a view of any class with this ID is accepted.
      View addDivider = ViewBindings.findChildViewById(rootView, id);
      if (addDivider == null) {
        break missingId;
      }

      id = R.id.add_new_folder;
      TextView addNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (addNewFolder == null) {
        break missingId;
      }

      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_folder_back;
      ImageButton btnFolderBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFolderBack == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_folder;
      Button cancelFolder = ViewBindings.findChildViewById(rootView, id);
      if (cancelFolder == null) {
        break missingId;
      }

      id = R.id.crumb_holder;
      LinearLayout crumbHolder = ViewBindings.findChildViewById(rootView, id);
      if (crumbHolder == null) {
        break missingId;
      }

      id = R.id.crumbs;
      // findChildViewById infers its return type from the variable, so a view with this ID that is
      // not a BreadCrumbView throws ClassCastException at this assignment instead of reaching the
      // null check. The same holds for FolderSpinner and CustomListView below.
      BreadCrumbView crumbs = ViewBindings.findChildViewById(rootView, id);
      if (crumbs == null) {
        break missingId;
      }

      id = R.id.default_view;
      LinearLayout defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      // Unlike the bookmarks list binding, this lookup uses the app's R.id.empty, not the
      // platform's android.R.id.empty.
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fake_title;
      TextView fakeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fakeTitle == null) {
        break missingId;
      }

      id = R.id.folder;
      FolderSpinner folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.folder_buttons;
      LinearLayout folderButtons = ViewBindings.findChildViewById(rootView, id);
      if (folderButtons == null) {
        break missingId;
      }

      id = R.id.folder_selector;
      LinearLayout folderSelector = ViewBindings.findChildViewById(rootView, id);
      if (folderSelector == null) {
        break missingId;
      }

      id = R.id.folder_view;
      // folder_view is found as a plain View because it is only handed on to
      // NewFolderLayoutBinding.bind; if this lookup fails, that call never runs.
      View folderView = ViewBindings.findChildViewById(rootView, id);
      if (folderView == null) {
        break missingId;
      }
      // Any exception NewFolderLayoutBinding.bind raises passes straight out of this method, since
      // it lies outside the missingId break path, and the lookups after it are then skipped.
      NewFolderLayoutBinding binding_folderView = NewFolderLayoutBinding.bind(folderView);

      id = R.id.list;
      AddBookmarkPage.CustomListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ok_folder;
      Button okFolder = ViewBindings.findChildViewById(rootView, id);
      if (okFolder == null) {
        break missingId;
      }

      id = R.id.remove;
      Button remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.row_address;
      LinearLayout rowAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowAddress == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_holder;
      LinearLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The wrapped binding, not the raw folder_view view, is passed in the folderView position.
      // The root is cast to LinearLayout, which throws ClassCastException if the layout root is
      // another class.
      return new BrowserAddBookmarkBinding((LinearLayout) rootView, OK, addDivider, addNewFolder,
          address, addressText, btnBack, btnFolderBack, cancel, cancelFolder, crumbHolder, crumbs,
          defaultView, empty, fakeTitle, folder, folderButtons, folderSelector, binding_folderView,
          list, okFolder, remove, rowAddress, title, titleHolder, titleText);
    }
    // id still holds the failing lookup's ID, which getResourceName turns into its
    // package:type/entry name for the message; for example, a missing titleText reports the name
    // of R.id.titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
