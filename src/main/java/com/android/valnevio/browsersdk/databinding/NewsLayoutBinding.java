/*
 * Binds the news section layout, whose root is a NewsView holding attribution and category text
 * views and a LinearLayout list. bind checks the three child ids and reuses the root for
 * newsContainer. As a result, getRoot() and newsContainer refer to the same object.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;
import com.android.airfind.browsersdk.view.NewsView;

public final class NewsLayoutBinding implements ViewBinding {
  @NonNull
  private final NewsView rootView;

  @NonNull
  public final TextView newsAttribution;

  @NonNull
  public final TextView newsCategory;

  @NonNull
  public final NewsView newsContainer;

  @NonNull
  public final LinearLayout newsList;

  private NewsLayoutBinding(@NonNull NewsView rootView, @NonNull TextView newsAttribution,
      @NonNull TextView newsCategory, @NonNull NewsView newsContainer,
      @NonNull LinearLayout newsList) {
    this.rootView = rootView;
    this.newsAttribution = newsAttribution;
    this.newsCategory = newsCategory;
    this.newsContainer = newsContainer;
    this.newsList = newsList;
  }

  @Override
  @NonNull
  public NewsView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the inflated root. When attachToParent is true,
    // parent must be non-null so that addView can run.
    View root = inflater.inflate(R.layout.news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.news_attribution;
      TextView newsAttribution = ViewBindings.findChildViewById(rootView, id);
      if (newsAttribution == null) {
        break missingId;
      }

      id = R.id.news_category;
      TextView newsCategory = ViewBindings.findChildViewById(rootView, id);
      if (newsCategory == null) {
        break missingId;
      }

      // No lookup is made because the container is the root itself. id keeps the value of
      // news_category, but that lookup has already succeeded, so it is never reported as missing.
      NewsView newsContainer = (NewsView) rootView;

      id = R.id.news_list;
      LinearLayout newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      return new NewsLayoutBinding((NewsView) rootView, newsAttribution, newsCategory, newsContainer,
          newsList);
    }
    // The only ids that can appear in this message are news_attribution, news_category and
    // news_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
