/*
 * Wraps the tree from R.layout.ssl_success, a TableLayout root with one required text view under
 * the success id. Both inflate overloads end in bind, which throws a NullPointerException naming
 * that id if the view is absent.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class SslSuccessBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView success;

  /**
   * Only bind builds instances, and only after the success view has been found.
   */
  private SslSuccessBinding(@NonNull TableLayout rootView, @NonNull TextView success) {
    this.rootView = rootView;
    this.success = success;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SslSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SslSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching; the root is added below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ssl_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SslSuccessBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.success;
      TextView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      // A layout whose root is not a TableLayout throws ClassCastException at this cast.
      return new SslSuccessBinding((TableLayout) rootView, success);
    }
    // Only reached when success is missing, so id is always R.id.success here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
