/*
 * Gives typed access to the preferences screen: its back button, content frame, navigation bar,
 * settings list and title. Either inflate overload creates the view tree and passes it to bind,
 * which resolves every child once and fills the final fields. bind can also take a tree inflated
 * elsewhere. The root is kept private and returned by getRoot, which is the view a caller installs
 * in an activity or parent.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class BrowserPreferencesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout navBar;

  @NonNull
  public final ListView settingsLv;

  @NonNull
  public final TextView title;

  private BrowserPreferencesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull FrameLayout content, @NonNull LinearLayout navBar,
      @NonNull ListView settingsLv, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.content = content;
    this.navBar = navBar;
    this.settingsLv = settingsLv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserPreferencesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToParent false, so a non-null parent only supplies layout
   * parameters, and the root is attached afterwards by addView when requested. Passing true with a
   * null parent fails with a NullPointerException at addView.
   */
  @NonNull
  public static BrowserPreferencesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browser_preferences_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserPreferencesLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id. A break therefore leaves id naming the first missing
    // view, and the lookup order decides which name the exception reports when several views are
    // absent.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      LinearLayout navBar = ViewBindings.findChildViewById(rootView, R.id.nav_bar);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.settings_lv;
      ListView settingsLv = ViewBindings.findChildViewById(rootView, R.id.settings_lv);
      if (settingsLv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new BrowserPreferencesLayoutBinding((LinearLayout) rootView, btnBack, content,
          navBar, settingsLv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
