/*
 * Binds the bookmarkthumbnailwidget layout: a RelativeLayout root holding an ImageButton,
 * appShortcut, and a GridView, bookmarksList. inflate builds the tree and calls bind, which looks
 * up both children in that order. bind returns a binding only when both exist; a missing child
 * ends in a NullPointerException naming its ID.
 */
package com.android.airfind.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class BookmarkthumbnailwidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton appShortcut;

  @NonNull
  public final GridView bookmarksList;

  private BookmarkthumbnailwidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton appShortcut, @NonNull GridView bookmarksList) {
    this.rootView = rootView;
    this.appShortcut = appShortcut;
    this.bookmarksList = bookmarksList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkthumbnailwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkthumbnailwidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookmarkthumbnailwidget, parent, false);
    // The view is always inflated unattached and added here afterwards, so the returned root is
    // the layout's own RelativeLayout whatever attachToParent is.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkthumbnailwidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.app_shortcut;
      ImageButton appShortcut = ViewBindings.findChildViewById(rootView, id);
      if (appShortcut == null) {
        break missingId;
      }

      id = R.id.bookmarks_list;
      // findChildViewById infers its type from the variable, so a view with this ID that is not a
      // GridView fails with ClassCastException at this assignment rather than at the null check.
      GridView bookmarksList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksList == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a RelativeLayout throws
      // ClassCastException even when both children were found.
      return new BookmarkthumbnailwidgetBinding((RelativeLayout) rootView, appShortcut,
          bookmarksList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
