/*
 * Renders a tabbed pager for bookmarks and history. It inflates a tab layout and view pager, adds
 * one pager item and one tab for each enabled section (bookmarks first, then history), and links
 * them with TabLayoutMediator. The mediator gives each tab its title from the item type at the
 * same position. Nothing is added when both sections are turned off.
 */
package com.android.airfind.browsersdk.home.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.valnevio.browsersdk.R
import com.android.valnevio.browsersdk.databinding.TabsViewBinding
import com.android.airfind.browsersdk.home.HomePageFragment
import com.android.airfind.browsersdk.home.HomePageModel
import com.android.airfind.browsersdk.home.HomePageTabItemType
import com.android.airfind.browsersdk.home.PagerTabAdapter
import com.android.airfind.browsersdk.home.PagerTabItem
import com.android.airfind.browsersdk.home.api.HomePageComponent
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Renders tabs (bookmarks and history)
 */
object TabsComponentRenderer : ComponentRendererDelegate {

    override fun addToParent(component: HomePageComponent, homePageFragment: HomePageFragment,
                             homePageModel: HomePageModel,
                             parent: ViewGroup) {
        if (!homePageModel.showHistory && !homePageModel.showBookmarks) return

        val inflater = LayoutInflater.from(parent.context)
        val binding = TabsViewBinding.inflate(inflater, parent, true)
        // Tabs and items are then added in the same order, so tab i matches items[i].
        binding.tabLayout.removeAllTabs()

        // Items to display in view pager.
        val items = ArrayList<PagerTabItem>()

        // With only history enabled, history sits at position 0 and the mediator labels that tab
        // "history".
        if (homePageModel.showBookmarks) {
            binding.tabLayout.addTab(binding.tabLayout.newTab())
            items.add(PagerTabItem(HomePageTabItemType.BOOKMARK, homePageModel.bookmarks))
        }
        if (homePageModel.showHistory) {
            binding.tabLayout.addTab(binding.tabLayout.newTab())
            items.add(PagerTabItem(HomePageTabItemType.HISTORY, homePageModel.history))
        }
        // The view system won't save or restore the pager's state, and swiping is turned off, so
        // pages change only through the tabs.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = PagerTabAdapter(homePageFragment, items)
        // The title is chosen from the item type rather than the raw position, because position 0
        // can be either section.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            if (items[position].type == HomePageTabItemType.BOOKMARK) {
                tab.setText(R.string.bookmarks)
            } else {
                tab.setText(R.string.history)
            }
        }.attach()
    }
}
