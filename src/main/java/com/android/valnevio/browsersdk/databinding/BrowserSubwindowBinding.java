/*
 * Binds the subwindow layout, giving typed access to its inner container and close button. inflate
 * creates the tree and passes it to bind, which checks both children below the root before
 * building the holder. subwindowContainer is the root itself, not a separate child.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class BrowserSubwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final ImageButton subwindowClose;

  @NonNull
  public final LinearLayout subwindowContainer;

  private BrowserSubwindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout innerContainer, @NonNull ImageButton subwindowClose,
      @NonNull LinearLayout subwindowContainer) {
    this.rootView = rootView;
    this.innerContainer = innerContainer;
    this.subwindowClose = subwindowClose;
    this.subwindowContainer = subwindowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserSubwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so a given parent still sets the root's layout parameters.
   * The flag only controls the explicit addView, and true needs a non-null parent.
   */
  @NonNull
  public static BrowserSubwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browser_subwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserSubwindowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the first missing id, which the
    // code after the block turns into a resource name for the exception.
    missingId: {
      id = R.id.inner_container;
      LinearLayout innerContainer = ViewBindings.findChildViewById(rootView, R.id.inner_container);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id.subwindow_close;
      ImageButton subwindowClose = ViewBindings.findChildViewById(rootView, R.id.subwindow_close);
      if (subwindowClose == null) {
        break missingId;
      }

      // The container is the root rather than a descendant, so it is cast instead of searched for.
      // subwindowContainer and getRoot return the same object.
      LinearLayout subwindowContainer = (LinearLayout) rootView;

      return new BrowserSubwindowBinding((LinearLayout) rootView, innerContainer, subwindowClose,
          subwindowContainer);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry; when only the
    // close button is absent, for example, the name ends in id/subwindow_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
