/*
 * Wraps the tree from R.layout.ssl_warning, whose root is a lone TextView, so there are no
 * children to look up and warning and getRoot return the same object.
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

public final class SslWarningBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView warning;

  private SslWarningBinding(@NonNull TextView rootView, @NonNull TextView warning) {
    this.rootView = rootView;
    this.warning = warning;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SslWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SslWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ssl_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookup is done because the root is the only view; a root that is not a TextView throws
   * ClassCastException at the cast.
   */
  @NonNull
  public static SslWarningBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently, so without this check a null root would yield a binding
    // whose non-null fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the warning text.
    TextView warning = (TextView) rootView;

    // Both constructor arguments are the same view, cast once for each field.
    return new SslWarningBinding((TextView) rootView, warning);
  }
}
