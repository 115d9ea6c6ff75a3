/*
 * Gives typed, non-null access to the navigation screen views: a linear root holding back, more
 * and new-tab buttons, a tab bar and a tabs RecyclerView. Either inflate overload builds the tree
 * and hands it to bind. bind looks up each child by id in a fixed order and stops at the first one
 * that is absent, so a binding it returns has every field set.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class NavScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final LinearLayout navScreen;

  @NonNull
  public final ImageButton newtab;

  @NonNull
  public final LinearLayout tabbar;

  @NonNull
  public final RecyclerView tabsRecycler;

  private NavScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton more, @NonNull LinearLayout navScreen, @NonNull ImageButton newtab,
      @NonNull LinearLayout tabbar, @NonNull RecyclerView tabsRecycler) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.more = more;
    this.navScreen = navScreen;
    this.newtab = newtab;
    this.tabbar = tabbar;
    this.tabsRecycler = tabsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that fit it, and
    // attaching happens separately. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.nav_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id that was not
    // found. For example, if both btn_back and more are absent, the message names btn_back because
    // that lookup runs first.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // navScreen is the root itself rather than a child, so no lookup is made and id is not
      // updated here. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout navScreen = (LinearLayout) rootView;

      id = R.id.newtab;
      ImageButton newtab = ViewBindings.findChildViewById(rootView, id);
      if (newtab == null) {
        break missingId;
      }

      id = R.id.tabbar;
      LinearLayout tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      id = R.id.tabs_recycler;
      RecyclerView tabsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tabsRecycler == null) {
        break missingId;
      }

      return new NavScreenBinding((LinearLayout) rootView, btnBack, more, navScreen, newtab,
          tabbar, tabsRecycler);
    }
    // This line is reached only through a break. The resource name turns the numeric id into
    // readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
