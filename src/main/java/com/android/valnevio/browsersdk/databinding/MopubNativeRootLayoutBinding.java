/*
 * Wraps the inflated native root layout in a typed holder whose only view is its MaterialCardView
 * root. Either inflate overload builds the view tree and passes it to bind, which checks the view
 * for null and casts it.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.valnevio.browsersdk.R;
import com.google.android.material.card.MaterialCardView;

public final class MopubNativeRootLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private MopubNativeRootLayoutBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MopubNativeRootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MopubNativeRootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mopub_native_root_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MopubNativeRootLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's top view is not a MaterialCardView.
    return new MopubNativeRootLayoutBinding((MaterialCardView) rootView);
  }
}
