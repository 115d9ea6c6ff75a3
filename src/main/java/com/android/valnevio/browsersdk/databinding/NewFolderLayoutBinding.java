/*
 * Binds the new-folder layout: a linear root with a close icon, a text field for the folder name
 * and a second icon. bind needs all three children and builds the binding only after each lookup
 * succeeds, so the public fields of a returned binding are never null.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class NewFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText folderNamer;

  @NonNull
  public final ImageView icon1;

  private NewFolderLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull EditText folderNamer, @NonNull ImageView icon1) {
    this.rootView = rootView;
    this.close = close;
    this.folderNamer = folderNamer;
    this.icon1 = icon1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to work out the root's layout params. attachToParent set to true
    // requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.new_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id follows the current lookup. If close is found but folder_namer is absent, the break
    // leaves id at folder_namer, and the message names that view.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.folder_namer;
      EditText folderNamer = ViewBindings.findChildViewById(rootView, id);
      if (folderNamer == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      return new NewFolderLayoutBinding((LinearLayout) rootView, close, folderNamer, icon1);
    }
    // Here id holds the id of the first missing view in lookup order, never the id of a view that
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
