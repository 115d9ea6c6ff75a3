/*
 * Renders a `News` block into a caller-supplied `NewsLayoutBinding` rather than into its own
 * children. `setNews` stores the news in `data`, fills the header, and inflates one item row per
 * article. Each row gets its title, author, relative time, sponsored marker, click handler and
 * thumbnail, and it reports its impression. After the rows, the block-level impression is sent.
 * `data` is uninitialized until `setNews` runs, so reading it earlier throws.
 */
package com.android.airfind.browsersdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.android.airfind.browsersdk.BrowserSdk
import com.android.valnevio.browsersdk.databinding.NewsItemBinding
import com.android.valnevio.browsersdk.databinding.NewsLayoutBinding
import com.android.airfind.browsersdk.home.repository.News
import com.android.airfind.browsersdk.tabs.TabControl
import com.android.valnevio.browsersdk.work.ImpressionsWork
import com.bumptech.glide.Glide

class NewsView : LinearLayout {

    lateinit var data: News

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    fun setNews(news: News, binding: NewsLayoutBinding) {
        data = news

        // Existing rows are cleared so a repeated call replaces the list instead of appending to
        // it.
        binding.newsList.removeAllViews()
        binding.newsCategory.setText(news.category)
        // Attribution is shown only when `attribution` equals this exact literal.
        binding.newsAttribution.visibility = if (news.attribution ==
            "ms"
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        news.articles.forEach {
            // `attachToRoot` is false because the row is attached explicitly by `addView` below.
            val newsItemBinding = NewsItemBinding
                .inflate(LayoutInflater.from(context), binding.newsList, false)
            newsItemBinding.textTitle.setText(it.title)
            newsItemBinding.newsProvider.setText(it.author)
            newsItemBinding.time.setText(it.publishTime.toAgoString())
            newsItemBinding.sponsored.visibility = if (it.promoted) {
                View.VISIBLE
            } else {
                View.GONE
            }
            newsItemBinding.root.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the article's `clickURL` in a new tab.
                    TabControl.getInstance().openNewTab(it.clickURL, -1L)
                }

            })

            // Impressions are sent each time `setNews` runs, whether or not the row is ever seen,
            // so binding twice reports twice. Articles without an impression URL are skipped.
            if (false == it.impressionURL.isNullOrEmpty()) {
                ImpressionsWork.sendImpressionUrl(it.impressionURL, it.id)
            }
            binding.newsList.addView(newsItemBinding.root)

            // Glide is tied to `BrowserSdk.context` rather than to this view.
            Glide.with(BrowserSdk.context)
                .load(it.thumbnailURL)
                .into(newsItemBinding.imgAvatar)
        }
        // The block impression is sent once, after every article row has been added, and without
        // an id.
        if (false == news.impressionURL.isNullOrEmpty()) {
            ImpressionsWork.sendImpressionUrl(news.impressionURL)
        }
    }
}
