/*
 * Holds the views of the browser activity layout: an error console, a fixed title bar container, a
 * fullscreen custom content container, the main content frame, a swipe-refresh wrapper and a
 * CustomScreenLinearLayout. Callers get an instance from inflate, which builds the tree from
 * new_browser_activity, or from bind on a tree that already exists. Both paths go through bind,
 * which checks all six children before the private constructor runs.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.view.CustomScreenLinearLayout;

public final class NewBrowserActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorConsole;

  @NonNull
  public final FrameLayout fixedTitlebarContainer;

  @NonNull
  public final FrameLayout fullscreenCustomContent;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final CustomScreenLinearLayout verticalLayout;

  /**
   * The constructor is private, so an instance can only come from bind, which has already found
   * every argument and confirmed it is non-null.
   */
  private NewBrowserActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorConsole, @NonNull FrameLayout fixedTitlebarContainer,
      @NonNull FrameLayout fullscreenCustomContent, @NonNull FrameLayout mainContent,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull CustomScreenLinearLayout verticalLayout) {
    this.rootView = rootView;
    this.errorConsole = errorConsole;
    this.fixedTitlebarContainer = fixedTitlebarContainer;
    this.fullscreenCustomContent = fullscreenCustomContent;
    this.mainContent = mainContent;
    this.swipeRefresh = swipeRefresh;
    this.verticalLayout = verticalLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBrowserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewBrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent before bind runs. If bind then throws, the new view stays
    // attached to the parent.
    View root = inflater.inflate(R.layout.new_browser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBrowserActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: error_console, fixed_titlebar_container,
    // fullscreen_custom_content, main_content, swipe_refresh, vertical_layout. id always holds the
    // one being tried, so a layout missing both main_content and swipe_refresh reports
    // main_content.
    missingId: {
      id = R.id.error_console;
      LinearLayout errorConsole = ViewBindings.findChildViewById(rootView, id);
      if (errorConsole == null) {
        break missingId;
      }

      id = R.id.fixed_titlebar_container;
      FrameLayout fixedTitlebarContainer = ViewBindings.findChildViewById(rootView, id);
      if (fixedTitlebarContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen_custom_content;
      FrameLayout fullscreenCustomContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenCustomContent == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.vertical_layout;
      // The lookup returns a generic type, so the cast happens at this assignment. It throws
      // ClassCastException if the view with this id is not a CustomScreenLinearLayout.
      CustomScreenLinearLayout verticalLayout = ViewBindings.findChildViewById(rootView, id);
      if (verticalLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all six children are found. A root of another
      // type therefore fails only at this last step.
      return new NewBrowserActivityBinding((FrameLayout) rootView, errorConsole,
          fixedTitlebarContainer, fullscreenCustomContent, mainContent, swipeRefresh,
          verticalLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
