/*
 * Feeds a RecyclerView from the adapter's own list of offers. setAppRecommendations replaces that
 * list and redraws every row. onBindViewHolder passes each item to its holder, and getItem maps a
 * tapped position back to its offer. Every holder gets the same image size and listener.
 */
package com.android.valnevio.browsersdk.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.valnevio.browsersdk.R
import com.android.valnevio.browsersdk.home.AppOfferItem

class AppRecommendationsAdapter(
    private val imgSize: Int,
    private val appRecommendationItemClickListener: AppRecommendationItemClickListener
) :
    RecyclerView.Adapter<AppRecommendationViewHolder>() {

    /**
     * The caller's list is copied in, so later changes to it show only after the next
     * setAppRecommendations call.
     */
    private val appRecommendations: MutableList<AppOfferItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppRecommendationViewHolder {
        return AppRecommendationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.rec_item_layout,
                parent,
                false
            ), appRecommendationItemClickListener, imgSize
        )
    }

    override fun getItemCount(): Int = appRecommendations.size

    override fun onBindViewHolder(holder: AppRecommendationViewHolder, position: Int) {
        holder.bind(appRecommendations[position])
    }

    fun getItem(position: Int): AppOfferItem = appRecommendations[position]

    fun setAppRecommendations(recommendations: List<AppOfferItem>) {
        // Clearing first means an empty input leaves zero rows. notifyDataSetChanged rebinds every
        // row because no per-item diff is made.
        appRecommendations.clear()
        appRecommendations.addAll(recommendations)
        notifyDataSetChanged()
    }
}
