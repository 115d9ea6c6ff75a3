/*
 * Binds the permissions prompt layout, whose root is a PermissionsPrompt view holding allow and
 * deny buttons, a message text view and a remember checkbox. inflate builds the tree from
 * permissions_prompt, and bind looks up the four children. The binding is constructed only when
 * every child has been found.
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

import com.android.valnevio.browsersdk.PermissionsPrompt;
import com.android.valnevio.browsersdk.R;

public final class PermissionsPromptBinding implements ViewBinding {
  /**
   * The root is stored as a PermissionsPrompt, so getRoot returns that type and callers need no
   * cast of their own.
   */
  @NonNull
  private final PermissionsPrompt rootView;

  @NonNull
  public final Button allowButton;

  @NonNull
  public final Button denyButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final CheckBox remember;

  private PermissionsPromptBinding(@NonNull PermissionsPrompt rootView,
      @NonNull Button allowButton, @NonNull Button denyButton, @NonNull TextView message,
      @NonNull CheckBox remember) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.denyButton = denyButton;
    this.message = message;
    this.remember = remember;
  }

  @Override
  @NonNull
  public PermissionsPrompt getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true the view is added to
    // the parent before bind checks its children, and a null parent throws at addView.
    View root = inflater.inflate(R.layout.permissions_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsPromptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order allow_button, deny_button, message, remember. With deny_button and
    // remember both missing, the exception names deny_button.
    missingId: {
      id = R.id.allow_button;
      Button allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.deny_button;
      Button denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.remember;
      CheckBox remember = ViewBindings.findChildViewById(rootView, id);
      if (remember == null) {
        break missingId;
      }

      // The root is cast to PermissionsPrompt, which throws ClassCastException if the inflated top
      // view is of a different class.
      return new PermissionsPromptBinding((PermissionsPrompt) rootView, allowButton, denyButton,
          message, remember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
