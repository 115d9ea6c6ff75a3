/*
 * Wraps one tab's tree from R.layout.tab: a LinearLayout root holding a nested find card binding,
 * two ViewStub prompts and two FrameLayout containers. bind looks up the children in order,
 * wrapping the find card view through FindCardLayoutBinding.bind as soon as it is found, and
 * throws a NullPointerException naming the first id not found. Both inflate overloads finish in
 * bind.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class TabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding rather than a raw view, so callers reach the find card's own children through
   * it.
   */
  @NonNull
  public final FindCardLayoutBinding findCard;

  /**
   * Holds the stub itself; once a ViewStub is inflated it removes itself from the hierarchy, so
   * this reference then no longer points at what is on screen. The same holds for
   * permissionsPrompt.
   */
  @NonNull
  public final ViewStub geolocationPermissionsPrompt;

  @NonNull
  public final FrameLayout nativeHomePage;

  @NonNull
  public final ViewStub permissionsPrompt;

  @NonNull
  public final FrameLayout webviewWrapper;

  private TabBinding(@NonNull LinearLayout rootView, @NonNull FindCardLayoutBinding findCard,
      @NonNull ViewStub geolocationPermissionsPrompt, @NonNull FrameLayout nativeHomePage,
      @NonNull ViewStub permissionsPrompt, @NonNull FrameLayout webviewWrapper) {
    this.rootView = rootView;
    this.findCard = findCard;
    this.geolocationPermissionsPrompt = geolocationPermissionsPrompt;
    this.nativeHomePage = nativeHomePage;
    this.permissionsPrompt = permissionsPrompt;
    this.webviewWrapper = webviewWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; attachment happens below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.find_card;
      // Looked up as a plain View because it is only handed on to the nested binding's bind.
      View findCard = ViewBindings.findChildViewById(rootView, id);
      if (findCard == null) {
        break missingId;
      }
      // Runs before the remaining ids are checked, so this nested bind happens even if a later
      // lookup then fails.
      FindCardLayoutBinding binding_findCard = FindCardLayoutBinding.bind(findCard);

      id = R.id.geolocation_permissions_prompt;
      ViewStub geolocationPermissionsPrompt = ViewBindings.findChildViewById(rootView, id);
      if (geolocationPermissionsPrompt == null) {
        break missingId;
      }

      id = R.id.native_home_page;
      FrameLayout nativeHomePage = ViewBindings.findChildViewById(rootView, id);
      if (nativeHomePage == null) {
        break missingId;
      }

      id = R.id.permissions_prompt;
      ViewStub permissionsPrompt = ViewBindings.findChildViewById(rootView, id);
      if (permissionsPrompt == null) {
        break missingId;
      }

      id = R.id.webview_wrapper;
      FrameLayout webviewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (webviewWrapper == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups, and throws ClassCastException
      // for any other root type.
      return new TabBinding((LinearLayout) rootView, binding_findCard, geolocationPermissionsPrompt,
          nativeHomePage, permissionsPrompt, webviewWrapper);
    }
    // id holds whichever of the five ids was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
