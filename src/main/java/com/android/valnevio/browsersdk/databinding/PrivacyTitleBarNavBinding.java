/*
 * Binds the navigation bar layout whose root is a NavigationBarPhone, giving typed access to ten
 * children: text views, image views, image buttons, a FrameLayout, a LinearLayout and a
 * UrlInputView. PrivacyTitleBarBinding's bind passes its included view here, and the class can
 * also be inflated on its own. bind resolves the ten ids in declaration order and throws at the
 * first one missing. A returned binding therefore has every field set.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.airfind.browsersdk.NavigationBarPhone;
import com.android.valnevio.browsersdk.R;
import com.android.valnevio.browsersdk.UrlInputView;

public final class PrivacyTitleBarNavBinding implements ViewBinding {
  @NonNull
  private final NavigationBarPhone rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final ImageView btnPageInfo;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final FrameLayout btnTabSwitcher;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView tabSwitcher;

  @NonNull
  public final LinearLayout titleBg;

  @NonNull
  public final UrlInputView url;

  @NonNull
  public final ImageView voice;

  /**
   * Parameter order mirrors the field order; TextView, ImageView and ImageButton each appear more
   * than once, so the argument order in bind is what ties each field to its id.
   */
  private PrivacyTitleBarNavBinding(@NonNull NavigationBarPhone rootView,
      @NonNull TextView btnCancel, @NonNull ImageView btnClear, @NonNull ImageView btnPageInfo,
      @NonNull ImageButton btnRefresh, @NonNull FrameLayout btnTabSwitcher,
      @NonNull ImageButton more, @NonNull TextView tabSwitcher, @NonNull LinearLayout titleBg,
      @NonNull UrlInputView url, @NonNull ImageView voice) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnPageInfo = btnPageInfo;
    this.btnRefresh = btnRefresh;
    this.btnTabSwitcher = btnTabSwitcher;
    this.more = more;
    this.tabSwitcher = tabSwitcher;
    this.titleBg = titleBg;
    this.url = url;
    this.voice = voice;
  }

  @Override
  @NonNull
  public NavigationBarPhone getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyTitleBarNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyTitleBarNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only shapes layout params; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.privacy_title_bar_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyTitleBarNavBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the ten steps records its id before the lookup, and the first null result breaks out
    // with that id. Later ids are then never checked, and the message names exactly one view.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_pageInfo;
      ImageView btnPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnPageInfo == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_tab_switcher;
      FrameLayout btnTabSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (btnTabSwitcher == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tab_switcher;
      TextView tabSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tabSwitcher == null) {
        break missingId;
      }

      id = R.id.title_bg;
      LinearLayout titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      // The lookup's result is cast to the variable's type at this assignment, so a view with this
      // id but of another class fails with ClassCastException rather than the missing-id message.
      id = R.id.url;
      UrlInputView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      id = R.id.voice;
      ImageView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      // The root is cast to NavigationBarPhone; binding a view of another class throws
      // ClassCastException here.
      return new PrivacyTitleBarNavBinding((NavigationBarPhone) rootView, btnCancel, btnClear,
          btnPageInfo, btnRefresh, btnTabSwitcher, more, tabSwitcher, titleBg, url, voice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
