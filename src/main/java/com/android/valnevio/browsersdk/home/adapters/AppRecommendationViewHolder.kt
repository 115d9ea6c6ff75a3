/*
 * Holds one recommendation row. The constructor sets the image to a square of size pixels and
 * sends row taps to the listener. bind then loads the thumbnail with Glide and sets the title
 * text. AppRecommendationsAdapter creates these holders and calls bind for each position shown.
 */
package com.android.valnevio.browsersdk.home.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.airfind.browsersdk.BrowserSdk
import com.android.valnevio.browsersdk.R
import com.android.valnevio.browsersdk.home.AppOfferItem
import com.android.valnevio.browsersdk.work.parseUrlPath
import com.bumptech.glide.Glide

class AppRecommendationViewHolder(
    itemView: View, private val appRecommendationItemClickListener: AppRecommendationItemClickListener,
    val size: Int
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The !! makes construction fail at once if the inflated layout lacks rec_image or rec_title.
     */
    val image: ImageView = itemView.findViewById<ImageView>(R.id.rec_image)!!
    val title: TextView = itemView.findViewById<TextView>(R.id.rec_title)!!

    init {
        image.layoutParams.width = size
        image.layoutParams.height = size
        itemView.setOnClickListener {
            // While a row is being removed or is not yet laid out, adapterPosition is NO_POSITION,
            // so a tap in that window is dropped instead of reporting -1.
            if (adapterPosition != RecyclerView.NO_POSITION)
                appRecommendationItemClickListener.onAppRecommendationClicked(adapterPosition)
        }
    }


    fun bind(appOffer: AppOfferItem) {
        Glide.with(BrowserSdk.context).load(appOffer.productThumbnailURL.parseUrlPath())
            .into(image)
        title.text = appOffer.title

    }
}
