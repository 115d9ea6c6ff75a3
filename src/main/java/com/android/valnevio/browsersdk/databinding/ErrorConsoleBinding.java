/*
 * Binds the error console layout: an evaluation button, text field and row, a header, a message
 * list, and the console group, which is the root. inflate builds the tree, and bind checks five
 * children below the root in order, throwing on the first one missing. It then casts the root for
 * the sixth field. The list field has the nested ErrorConsoleView.ErrorConsoleListView type, so
 * the layout must use that class at the list id.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.ErrorConsoleView;
import com.android.valnevio.browsersdk.R;

public final class ErrorConsoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button errorConsoleEvalButtonId;

  @NonNull
  public final EditText errorConsoleEvalTextId;

  @NonNull
  public final LinearLayout errorConsoleEvalViewGroupId;

  @NonNull
  public final TextView errorConsoleHeaderId;

  /**
   * Typed as the nested list view class. bind's assignment fails with ClassCastException if the
   * layout puts a plain view under this id.
   */
  @NonNull
  public final ErrorConsoleView.ErrorConsoleListView errorConsoleListId;

  @NonNull
  public final LinearLayout errorConsoleViewGroupId;

  private ErrorConsoleBinding(@NonNull LinearLayout rootView,
      @NonNull Button errorConsoleEvalButtonId, @NonNull EditText errorConsoleEvalTextId,
      @NonNull LinearLayout errorConsoleEvalViewGroupId, @NonNull TextView errorConsoleHeaderId,
      @NonNull ErrorConsoleView.ErrorConsoleListView errorConsoleListId,
      @NonNull LinearLayout errorConsoleViewGroupId) {
    this.rootView = rootView;
    this.errorConsoleEvalButtonId = errorConsoleEvalButtonId;
    this.errorConsoleEvalTextId = errorConsoleEvalTextId;
    this.errorConsoleEvalViewGroupId = errorConsoleEvalViewGroupId;
    this.errorConsoleHeaderId = errorConsoleHeaderId;
    this.errorConsoleListId = errorConsoleListId;
    this.errorConsoleViewGroupId = errorConsoleViewGroupId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated unattached and added by addView only when attachToParent is true. That
   * path needs a non-null parent.
   */
  @NonNull
  public static ErrorConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorConsoleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a missing error_console_header_id with every earlier view
    // present makes the exception name error_console_header_id.
    missingId: {
      id = R.id.error_console_eval_button_id;
      Button errorConsoleEvalButtonId = ViewBindings.findChildViewById(rootView, R.id.error_console_eval_button_id);
      if (errorConsoleEvalButtonId == null) {
        break missingId;
      }

      id = R.id.error_console_eval_text_id;
      EditText errorConsoleEvalTextId = ViewBindings.findChildViewById(rootView, R.id.error_console_eval_text_id);
      if (errorConsoleEvalTextId == null) {
        break missingId;
      }

      id = R.id.error_console_eval_view_group_id;
      LinearLayout errorConsoleEvalViewGroupId = ViewBindings.findChildViewById(rootView, R.id.error_console_eval_view_group_id);
      if (errorConsoleEvalViewGroupId == null) {
        break missingId;
      }

      id = R.id.error_console_header_id;
      TextView errorConsoleHeaderId = ViewBindings.findChildViewById(rootView, R.id.error_console_header_id);
      if (errorConsoleHeaderId == null) {
        break missingId;
      }

      id = R.id.error_console_list_id;
      ErrorConsoleView.ErrorConsoleListView errorConsoleListId = ViewBindings.findChildViewById(rootView, R.id.error_console_list_id);
      if (errorConsoleListId == null) {
        break missingId;
      }

      // The console group is the root, so it is cast rather than looked up, since lookups search
      // below the root. It is the same object getRoot returns.
      LinearLayout errorConsoleViewGroupId = (LinearLayout) rootView;

      return new ErrorConsoleBinding((LinearLayout) rootView, errorConsoleEvalButtonId,
          errorConsoleEvalTextId, errorConsoleEvalViewGroupId, errorConsoleHeaderId,
          errorConsoleListId, errorConsoleViewGroupId);
    }
    // getResourceName turns the stored id into a package:id/entry name for the message; an id
    // unknown to the resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
