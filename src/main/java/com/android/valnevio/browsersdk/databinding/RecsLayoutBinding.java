/*
 * Wraps recs_layout, a LinearLayout holding a RecyclerView and a TextView, exposing them as
 * recsList and recsTitle. inflate creates the view tree and bind looks up the two children,
 * throwing with the missing id's resource name if either is absent. The RecyclerView is only found
 * here; no adapter or layout manager is set.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class RecsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recsList;

  @NonNull
  public final TextView recsTitle;

  private RecsLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recsList,
      @NonNull TextView recsTitle) {
    this.rootView = rootView;
    this.recsList = recsList;
    this.recsTitle = recsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so parent only supplies layout params; attaching happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.recs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recs_list;
      RecyclerView recsList = ViewBindings.findChildViewById(rootView, id);
      if (recsList == null) {
        break missingId;
      }

      id = R.id.recs_title;
      TextView recsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recsTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind receives a view that is not a
      // LinearLayout.
      return new RecsLayoutBinding((LinearLayout) rootView, recsList, recsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
