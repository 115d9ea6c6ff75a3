/*
 * Shows a browser tab's built-in home page next to its web view and switches between the two.
 * initNativeHomePage inflates the layout into binding, onViewCreated wires the listeners and
 * observes the view model, and render turns each loaded model into loading, content or error
 * screens, with components added by name-keyed delegates. Tapping the search bar animates it into
 * an expanded input over a dimming overlay. Submitting with the keyboard's Go key or picking a
 * suggestion hands the term to the title bar, switches to the web view and collapses the bar.
 * Because binding is lateinit, initNativeHomePage must run before initViews, render or any
 * listener reads it.
 */
package com.android.airfind.browsersdk.home

import com.android.valnevio.browsersdk.home.animationValues
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.android.airfind.browsersdk.BrowserSdk
import com.android.airfind.browsersdk.BrowserSettings
import com.android.airfind.browsersdk.NavigationBarPhone
import com.android.airfind.browsersdk.SuggestionsAdapter
import com.android.airfind.browsersdk.activity.NewBrowserActivity
import com.android.airfind.browsersdk.databinding.HomePageBinding
import com.android.airfind.browsersdk.home.api.Resource
import com.android.airfind.browsersdk.home.delegate.ComponentRendererDelegate
import com.android.airfind.browsersdk.tabs.TabFragment
import com.android.airfind.browsersdk.tabs.TabModel
import com.android.airfind.browsersdk.util.hideKeyboard
import com.android.airfind.browsersdk.util.showKeyboard
import com.android.valnevio.browsersdk.widget.search.SearchWidgetProvider
import com.google.android.material.card.MaterialCardView
import timber.log.Timber

/**
 * model may be null; then the tabChanged call in updateScreenshot is skipped.
 */
class HomePageFragment(private val model: TabModel? = null) : TabFragment(model),
  SuggestionsAdapter.CompletionListener {

  /**
   * Assigned only in initNativeHomePage; every later inflation replaces it, so listeners read the
   * newest layout.
   */
  private lateinit var binding: HomePageBinding

  private val viewModel: HomePageViewModel by viewModels()

  /**
   * Null when the host is another activity or the fragment is detached, and every call made
   * through it is then skipped by the safe calls.
   */
  private val browserActivity: NewBrowserActivity?
    get() = activity as? NewBrowserActivity

  /**
   * type tells the title bar where the term came from: "browser-type" for keyboard submits and
   * "browser-suggest" for picked suggestions. The field is cleared only after the term has been
   * passed on as a String.
   */
  private fun searchForItem(
    view: TextView,
    searchTerm: String,
    type: String,
    extraData: String? = null,
  ) {
    switchToWebView()
    titleBar?.setSearchTerm(searchTerm, extraData, type)
    val sb = binding.searchBar
    // Passing false yields the collapse values, returning the bar to its resting shape.
    animateSearchBar(sb, sb.animationValues(false, binding.searchbarText))
    view.editableText.clear()
  }

  private val titleBar: NavigationBarPhone?
    get() = browserActivity?.titleBar

  /**
   * Mirrors switchToNativeView: the title bar and pull-to-refresh are on only while the web view
   * shows.
   */
  override fun switchToWebView() {
    nativeHomePageWrapper.visibility = View.GONE
    webViewWrapper.visibility = View.VISIBLE
    browserActivity?.showTitleBar()
    browserActivity?.setRefreshable(true)
  }

  /**
   * Returns true only when the native page was hidden and is now shown; false means nothing
   * changed.
   */
  override fun goBackToNativeHomePage(): Boolean {
    if (nativeHomePageWrapper.visibility == View.GONE) {
      switchToNativeView()
      return true
    }
    return false
  }

  override fun switchToNativeView() {
    nativeHomePageWrapper.visibility = View.VISIBLE
    webViewWrapper.visibility = View.GONE
    browserActivity?.hideTitleBar()
    browserActivity?.setRefreshable(false)
  }

  override fun initNativeHomePage() {
    Timber.d("initNativeHomePage")
    binding = HomePageBinding.inflate(layoutInflater)
    nativeHomePage = binding.root
    // Clearing first keeps only the newest root in the wrapper when this runs again.
    nativeHomePageWrapper.removeAllViews()
    nativeHomePageWrapper.addView(nativeHomePage, ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
    // Tying the observer to viewLifecycleOwner stops render calls once this view is destroyed.
    viewModel.homePageModelLiveData.observe(viewLifecycleOwner) { render(it) }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // A search queued on the tab controller is replayed once. Posting to mainWebView runs it after
    // work already queued there, and clearing it inside the post keeps it from running twice.
    val searchData = tabController.searchData
    if (searchData != null) {
      switchToWebView()
      mainWebView.post {
        titleBar?.setSearchTerm(searchData.query, searchData.data, searchData.type)
        tabController.searchData = null
      }
    }
  }

  private fun initViews() {
    Timber.d("initViews")
    with(binding) {
      searchBar.setOnClickListener(animateSearchBarUpListener)

      overlay.setOnClickListener(animateSearchBarDownListener)

      searchbarClearText.setOnClickListener {
        searchbarText.editableText?.clear()
      }

      val hasOverflowNewItem = BrowserSettings.getInstance().hasOverflowNewItem()
      // Example: hasOverflowNewItem false and showSearchWidgetPrompt true gives VISIBLE; any other
      // pair gives GONE.
      moreNew.visibility =
        if (hasOverflowNewItem || !BrowserSdk.instance.showSearchWidgetPrompt) View.GONE else View.VISIBLE
      threeDotsMenu.setOnClickListener { v ->
        val hasOverflowNewItem = BrowserSettings.getInstance().hasOverflowNewItem()
        // The first menu tap hides the badge and stores the flag, so later launches keep it
        // hidden.
        if (!hasOverflowNewItem) {
          moreNew.visibility = View.GONE
          BrowserSettings.getInstance().setOverflowNewItem(true)
        }
        browserActivity?.showMenu(v)
      }
      btnTabSwitcher.setOnClickListener {
        browserActivity?.openTabs()
      }
      retryButton.setOnClickListener {
        viewModel.refresh()
      }
      if (BrowserSettings.getInstance().isPrivacyModeEnabled()) {
        // Adds the no-learning flag to the options already set in the layout.
        searchbarText.imeOptions = searchbarText.imeOptions + EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
      }
      searchbarText.setOnEditorActionListener(editorActionListener)
      rewards.setOnClickListener { openRewards() }
    }
  }

  /**
   * Only the Go action is handled and consumed. Returning false lets other actions fall through to
   * the default handling.
   */
  private val editorActionListener = TextView.OnEditorActionListener { textView, actionId, _ ->
    if (actionId == EditorInfo.IME_ACTION_GO) {
      // Null text becomes an empty search term.
      searchForItem(textView, textView.text?.toString() ?: "", "browser-type")
      return@OnEditorActionListener true
    }
    return@OnEditorActionListener false
  }

  /**
   * Null until a model with data has arrived.
   */
  private val currentProvider: SearchProvider?
    get() = viewModel.homePageModelLiveData.value?.data?.searchProvider

  private val animateSearchBarUpListener = View.OnClickListener { view ->
    currentProvider?.let {
      // The cast holds because this listener is set only on searchBar.
      view as MaterialCardView
      animateSearchBar(view, view.animationValues(true, binding.searchbarText))
    }
  }

  /**
   * Always collapses binding.searchBar, since the clicked view here is the overlay.
   */
  private val animateSearchBarDownListener = View.OnClickListener {
    val sb = binding.searchBar
    animateSearchBar(sb, sb.animationValues(false, binding.searchbarText))
  }

  /**
   * The data block runs for any resource carrying data, including Loading or Error with cached
   * data. The visibility rules below then pick which container shows.
   */
  fun render(homePageModelResource: Resource<HomePageModel>) {
    homePageModelResource.data?.let {
      Timber.d("RENDER!!!")
      // Stores the provider and refreshes the home-screen widgets so they show the same choice.
      BrowserSettings.getInstance().setSearchProvider(it.searchProvider)
      SearchWidgetProvider.updateWidgets(BrowserSdk.instance.context)

      binding.searchBar.isVisible = true

      binding.tabSwitcher.text = it.tabs.toString()

      if (it.enableAutocomplete) {
        binding.searchbarText.setAdapter(SuggestionsAdapter(binding.searchbarText.context, this))
      } else {
        binding.searchbarText.setAdapter<SuggestionsAdapter?>(null)
      }

      // Components are rebuilt from scratch on each render, in the order the model lists them.
      binding.sortableComponentsContainer.removeAllViews()
      // Components are added only on API 24 and up; below that the container stays empty. A name
      // with no registered delegate is skipped.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        for (component in it.components) {
          val delegate = ComponentRendererDelegate.delegates[component.name]
          val container = binding.sortableComponentsContainer
          delegate?.addToParent(component, this, it, container)
        }
      }
    }

    // Loading with no data shows only the spinner, and every other case shows content. Example: an
    // Error carrying cached data renders that data, keeps the content visible and only logs the
    // error.
    if (homePageModelResource is Resource.Loading && homePageModelResource.data == null) {
      binding.loadingContainer.isVisible = true
      binding.rootContainer.isVisible = false
      binding.errorContainer.isVisible = false
    } else {
      binding.loadingContainer.isVisible = false
      binding.rootContainer.isVisible = true
      binding.errorContainer.isVisible = false
    }

    if (homePageModelResource is Resource.Error) {
      Timber.e(homePageModelResource.error, "Error when fetching HomePageModel")
      // Only an Error with no data replaces the content with the retry screen.
      if (homePageModelResource.data == null) {
        binding.loadingContainer.isVisible = false
        binding.rootContainer.isVisible = false
        binding.errorContainer.isVisible = true
      }
    }
    // Runs after every render so the tab's preview can follow the new layout.
    updateScreenshot()
  }

  override fun onSearch(txt: String?) {
    // The true argument makes the autocomplete field filter on the new text, so suggestions
    // refresh.
    binding.searchbarText.setText(txt, true)
    // Puts the cursor at the end for non-blank text; null or blank text leaves the selection as
    // setText left it.
    if (!txt.isNullOrBlank()) {
      binding.searchbarText.setSelection(txt.length)
    }
  }

  override fun onSelect(txt: String?, type: Int, extraData: String?) {
    // The suggestion's Int type is ignored; such searches always use "browser-suggest".
    searchForItem(binding.searchbarText, txt ?: "", "browser-suggest", extraData)
  }

  override fun switchToAppropriatePage() {
    if (isOnNativeTab()) {
      switchToNativeView()
    } else {
      switchToWebView()
    }
  }

  private fun openRewards() {
    browserActivity?.openRewards()
  }

  /**
   * Builds one group of property animators that run together, plus the overlay fade. Expanding
   * plays the group first and then fades the overlay in; collapsing fades the overlay out first
   * and then plays the group. setDuration on the set applies to each child, so each stage takes
   * 100 ms and the whole run about 200 ms.
   */
  @SuppressLint("Recycle")
  private fun animateSearchBar(
    searchBar: MaterialCardView,
    animationValues: SearchBarAnimationValues,
  ) {
    Timber.d("Animating: $animationValues")
    val marginAnimator = ValueAnimator.ofInt(animationValues.fromSpacing, animationValues.toSpacing)
    marginAnimator.setTarget(searchBar)
    marginAnimator.addUpdateListener {
      val lp: ViewGroup.MarginLayoutParams =
        searchBar.layoutParams as ViewGroup.MarginLayoutParams
      val margin = it.animatedValue as Int
      // Left, top and right margins move together; the bottom margin is kept.
      lp.setMargins(margin, margin, margin, lp.bottomMargin)
      searchBar.requestLayout()
    }

    val cornerRadiusAnimator =
      ValueAnimator.ofFloat(animationValues.fromCornerRadius, animationValues.toCornerRadius)
    cornerRadiusAnimator.setTarget(searchBar)
    cornerRadiusAnimator.addUpdateListener {
      val radius = it.animatedValue as Float
      searchBar.radius = radius
    }

    val elevationAnimator =
      ValueAnimator.ofFloat(animationValues.fromElevation, animationValues.toElevation)
    elevationAnimator.setTarget(searchBar)
    elevationAnimator.addUpdateListener {
      val elevation = it.animatedValue as Float
      searchBar.cardElevation = elevation
    }

    val borderSizeAnimator =
      ValueAnimator.ofInt(animationValues.fromBorderSize, animationValues.toBorderSize)
    borderSizeAnimator.setTarget(searchBar)
    borderSizeAnimator.addUpdateListener {
      val strokeWidth = it.animatedValue as Int
      searchBar.strokeWidth = strokeWidth
    }

    val hideAnimators: MutableList<ObjectAnimator> = mutableListOf()
    for (item in animationValues.viewsToHide) {
      // Starts from the current alpha, so an interrupted fade carries on from where it was. The
      // view becomes GONE at the end so it stops taking space.
      val hideAnim: ObjectAnimator = ObjectAnimator.ofFloat(item, View.ALPHA, item.alpha, 0f)
      hideAnim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          val v = hideAnim.target as View
          v.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      hideAnimators.add(hideAnim)
    }

    val showAnimators: MutableList<ObjectAnimator> = mutableListOf()
    for (item in animationValues.viewsToShow) {
      // The view is made VISIBLE when the fade starts so the fade can be seen, and again at its
      // end.
      val showAnim: ObjectAnimator = ObjectAnimator.ofFloat(item, View.ALPHA, item.alpha, 1f)
      showAnim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          val v = showAnim.target as View
          v.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      showAnim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          val v = showAnim.target as View
          v.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      showAnimators.add(showAnim)
    }

    // When expanding, the content slides up by the menu container's height; collapsing brings it
    // back to 0. Example: a menu 120 px tall moves content to y = -120.
    val contentHideAnimator = ObjectAnimator.ofFloat(
      binding.contentContainer,
      View.Y,
      binding.contentContainer.y,
      if (animationValues.showOverlay) -binding.menuContainer.height.toFloat() else 0f
    )

    // The resting label and the real input cross-fade in opposite directions.
    val fakeInputHideAnimator =
      ObjectAnimator.ofFloat(
        animationValues.fakeInput,
        View.ALPHA,
        animationValues.fakeInput.alpha,
        if (animationValues.showOverlay) 0f else 1f
      )

    val inputShowAnimator = ObjectAnimator.ofFloat(
      animationValues.input,
      View.ALPHA,
      animationValues.input.alpha,
      if (animationValues.showOverlay) 1f else 0f
    )

    val overlayShowAnimator = ObjectAnimator.ofFloat(
      binding.overlay,
      View.ALPHA,
      binding.overlay.alpha,
      if (animationValues.showOverlay) 1f else 0f
    )
    // Showing makes the overlay VISIBLE before it fades in. Hiding sets it GONE after the
    // fade-out, so it no longer catches taps.
    if (animationValues.showOverlay) {
      overlayShowAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          val v = overlayShowAnimator.target as View
          v.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      overlayShowAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          val v = overlayShowAnimator.target as View
          v.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
    } else {
      overlayShowAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          val v = overlayShowAnimator.target as View
          v.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
    }

    val animators = mutableListOf(
      marginAnimator, cornerRadiusAnimator, elevationAnimator, contentHideAnimator,
      fakeInputHideAnimator, inputShowAnimator, borderSizeAnimator
    )
    animators.addAll(hideAnimators)
    animators.addAll(showAnimators)
    val tempSet = AnimatorSet()
    tempSet.playTogether(animators.toList())
    val set = AnimatorSet()
    if (animationValues.showOverlay) {
      set.playSequentially(tempSet, overlayShowAnimator)
    } else {
      set.playSequentially(overlayShowAnimator, tempSet)
    }
    // On start the input state is set at once, so the keyboard and focus change without waiting
    // for the animation.
    set.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        // Scrolls the home page to the top so the moving bar stays in view.
        binding.rootContainer.smoothScrollTo(0, 0)
        if (!animationValues.showOverlay) {
          animationValues.fakeInput.visibility = View.VISIBLE
          animationValues.input.visibility = View.GONE
          context?.let {
            hideKeyboard(it, animationValues.editText)
          }
          // The bar is clickable only while collapsed, so taps on the expanded bar do not start
          // the expansion again; the overlay collapses it.
          searchBar.isClickable = true
          binding.icSearch.visibility = View.VISIBLE
        } else {
          binding.icSearch.visibility = View.GONE
          animationValues.fakeInput.visibility = View.GONE
          animationValues.input.visibility = View.VISIBLE
          animationValues.input.requestFocus()
          context?.let {
            showKeyboard(it, animationValues.editText)
          }
          searchBar.isClickable = false
        }
      }

      override fun onAnimationEnd(animation: Animator) {
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationRepeat(animation: Animator) {
      }
    })
    // On end the same state is applied again, so the final input, keyboard and clickability match
    // the direction that just ran.
    set.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
        binding.rootContainer.smoothScrollTo(0, 0)
        if (animationValues.showOverlay) {
          animationValues.fakeInput.visibility = View.GONE
          animationValues.input.visibility = View.VISIBLE
          animationValues.input.requestFocus()
          context?.let {
            showKeyboard(it, animationValues.editText)
          }
          searchBar.isClickable = false
        } else {
          animationValues.fakeInput.visibility = View.VISIBLE
          animationValues.input.visibility = View.GONE
          context?.let {
            hideKeyboard(it, animationValues.editText)
          }
          searchBar.isClickable = true
        }
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationRepeat(animation: Animator) {
      }
    })

    // The set passes this interpolator to each of its children.
    set.interpolator = FastOutLinearInInterpolator()
    set.setDuration(100).start()
  }

  /**
   * Calls tabChanged at once if the page is laid out with no layout pending. Otherwise it waits
   * for the next layout pass.
   */
  private fun updateScreenshot() {
    if (ViewCompat.isLaidOut(nativeHomePage) && !nativeHomePage.isLayoutRequested) {
      model?.tabChanged()
    } else {
      nativeHomePage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          view: View, left: Int, top: Int, right: Int,
          bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
          // The listener removes itself so tabChanged fires once per waiting call.
          view.removeOnLayoutChangeListener(this)
          model?.tabChanged()
        }
      })
    }
  }

  /**
   * Gives outside code, such as component delegates handed this fragment, the fragment-scoped view
   * model.
   */
  val homepageViewModel: HomePageViewModel
    get() = viewModel
}
