/*
 * Binds the combined view screen: back button, folder name and folder title row, page holder, tab
 * bar and title, plus navScreen, which is the root itself. bind looks each child up below the root
 * in a fixed order and throws on the first one missing. The inflate overloads only create the tree
 * and pass it to bind. getRoot and navScreen return the same LinearLayout.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class ComboViewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final LinearLayout folderTitle;

  @NonNull
  public final LinearLayout navScreen;

  @NonNull
  public final FrameLayout pageHolder;

  @NonNull
  public final LinearLayout tabbar;

  @NonNull
  public final TextView title;

  private ComboViewActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull TextView folderName, @NonNull LinearLayout folderTitle,
      @NonNull LinearLayout navScreen, @NonNull FrameLayout pageHolder,
      @NonNull LinearLayout tabbar, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.folderName = folderName;
    this.folderTitle = folderTitle;
    this.navScreen = navScreen;
    this.pageHolder = pageHolder;
    this.tabbar = tabbar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout parameters even when attachToParent is false. The flag only
   * decides whether addView runs, so true with a null parent throws.
   */
  @NonNull
  public static ComboViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.combo_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboViewActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, starting with btn_back. If both folder_name and title are
    // absent, the message names folder_name because it is checked first.
    missingId: {
      id = R.id.btn_back;
      // The view's class is inferred from the variable type, so a view with this id but another
      // class fails with ClassCastException here, not with the missing-view message.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, R.id.folder_name);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.folder_title;
      LinearLayout folderTitle = ViewBindings.findChildViewById(rootView, R.id.folder_title);
      if (folderTitle == null) {
        break missingId;
      }

      // navScreen is the root, so no lookup is done for it and id is not changed. A failure at
      // page_holder still reports page_holder because id is reassigned just before that lookup.
      LinearLayout navScreen = (LinearLayout) rootView;

      id = R.id.page_holder;
      FrameLayout pageHolder = ViewBindings.findChildViewById(rootView, R.id.page_holder);
      if (pageHolder == null) {
        break missingId;
      }

      id = R.id.tabbar;
      LinearLayout tabbar = ViewBindings.findChildViewById(rootView, R.id.tabbar);
      if (tabbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ComboViewActivityBinding((LinearLayout) rootView, btnBack, folderName,
          folderTitle, navScreen, pageHolder, tabbar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
