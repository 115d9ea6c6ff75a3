/*
 * Binds one bookmarkthumbnailwidget_item view, exposing favicon, label and thumb, found by ID,
 * plus listItem, which is the RelativeLayout root itself. inflate builds the tree and passes it to
 * bind. bind searches in the order favicon, label, thumb and throws NullPointerException naming
 * the first ID it cannot find. Every looked-up child in a returned binding is therefore non-null.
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

public final class BookmarkthumbnailwidgetItemBinding implements ViewBinding {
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

  private BookmarkthumbnailwidgetItemBinding(@NonNull RelativeLayout rootView,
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
  public static BookmarkthumbnailwidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkthumbnailwidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookmarkthumbnailwidget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkthumbnailwidgetItemBinding bind(@NonNull View rootView) {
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

      // listItem needs no search because the root view is the list item, so it and getRoot()
      // return the same object. A root that is not a RelativeLayout throws ClassCastException
      // here, before thumb is looked up.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      // If thumb is missing, favicon and label have already been found, and id now holds
      // R.id.thumb, which the code after the block turns into the exception message.
      if (thumb == null) {
        break missingId;
      }

      return new BookmarkthumbnailwidgetItemBinding((RelativeLayout) rootView, favicon, label,
          listItem, thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
