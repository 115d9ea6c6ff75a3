/*
 * Wraps the tree from R.layout.tabs_view: a LinearLayout root holding a TabLayout and a
 * ViewPager2. bind finds the two children by id and throws a NullPointerException naming the first
 * one missing; the root is exposed both through getRoot and as tabsContainer.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.valnevio.browsersdk.R;
import com.google.android.material.tabs.TabLayout;

public final class TabsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Same object as the private root, published as a public field.
   */
  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private TabsViewBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabsContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tabsContainer = tabsContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tabs_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tab_layout;
      // Typed TabLayout, so any other view type under tab_layout throws ClassCastException at this
      // assignment.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root view itself is the tabs container.
      LinearLayout tabsContainer = (LinearLayout) rootView;

      id = R.id.view_pager;
      // Searched only after tab_layout is found, so a layout missing both is reported as missing
      // tab_layout.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Root and tabsContainer are passed as the same object.
      return new TabsViewBinding((LinearLayout) rootView, tabLayout, tabsContainer, viewPager);
    }
    // id is only ever tab_layout or view_pager here, because the container comes from a cast
    // rather than a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
