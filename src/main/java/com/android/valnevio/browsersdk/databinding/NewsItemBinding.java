/*
 * Gives typed access to a news item card: a MaterialCardView root holding an avatar image and text
 * views for the provider, a sponsored label, the title and the time. inflate builds the card from
 * news_item and passes it to bind. bind resolves the five children in order and throws on the
 * first one that is absent.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;
import com.google.android.material.card.MaterialCardView;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView newsProvider;

  @NonNull
  public final TextView sponsored;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView time;

  private NewsItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgAvatar,
      @NonNull TextView newsProvider, @NonNull TextView sponsored, @NonNull TextView textTitle,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.newsProvider = newsProvider;
    this.sponsored = sponsored;
    this.textTitle = textTitle;
    this.time = time;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply the parent's layout params to the card. Whether
    // the card is attached is decided only by the attachToParent flag below.
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks to the same error path, so the order of the checks decides which id
    // is reported. With sponsored and time both absent, the message names sponsored.
    missingId: {
      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.news_provider;
      TextView newsProvider = ViewBindings.findChildViewById(rootView, id);
      if (newsProvider == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView. Because all
      // children are looked up first, this failure can only come after every lookup has passed.
      return new NewsItemBinding((MaterialCardView) rootView, imgAvatar, newsProvider, sponsored,
          textTitle, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
