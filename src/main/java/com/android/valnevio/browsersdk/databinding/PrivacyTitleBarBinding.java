/*
 * Binds the title bar layout: a RelativeLayout root holding a ViewStub, a ProgressBar and an
 * included navigation bar. The navigation bar is bound in turn through PrivacyTitleBarNavBinding,
 * so its buttons and URL field are reached as fields of taburlbar. bind checks the three children
 * in order and throws naming the first absent id. The titlebar field is the root itself rather
 * than a looked-up child.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class PrivacyTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the ViewStub itself; inflating a ViewStub replaces it in the hierarchy, so this
   * reference then points at a view that is no longer attached.
   */
  @NonNull
  public final ViewStub autologinStub;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PrivacyTitleBarNavBinding taburlbar;

  @NonNull
  public final RelativeLayout titlebar;

  private PrivacyTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub autologinStub, @NonNull ProgressBar progress,
      @NonNull PrivacyTitleBarNavBinding taburlbar, @NonNull RelativeLayout titlebar) {
    this.rootView = rootView;
    this.autologinStub = autologinStub;
    this.progress = progress;
    this.taburlbar = taburlbar;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyTitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.autologin_stub;
      ViewStub autologinStub = ViewBindings.findChildViewById(rootView, id);
      if (autologinStub == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.taburlbar;
      View taburlbar = ViewBindings.findChildViewById(rootView, id);
      if (taburlbar == null) {
        break missingId;
      }
      // Delegates the included layout to the nested binding; if one of its own children is
      // missing, that bind throws with its own message, which passes straight out of this method
      // rather than through the missingId block.
      PrivacyTitleBarNavBinding binding_taburlbar = PrivacyTitleBarNavBinding.bind(taburlbar);

      // The root view is reused through a cast rather than found by id, so titlebar and getRoot()
      // return the same object.
      RelativeLayout titlebar = (RelativeLayout) rootView;

      return new PrivacyTitleBarBinding((RelativeLayout) rootView, autologinStub, progress,
          binding_taburlbar, titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
