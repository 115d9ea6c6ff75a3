/*
 * Binds the find-in-page card, whose root is a WebViewFind view holding back, next and previous
 * buttons and a query field. inflate builds the tree, and bind resolves the four children below
 * the root, failing on the first one absent. The root is then exposed twice: through getRoot and
 * as the public findCard field.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;
import com.android.airfind.browsersdk.view.WebViewFind;

public final class FindCardLayoutBinding implements ViewBinding {
  @NonNull
  private final WebViewFind rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final EditText editQuery;

  /**
   * Same object as the private root returned by getRoot, so either reference reaches the card.
   */
  @NonNull
  public final WebViewFind findCard;

  private FindCardLayoutBinding(@NonNull WebViewFind rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPrev, @NonNull EditText editQuery,
      @NonNull WebViewFind findCard) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.editQuery = editQuery;
    this.findCard = findCard;
  }

  @Override
  @NonNull
  public WebViewFind getRoot() {
    return rootView;
  }

  @NonNull
  public static FindCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. The root is added by addView only when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static FindCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.find_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run btn_back, btn_next, btn_prev, edit_query, and the first one absent is named
    // in the exception through id.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, R.id.btn_prev);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.edit_query;
      EditText editQuery = ViewBindings.findChildViewById(rootView, R.id.edit_query);
      if (editQuery == null) {
        break missingId;
      }

      // The cast requires the root to be a WebViewFind; another class throws ClassCastException.
      // The root itself is not searched for.
      WebViewFind findCard = (WebViewFind) rootView;

      return new FindCardLayoutBinding((WebViewFind) rootView, btnBack, btnNext, btnPrev,
          editQuery, findCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
