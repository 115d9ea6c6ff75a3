/*
 * Binds the search widget layout, a LinearLayout root with two LinearLayout sections, search_day
 * and search_night, and two TextViews, to typed fields. Both inflate overloads end in bind, which
 * finds the four children by id in order and throws naming the first absent one. The root field is
 * the root view itself, obtained by cast, so it never takes part in the missing-id check.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class SearchWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView googleDayText;

  @NonNull
  public final TextView googleNightText;

  /**
   * Holds the same view that getRoot() returns, taken by cast in bind rather than looked up.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout searchDay;

  @NonNull
  public final LinearLayout searchNight;

  private SearchWidgetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView googleDayText, @NonNull TextView googleNightText,
      @NonNull LinearLayout root, @NonNull LinearLayout searchDay,
      @NonNull LinearLayout searchNight) {
    this.rootView = rootView;
    this.googleDayText = googleDayText;
    this.googleNightText = googleNightText;
    this.root = root;
    this.searchDay = searchDay;
    this.searchNight = searchNight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes layout params; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.search_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWidgetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.google_day_text;
      TextView googleDayText = ViewBindings.findChildViewById(rootView, id);
      if (googleDayText == null) {
        break missingId;
      }

      id = R.id.google_night_text;
      TextView googleNightText = ViewBindings.findChildViewById(rootView, id);
      if (googleNightText == null) {
        break missingId;
      }

      // Sits between the text and section lookups, but as a cast rather than a search it cannot
      // reach the missing-id path; a root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.search_day;
      LinearLayout searchDay = ViewBindings.findChildViewById(rootView, id);
      if (searchDay == null) {
        break missingId;
      }

      id = R.id.search_night;
      LinearLayout searchNight = ViewBindings.findChildViewById(rootView, id);
      if (searchNight == null) {
        break missingId;
      }

      return new SearchWidgetLayoutBinding((LinearLayout) rootView, googleDayText, googleNightText,
          root, searchDay, searchNight);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so a missing
    // search_night view yields a message ending in id/search_night.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
