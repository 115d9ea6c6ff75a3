/*
 * Wraps one suggestion row from R.layout.suggestion_item, a LinearLayout root with a divider, two
 * icons, two text lines and an inner suggestion layout. bind looks up the six children in order
 * and throws a NullPointerException naming the first one missing; both inflate overloads finish in
 * bind. Two of the ids come from the platform's android.R rather than the app's R.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

/**
 * All six child references are final and non-null once bind returns.
 */
public final class SuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  /**
   * Inner LinearLayout under the suggestion id, a different view from the LinearLayout root
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout suggestion;

  /**
   * Found under the framework id android.R.id.text1, so the layout must declare that id with the
   * android: prefix; text2 follows the same rule.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private SuggestionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView divider,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull LinearLayout suggestion,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.suggestion = suggestion;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the explicit addView below attaches the row, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.suggestion;
      LinearLayout suggestion = ViewBindings.findChildViewById(rootView, id);
      if (suggestion == null) {
        break missingId;
      }

      // Framework ids go through the same error path, so a missing text1 is reported as
      // android:id/text1 rather than as an app id.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row's root is not a LinearLayout, even when
      // all six children were found.
      return new SuggestionItemBinding((LinearLayout) rootView, divider, icon1, icon2, suggestion,
          text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
