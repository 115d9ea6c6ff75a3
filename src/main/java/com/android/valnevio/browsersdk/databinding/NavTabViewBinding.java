/*
 * Binds the tab view layout to final fields: a FrameLayout root holding a close icon, a linear
 * container, a tab image and a title. bind resolves the four children in the order they are
 * declared and throws an exception naming the first missing id. The constructor runs only after
 * every child has been found.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class NavTabViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closetab;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageView tabView;

  @NonNull
  public final TextView title;

  private NavTabViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView closetab,
      @NonNull LinearLayout main, @NonNull ImageView tabView, @NonNull TextView title) {
    this.rootView = rootView;
    this.closetab = closetab;
    this.main = main;
    this.tabView = tabView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToParent is false here and the view is added by hand afterwards, the inflater
    // returns the layout's own root rather than the parent. bind needs that root so it can cast it
    // to FrameLayout.
    View root = inflater.inflate(R.layout.nav_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavTabViewBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this block to the error path. Execution can never
    // fall through the end of the block, because the block ends with a return.
    missingId: {
      id = R.id.closetab;
      ImageView closetab = ViewBindings.findChildViewById(rootView, id);
      if (closetab == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.tab_view;
      ImageView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NavTabViewBinding((FrameLayout) rootView, closetab, main, tabView, title);
    }
    // getResourceName returns the id in package:type/entry form, which becomes the text of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
