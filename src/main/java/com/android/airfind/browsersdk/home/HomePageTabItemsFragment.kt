/*
 * Shows one horizontal strip of home page entries, plus view-all and rewards buttons. The
 * PagerTabItem constructor keeps the entries in a field and the item type in the arguments Bundle.
 * onCreateView inflates the binding, then onViewCreated wires the list and the buttons. Taps on
 * entries come back through onHomePageItemClicked, which reads the url from the adapter. Because
 * binding and items are lateinit, the calls must happen in that order.
 */
package com.android.airfind.browsersdk.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.airfind.browsersdk.activity.NewBrowserActivity
import com.android.airfind.browsersdk.databinding.HomePageItemsContainerBinding
import com.android.airfind.browsersdk.tabs.TabControl

private const val KEY_ITEM_TYPE = "item_type"

class HomePageTabItemsFragment() : Fragment(), HomePageTabItemClickListener {

    /**
     * Must be set through the PagerTabItem constructor before onViewCreated reads it; otherwise
     * the lateinit access throws.
     */
    lateinit var items: List<HomePageTabItem>
    lateinit var binding:HomePageItemsContainerBinding

    constructor(data: PagerTabItem) : this() {
        items = data.items
        val args = Bundle()
        args.putParcelable(KEY_ITEM_TYPE, data.type)

        arguments = args
    }

    private fun getTabItemType(): HomePageTabItemType? {
        return arguments?.getParcelable(KEY_ITEM_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomePageItemsContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.itemList) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = HomePageTabItemAdapter(this@HomePageTabItemsFragment, items)
        }
        // Needs both a NewBrowserActivity host and a stored item type; if either is missing, the
        // tap does nothing.
        binding.viewAll.setOnClickListener {
            (activity as? NewBrowserActivity)?.let { browser ->
                getTabItemType()?.getComboView()?.let { combo -> browser.showComboView(combo) }
            }
        }
        binding.rewards.setOnClickListener {
            (activity as? NewBrowserActivity)?.let { browser ->
                browser.openRewards()
            }
        }

    }

    override fun onHomePageItemClicked(position: Int) {
        (binding.itemList.adapter as? HomePageTabItemAdapter)?.let {
            // position indexes the adapter's own list, the same one that was bound, so the url
            // opened belongs to the tapped row.
            TabControl.getInstance().openNewTabInCurrentParent(it.items[position].url)
        }
    }
}
