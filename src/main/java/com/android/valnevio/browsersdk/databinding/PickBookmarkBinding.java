/*
 * Binds the pick-bookmark layout, whose root may be any View and whose cancel button is optional.
 * bind never throws for a missing child: it stores whatever the lookup returns. Because cancel can
 * therefore be null, callers must check it before use.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class PickBookmarkBinding implements ViewBinding {
  /**
   * The root is kept as a plain View and is never cast, so a layout with any type of top-level
   * view binds.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final Button cancel;

  private PickBookmarkBinding(@NonNull View rootView, @Nullable Button cancel) {
    this.rootView = rootView;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PickBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.pick_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickBookmarkBinding bind(@NonNull View rootView) {
    // The cancel button is optional in this layout, so a missing view is not an error.
    Button cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
    return new PickBookmarkBinding(rootView, cancel);
  }
}
