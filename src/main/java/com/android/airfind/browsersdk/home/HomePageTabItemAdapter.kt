/*
 * Feeds a fixed list of HomePageTabItem entries into a RecyclerView. Each view holder is created
 * with the shared click listener, so taps report back to whoever supplied the listener. Binding
 * passes the entry at the adapter position to the holder.
 */
package com.android.airfind.browsersdk.home

import com.android.valnevio.browsersdk.home.HomePageItemViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class HomePageTabItemAdapter(
    private val homePageTabItemClickListener: HomePageTabItemClickListener,
    val items: List<HomePageTabItem>
) : RecyclerView.Adapter<HomePageItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomePageItemViewHolder {
        Timber.d("Create homePageTabItem")
        return HomePageItemViewHolder.create(parent, homePageTabItemClickListener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HomePageItemViewHolder, position: Int) {
        Timber.d("Bind homePageTabItem: ${items[position]}")
        holder.bind(items[position])
    }
}
