/*
 * Binds the bookmark_thumbnail layout. inflate builds the view tree and hands its root to bind,
 * which finds the label, noFavIcon, subtitle and thumb children by ID. bind stores them as public
 * fields beside the LinearLayout root. A binding is created only when all four are found;
 * otherwise bind throws a NullPointerException naming the first missing ID.
 */
package com.android.airfind.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class BookmarkThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView noFavIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumb;

  private BookmarkThumbnailBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView noFavIcon, @NonNull TextView subtitle, @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.label = label;
    this.noFavIcon = noFavIcon;
    this.subtitle = subtitle;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookmark_thumbnail, parent, false);
    // With attachToParent true, parent must be non-null, because parent.addView is called on it
    // directly; a null parent then throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkThumbnailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a search returns null and breaks
    // out of this block, id still names the missing view. For example, if subtitle is absent,
    // label and noFavIcon are found first, id then equals R.id.subtitle, and thumb is never
    // searched.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.noFavIcon;
      TextView noFavIcon = ViewBindings.findChildViewById(rootView, id);
      if (noFavIcon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new BookmarkThumbnailBinding((LinearLayout) rootView, label, noFavIcon, subtitle,
          thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
