/*
 * Binds the bookmarkthumbnailwidget_item_folder layout with the same fields as the plain item
 * binding: favicon, label and thumb are found by ID, and listItem is the RelativeLayout root.
 * inflate builds the view tree and hands it to bind. bind returns a binding once all three lookups
 * succeed, or otherwise throws NullPointerException naming the first missing ID.
 */
package com.android.airfind.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class BookmarkthumbnailwidgetItemFolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView favicon;

  @NonNull
  public final TextView label;

  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final ImageView thumb;

  private BookmarkthumbnailwidgetItemFolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView favicon, @NonNull TextView label, @NonNull RelativeLayout listItem,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.favicon = favicon;
    this.label = label;
    this.listItem = listItem;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkthumbnailwidgetItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkthumbnailwidgetItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false lets the root take layout parameters from
    // parent without joining it; the attach, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.bookmarkthumbnailwidget_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkthumbnailwidgetItemFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.favicon;
      ImageView favicon = ViewBindings.findChildViewById(rootView, id);
      if (favicon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is the list item, so listItem is a cast of rootView rather than a lookup and can
      // never be reported missing.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new BookmarkthumbnailwidgetItemFolderBinding((RelativeLayout) rootView, favicon, label,
          listItem, thumb);
    }
    // This line is reached only by a break, so id holds the ID of the lookup that returned null,
    // for example R.id.label when favicon exists but label does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
