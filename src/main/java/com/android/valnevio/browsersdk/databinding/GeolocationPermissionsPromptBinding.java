/*
 * Binds the geolocation permission prompt, whose root is a GeolocationPermissionsPrompt view
 * holding a message, a remember check box, and share and don't-share buttons. inflate creates the
 * tree from the prompt layout and passes it to bind. bind resolves the four children below the
 * root, throwing on the first one missing, and then casts the root to the prompt type.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.GeolocationPermissionsPrompt;
import com.android.valnevio.browsersdk.R;

public final class GeolocationPermissionsPromptBinding implements ViewBinding {
  @NonNull
  private final GeolocationPermissionsPrompt rootView;

  @NonNull
  public final Button dontShareButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final CheckBox remember;

  @NonNull
  public final Button shareButton;

  private GeolocationPermissionsPromptBinding(@NonNull GeolocationPermissionsPrompt rootView,
      @NonNull Button dontShareButton, @NonNull TextView message, @NonNull CheckBox remember,
      @NonNull Button shareButton) {
    this.rootView = rootView;
    this.dontShareButton = dontShareButton;
    this.message = message;
    this.remember = remember;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public GeolocationPermissionsPrompt getRoot() {
    return rootView;
  }

  @NonNull
  public static GeolocationPermissionsPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView runs only when attachToParent is true and needs a
   * non-null parent. A non-null parent supplies layout parameters in both cases.
   */
  @NonNull
  public static GeolocationPermissionsPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geolocation_permissions_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeolocationPermissionsPromptBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run dont_share_button, message, remember, share_button, with id set before each.
    // If remember and share_button are both absent, the message names remember.
    missingId: {
      id = R.id.dont_share_button;
      Button dontShareButton = ViewBindings.findChildViewById(rootView, R.id.dont_share_button);
      if (dontShareButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        break missingId;
      }

      id = R.id.remember;
      CheckBox remember = ViewBindings.findChildViewById(rootView, R.id.remember);
      if (remember == null) {
        break missingId;
      }

      id = R.id.share_button;
      Button shareButton = ViewBindings.findChildViewById(rootView, R.id.share_button);
      if (shareButton == null) {
        break missingId;
      }

      // The cast requires the root to be a GeolocationPermissionsPrompt; a layout with another
      // root class throws ClassCastException here.
      return new GeolocationPermissionsPromptBinding((GeolocationPermissionsPrompt) rootView,
          dontShareButton, message, remember, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
