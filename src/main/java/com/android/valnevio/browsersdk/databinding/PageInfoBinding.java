/*
 * Binds the page info layout: a ScrollView root holding text views for the address, the address
 * header and the title. bind resolves those three by id and builds the binding only when all of
 * them exist. Otherwise it throws an exception naming the first one that is missing.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

public final class PageInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressHeader;

  @NonNull
  public final TextView title;

  private PageInfoBinding(@NonNull ScrollView rootView, @NonNull TextView address,
      @NonNull TextView addressHeader, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.addressHeader = addressHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only gives the root its layout params, and attaching is done by the flag check
    // below. That check needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.page_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order address, address_header, title. If address_header and title are
    // both absent, the reported id is address_header.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_header;
      TextView addressHeader = ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ScrollView, which throws ClassCastException if the layout's top view
      // has another type.
      return new PageInfoBinding((ScrollView) rootView, address, addressHeader, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
