/*
 * Wraps the home_page_items_container layout: inflate builds the tree, bind finds item_list,
 * rewards and view_all in that order, and the private constructor stores them with the root. A
 * missing view stops bind with a NullPointerException naming the first id not found, and the root
 * must be a LinearLayout for the final cast to succeed.
 */
package com.android.airfind.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

/**
 * Binding for home_page_items_container, one page of the home page's bookmarks/history pager: the
 * item row and the rewards and "view all" links. All views are required.
 */
public final class HomePageItemsContainerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the root passed there to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView rewards;

  @NonNull
  public final TextView viewAll;

  private HomePageItemsContainerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemList, @NonNull TextView rewards, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.rewards = rewards;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePageItemsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageItemsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout's own root comes back; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.home_page_items_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageItemsContainerBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so after a break it names the first missing view.
    int id;
    // Example: a layout with item_list but no rewards breaks with id set to R.id.rewards, so
    // view_all is never looked up and the message names rewards.
    missingId: {
      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.rewards;
      TextView rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views; a root of another type throws
      // ClassCastException here.
      return new HomePageItemsContainerBinding((LinearLayout) rootView, itemList, rewards, viewAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
