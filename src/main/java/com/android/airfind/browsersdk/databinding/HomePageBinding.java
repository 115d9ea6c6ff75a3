/*
 * Turns the home_page layout into typed view references. inflate builds the view tree and hands
 * its root to bind, which finds each of the nineteen required children by id in a fixed order and
 * passes them, with the root, to the private constructor. All fields are final and set once, so a
 * binding stays tied to the one tree it was built from. If any lookup comes back null, no binding
 * is made and bind throws, naming the first id it could not find.
 */
package com.android.airfind.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for home_page, the native home page: top row, search bar (fake_input and input_searchbar
 * inside it), the sections container with its overlay, and the loading and error states. All views
 * are required.
 */
public final class HomePageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
   * FrameLayout there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnTabSwitcher;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView fakeInput;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final LinearLayout inputSearchbar;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final View moreNew;

  @NonNull
  public final View overlay;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView rewards;

  @NonNull
  public final ScrollView rootContainer;

  @NonNull
  public final MaterialCardView searchBar;

  @NonNull
  public final ImageView searchbarClearText;

  @NonNull
  public final AutoCompleteTextView searchbarText;

  @NonNull
  public final LinearLayout sortableComponentsContainer;

  @NonNull
  public final TextView tabSwitcher;

  @NonNull
  public final TextView threeDotsMenu;

  /**
   * Private, so bind is the only way to build one, and by the time it is called every argument has
   * passed its null check.
   */
  private HomePageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnTabSwitcher,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout errorContainer,
      @NonNull TextView fakeInput, @NonNull ImageView icSearch,
      @NonNull LinearLayout inputSearchbar, @NonNull FrameLayout loadingContainer,
      @NonNull LinearLayout menuContainer, @NonNull View moreNew, @NonNull View overlay,
      @NonNull Button retryButton, @NonNull TextView rewards, @NonNull ScrollView rootContainer,
      @NonNull MaterialCardView searchBar, @NonNull ImageView searchbarClearText,
      @NonNull AutoCompleteTextView searchbarText,
      @NonNull LinearLayout sortableComponentsContainer, @NonNull TextView tabSwitcher,
      @NonNull TextView threeDotsMenu) {
    this.rootView = rootView;
    this.btnTabSwitcher = btnTabSwitcher;
    this.contentContainer = contentContainer;
    this.errorContainer = errorContainer;
    this.fakeInput = fakeInput;
    this.icSearch = icSearch;
    this.inputSearchbar = inputSearchbar;
    this.loadingContainer = loadingContainer;
    this.menuContainer = menuContainer;
    this.moreNew = moreNew;
    this.overlay = overlay;
    this.retryButton = retryButton;
    this.rewards = rewards;
    this.rootContainer = rootContainer;
    this.searchBar = searchBar;
    this.searchbarClearText = searchbarClearText;
    this.searchbarText = searchbarText;
    this.sortableComponentsContainer = sortableComponentsContainer;
    this.tabSwitcher = tabSwitcher;
    this.threeDotsMenu = threeDotsMenu;
  }

  /**
   * Returns the view bind was given, the top of the inflated tree, which is what a caller adds to
   * its own hierarchy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root element's
   * layout_ attributes are not applied here.
   */
  @NonNull
  public static HomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the call returns the layout's own root rather
    // than parent; parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.home_page, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id among rootView's descendants and stops at the first null. Example: if the
   * layout lacks fake_input, the first three lookups succeed, id is left as R.id.fake_input, the
   * block is exited, and the exception message ends with that id's full resource name, ending in
   * id/fake_input.
   */
  @NonNull
  public static HomePageBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so after a break it names the first missing view.
    int id;
    // Labelled block: each break skips the return at its end and lands on the throw below, so
    // reaching the return means all nineteen views were found.
    missingId: {
      id = R.id.btn_tab_switcher;
      FrameLayout btnTabSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (btnTabSwitcher == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.fake_input;
      TextView fakeInput = ViewBindings.findChildViewById(rootView, id);
      if (fakeInput == null) {
        break missingId;
      }

      id = R.id.ic_search;
      ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R.id.input_searchbar;
      LinearLayout inputSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (inputSearchbar == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.menu_container;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.more_new;
      View moreNew = ViewBindings.findChildViewById(rootView, id);
      if (moreNew == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.rewards;
      TextView rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.root_container;
      ScrollView rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.search_bar;
      MaterialCardView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchbar_clear_text;
      ImageView searchbarClearText = ViewBindings.findChildViewById(rootView, id);
      if (searchbarClearText == null) {
        break missingId;
      }

      id = R.id.searchbar_text;
      AutoCompleteTextView searchbarText = ViewBindings.findChildViewById(rootView, id);
      if (searchbarText == null) {
        break missingId;
      }

      id = R.id.sortable_components_container;
      LinearLayout sortableComponentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortableComponentsContainer == null) {
        break missingId;
      }

      id = R.id.tab_switcher;
      TextView tabSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tabSwitcher == null) {
        break missingId;
      }

      id = R.id.three_dots_menu;
      TextView threeDotsMenu = ViewBindings.findChildViewById(rootView, id);
      if (threeDotsMenu == null) {
        break missingId;
      }

      // The cast needs rootView to be a FrameLayout; any other root type fails here with
      // ClassCastException, even after every lookup has passed.
      return new HomePageBinding((FrameLayout) rootView, btnTabSwitcher, contentContainer,
          errorContainer, fakeInput, icSearch, inputSearchbar, loadingContainer, menuContainer,
          moreNew, overlay, retryButton, rewards, rootContainer, searchBar, searchbarClearText,
          searchbarText, sortableComponentsContainer, tabSwitcher, threeDotsMenu);
    }
    // Turns the int id back into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a resource error, so
    // callers must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
