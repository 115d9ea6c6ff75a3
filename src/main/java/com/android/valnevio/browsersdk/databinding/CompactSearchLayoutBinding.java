/*
 * Binds the compact search layout: the search input row, suggestion list, card around the search
 * bar, clear-text image and text field. The inflate overloads build the tree from that layout and
 * pass it to bind. bind resolves all five children below the root before constructing the holder.
 * Every field is final and set once, so the holder reflects the tree as it was at bind time.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;
import com.google.android.material.card.MaterialCardView;

public final class CompactSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout inputSearchbar;

  @NonNull
  public final ListView lvSuggestions;

  @NonNull
  public final MaterialCardView searchBar;

  @NonNull
  public final ImageView searchbarClearText;

  @NonNull
  public final EditText searchbarText;

  private CompactSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inputSearchbar, @NonNull ListView lvSuggestions,
      @NonNull MaterialCardView searchBar, @NonNull ImageView searchbarClearText,
      @NonNull EditText searchbarText) {
    this.rootView = rootView;
    this.inputSearchbar = inputSearchbar;
    this.lvSuggestions = lvSuggestions;
    this.searchBar = searchBar;
    this.searchbarClearText = searchbarClearText;
    this.searchbarText = searchbarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. With false, a non-null parent still provides
   * layout parameters for the new root.
   */
  @NonNull
  public static CompactSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compact_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order shown, and id tracks the current one. A layout lacking
    // both searchbar_clear_text and searchbar_text therefore reports searchbar_clear_text.
    missingId: {
      id = R.id.input_searchbar;
      LinearLayout inputSearchbar = ViewBindings.findChildViewById(rootView, R.id.input_searchbar);
      if (inputSearchbar == null) {
        break missingId;
      }

      id = R.id.lv_suggestions;
      ListView lvSuggestions = ViewBindings.findChildViewById(rootView, R.id.lv_suggestions);
      if (lvSuggestions == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // searchBar is typed as a Material Components card. A view with this id of another class
      // fails with ClassCastException at this assignment.
      MaterialCardView searchBar = ViewBindings.findChildViewById(rootView, R.id.search_bar);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchbar_clear_text;
      ImageView searchbarClearText = ViewBindings.findChildViewById(rootView, R.id.searchbar_clear_text);
      if (searchbarClearText == null) {
        break missingId;
      }

      id = R.id.searchbar_text;
      EditText searchbarText = ViewBindings.findChildViewById(rootView, R.id.searchbar_text);
      if (searchbarText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new CompactSearchLayoutBinding((LinearLayout) rootView, inputSearchbar,
          lvSuggestions, searchBar, searchbarClearText, searchbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
