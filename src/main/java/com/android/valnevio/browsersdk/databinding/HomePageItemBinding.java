/*
 * Builds typed references to the three child views of the home_page_item layout, either by
 * inflating it or by binding a view that is already inflated. Both inflate overloads end in bind,
 * which looks up each required child by id and throws as soon as one is missing, so a returned
 * binding always holds all three views.
 */
package com.android.valnevio.browsersdk.databinding;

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

/**
 * Binding for home_page_item, one bookmark/history item on the home page: its icon, the letter
 * shown while there is no icon, and its title. All views are required.
 */
public final class HomePageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final TextView noFavIcon;

  private HomePageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemText, @NonNull TextView noFavIcon) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemText = itemText;
    this.noFavIcon = noFavIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent, and the
    // caller adds it where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout params still come from parent; attachToParent
    // true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.home_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageItemBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.no_fav_icon;
      TextView noFavIcon = ViewBindings.findChildViewById(rootView, id);
      if (noFavIcon == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HomePageItemBinding((LinearLayout) rootView, itemImage, itemText, noFavIcon);
    }
    // Reached only after a break; the resource name is the full package:type/entry form of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
