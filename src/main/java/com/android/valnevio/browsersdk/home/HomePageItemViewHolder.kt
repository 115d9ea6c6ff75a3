/*
 * Binds one home page entry to a RecyclerView row that shows the entry's text and a first-letter
 * placeholder, then fetches the site's icon asynchronously through WebsiteIconFinder and Glide.
 * Clicks are reported by adapter position to the listener given at construction. The row's tag
 * holds the last bound image URL, so rebinding with the same URL keeps the current image instead
 * of clearing it. Glide's callbacks switch visibility between the placeholder and the loaded
 * image.
 */
package com.android.valnevio.browsersdk.home

import com.android.airfind.browsersdk.home.HomePageTabItem
import com.android.airfind.browsersdk.home.HomePageTabItemClickListener
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.airfind.browsersdk.BrowserSdk
import com.android.valnevio.browsersdk.databinding.HomePageItemBinding
import com.android.airfind.browsersdk.util.Utils
import com.android.valnevio.browsersdk.util.WebsiteIconFinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * RecyclerView ViewHolder that handles the binding and initialization of an item of the home page.
 */
class HomePageItemViewHolder(
  view: View,
  homePageTabItemClickListener: HomePageTabItemClickListener,
  val binding: HomePageItemBinding,
) : RecyclerView.ViewHolder(view) {

  init {
    view.setOnClickListener {
      // Ignores clicks while the row has no adapter position, such as during removal, when
      // adapterPosition is NO_POSITION (-1).
      if (adapterPosition != RecyclerView.NO_POSITION) {
        homePageTabItemClickListener.onHomePageItemClicked(adapterPosition)
      }
    }
  }

  fun bind(
    homePageTabItem: HomePageTabItem,
  ) {
    homePageTabItem.also {
      binding.itemText.text = it.text
      // The placeholder letter is set on every bind, even when an image later hides it.
      binding.noFavIcon.text = Utils.getFirstLetterFromDomain(Uri.parse(it.url))

      // Only reset the shown image when the item's image url differs from the previous one.
      if (itemView.tag != it.imageUrl) {
        binding.itemImage.setImageDrawable(null)
        binding.itemImage.visibility = View.GONE
        binding.noFavIcon.visibility = View.VISIBLE
      }

      // Stored after the comparison above, so the next bind compares against this item's URL.
      itemView.tag = it.imageUrl

      // The callback may run later; into(itemImage) replaces any earlier Glide request still
      // pending on that view.
      WebsiteIconFinder.instance
        .websiteIconUrl(homePageTabItem.url) { imageUrl: String? ->
          Glide.with(BrowserSdk.context)
            .load(imageUrl)
            .listener(object : RequestListener<Drawable> {

              override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
              ): Boolean {
                binding.noFavIcon.visibility = View.VISIBLE
                binding.itemImage.visibility = View.GONE
                // Returning false lets Glide continue its default failure handling on the target.
                return false
              }

              override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
              ): Boolean {
                binding.noFavIcon.visibility = View.GONE
                binding.itemImage.visibility = View.VISIBLE
                // Returning false lets Glide set the drawable into itemImage itself.
                return false
              }
            })
            .into(binding.itemImage)
        }
    }
  }

  companion object {
    fun create(
      container: ViewGroup,
      homePageTabItemClickListener: HomePageTabItemClickListener,
    ): HomePageItemViewHolder {
      // Inflated against the container, so the root's layout attributes from XML are applied.
      val binding = HomePageItemBinding.inflate(LayoutInflater.from(container.context), container, false)
      return HomePageItemViewHolder(binding.root, homePageTabItemClickListener, binding)
    }
  }
}
