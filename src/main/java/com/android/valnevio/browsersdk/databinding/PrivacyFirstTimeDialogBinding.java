/*
 * Binds the first-time privacy dialog layout, a ScrollView holding a title, a subtitle, two images
 * and two text buttons, to typed fields. Both inflate overloads funnel into bind, which looks up
 * the six children in a fixed order. It either builds the binding from all of them or throws
 * naming the first one it could not find. Every field is assigned once in the constructor and is
 * non-null afterwards.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class PrivacyFirstTimeDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView xButton;

  /**
   * Three TextView and two ImageView parameters share types, so only the order of arguments at the
   * call in bind keeps buttonCancel, buttonOk and the others on the right views; a swap would
   * still compile.
   */
  private PrivacyFirstTimeDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonOk, @NonNull ImageView dialogImage,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle, @NonNull ImageView xButton) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.dialogImage = dialogImage;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.xButton = xButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyFirstTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyFirstTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to parent
    // without adding the view; addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.privacy_first_time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyFirstTimeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run cancel, ok, image, subtitle, title, then the x button; when several are
    // absent, the exception reports only the earliest in that order.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_subtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.x_button;
      ImageView xButton = ViewBindings.findChildViewById(rootView, id);
      if (xButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a ScrollView.
      return new PrivacyFirstTimeDialogBinding((ScrollView) rootView, buttonCancel, buttonOk,
          dialogImage, dialogSubtitle, dialogTitle, xButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
