/*
 * Wraps the tree from R.layout.title_bar_autologin, whose root is the AutologinBar view, with
 * typed references to its account spinner, close control, error text, login button and progress
 * bar. bind looks up the five children in order and throws a NullPointerException naming the first
 * one missing; both inflate overloads end in bind.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.AutologinBar;
import com.android.valnevio.browsersdk.R;

public final class TitleBarAutologinBinding implements ViewBinding {
  /**
   * Root typed as AutologinBar rather than a generic layout class.
   */
  @NonNull
  private final AutologinBar rootView;

  @NonNull
  public final Spinner autologinAccount;

  /**
   * Typed as plain View, so the layout can use any view type under autologin_close without a
   * failing cast.
   */
  @NonNull
  public final View autologinClose;

  @NonNull
  public final TextView autologinError;

  @NonNull
  public final Button autologinLogin;

  @NonNull
  public final ProgressBar autologinProgress;

  private TitleBarAutologinBinding(@NonNull AutologinBar rootView, @NonNull Spinner autologinAccount,
      @NonNull View autologinClose, @NonNull TextView autologinError, @NonNull Button autologinLogin,
      @NonNull ProgressBar autologinProgress) {
    this.rootView = rootView;
    this.autologinAccount = autologinAccount;
    this.autologinClose = autologinClose;
    this.autologinError = autologinError;
    this.autologinLogin = autologinLogin;
    this.autologinProgress = autologinProgress;
  }

  @Override
  @NonNull
  public AutologinBar getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarAutologinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarAutologinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is added below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.title_bar_autologin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarAutologinBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.autologin_account;
      // Lookups run in field order, so when several ids are missing the error always names the
      // earliest of them.
      Spinner autologinAccount = ViewBindings.findChildViewById(rootView, id);
      if (autologinAccount == null) {
        break missingId;
      }

      id = R.id.autologin_close;
      View autologinClose = ViewBindings.findChildViewById(rootView, id);
      if (autologinClose == null) {
        break missingId;
      }

      id = R.id.autologin_error;
      TextView autologinError = ViewBindings.findChildViewById(rootView, id);
      if (autologinError == null) {
        break missingId;
      }

      id = R.id.autologin_login;
      Button autologinLogin = ViewBindings.findChildViewById(rootView, id);
      if (autologinLogin == null) {
        break missingId;
      }

      id = R.id.autologin_progress;
      ProgressBar autologinProgress = ViewBindings.findChildViewById(rootView, id);
      if (autologinProgress == null) {
        break missingId;
      }

      // Cast to AutologinBar; a layout whose root is another class throws ClassCastException here
      // even when all five children exist.
      return new TitleBarAutologinBinding((AutologinBar) rootView, autologinAccount, autologinClose,
          autologinError, autologinLogin, autologinProgress);
    }
    // id names the first of the five children not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
