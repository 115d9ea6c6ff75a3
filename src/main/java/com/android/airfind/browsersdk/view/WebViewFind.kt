/*
 * Find-in-page card for a `WebView`. `startSearch` attaches a `WebView` and animates the card in.
 * Each text change re-runs `findAllAsync`, and the next/prev buttons step through the matches.
 * `hideBar` clears the query and the highlights, detaches the `WebView`, and animates the card
 * out. `isShowing` makes repeated show or hide calls do nothing. `binding` exists only after
 * `onFinishInflate`, so the card must come from an inflated layout before use.
 */
package com.android.airfind.browsersdk.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

import com.android.valnevio.browsersdk.databinding.FindCardLayoutBinding
import com.google.android.material.card.MaterialCardView

class WebViewFind : MaterialCardView {
    /**
     * Null whenever no search is attached; every call goes through `?.`, so the buttons and typing
     * do nothing then.
     */
    private var webView: WebView? = null

    lateinit var binding: FindCardLayoutBinding
    /**
     * Flips when an animation starts, not when it ends.
     */
    var isShowing: Boolean = false

    private val queryWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Each keystroke starts a fresh search, including with an empty string.
            if (null != s) {
                webView?.findAllAsync(s.toString())
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds to this card itself because the layout's children are already inflated into it.
        binding = FindCardLayoutBinding.bind(this)

        binding.btnBack.setOnClickListener {
            hideBar()
        }

        binding.btnNext.setOnClickListener {
            // `true` moves to the next match, `false` to the previous one.
            webView?.findNext(true)
        }

        binding.btnPrev.setOnClickListener {
            webView?.findNext(false)
        }

        binding.editQuery.addTextChangedListener(queryWatcher)
    }

    fun startSearch(webView: WebView) {
        // Stored before `showBar` so typing searches this view; if the card is already showing,
        // only the target changes.
        this.webView = webView
        showBar()
    }

    private fun showBar() {
        if (isShowing) {
            return
        }
        isShowing = true
        // Starts from the current alpha, so a show that begins mid-fade continues from the present
        // opacity.
        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, this.alpha, 1f)
        alphaAnimator.doOnStart {
            with(alphaAnimator.target as View) {
                // Made visible at start, otherwise a view left `GONE` by `hideBar` would fade in
                // unseen.
                visibility = View.VISIBLE
            }
        }
        alphaAnimator.doOnEnd {
            with(alphaAnimator.target as View) {
                visibility = View.VISIBLE
            }
            // Posting defers focus until after the current message, once the card is visible.
            binding.editQuery.post {
                binding.editQuery.requestFocus()
            }
        }

        // The value goes from -100 to 0 px on the left, top and right margins, with the bottom
        // margin kept, so the card slides in. The listener does the work because no property name
        // is set.
        val marginAnimator = ObjectAnimator.ofInt(-100, 0)
        marginAnimator.setTarget(this)
        marginAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // This needs the parent to supply margin layout params; `requestLayout` makes the
                // new margins take effect.
                with(layoutParams as MarginLayoutParams) {
                    val value = animation.animatedValue as Int
                    this.setMargins(value, value, value, bottomMargin)
                }
                requestLayout()
            }
        })

        val animatorSet = AnimatorSet()
        with(animatorSet) {
            // The fade and the slide run together over 100 ms.
            duration = 100
            interpolator = FastOutLinearInInterpolator()
        }
        animatorSet.playTogether(alphaAnimator, marginAnimator)
        animatorSet.start()
    }

    fun hideBar() {
        if (!isShowing) {
            return
        }
        isShowing = false
        binding.editQuery.clearFocus()
        // Clearing the text fires the watcher while `webView` is still set; `clearMatches`
        // afterwards removes any highlights left over.
        binding.editQuery.editableText?.clear()
        webView?.clearMatches()
        // Detached last so later text changes no longer search.
        webView = null
        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, this.alpha, 0f)
        alphaAnimator.doOnEnd {
            with(alphaAnimator.target as View) {
                // `GONE` is applied only at the end so the fade-out stays visible.
                visibility = View.GONE
            }
        }
        // Mirrors `showBar`, sliding the margins from 0 to -100 px.
        val marginAnimator = ObjectAnimator.ofInt(0, -100)
        marginAnimator.setTarget(this)
        marginAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                with(layoutParams as MarginLayoutParams) {
                    val value = animation.animatedValue as Int
                    this.setMargins(value, value, value, bottomMargin)
                }
                requestLayout()
            }
        })

        val animatorSet = AnimatorSet()
        with(animatorSet) {
            duration = 100
            interpolator = FastOutLinearInInterpolator()
        }
        animatorSet.playTogether(alphaAnimator, marginAnimator)
        animatorSet.start()
    }
}
