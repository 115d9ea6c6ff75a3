package com.android.airfind.browsersdk.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter with one [HomePageTabItemsFragment] per [PagerTabItem], in list order.
 */
class PagerTabAdapter(fragment: Fragment, private val items: List<PagerTabItem>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = HomePageTabItemsFragment(items[position])
}
