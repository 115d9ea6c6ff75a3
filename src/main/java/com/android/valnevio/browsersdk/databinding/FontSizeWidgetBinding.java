/*
 * Binds a layout whose root is itself the TextView, so bind does no child lookups and rootView and
 * text are the same object.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.valnevio.browsersdk.R;

public final class FontSizeWidgetBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private FontSizeWidgetBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FontSizeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontSizeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.font_size_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontSizeWidgetBinding bind(@NonNull View rootView) {
    // There is no lookup that would fail on a null root, so null is rejected here with a message
    // naming only rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a TextView, otherwise ClassCastException.
    TextView text = (TextView) rootView;

    return new FontSizeWidgetBinding((TextView) rootView, text);
  }
}
