/*
 * Shows the tab switcher as a full-screen overlay added to the activity's content view. While it
 * is open, an adapter follows TabControl's tab list through LiveData, and each card can switch to
 * or close its tab. Closing the overlay, whether by its back button, the system back key, a card
 * tap or a new tab, detaches the observer and removes the view. A non-null navScreen is the sole
 * sign that the overlay is open.
 */
package com.android.airfind.browsersdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabModel;
import com.android.airfind.browsersdk.util.Layouts;
import com.android.airfind.browsersdk.util.TabScreenshotUtil;
import com.android.valnevio.browsersdk.databinding.NavScreenBinding;
import com.android.valnevio.browsersdk.databinding.NavTabViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone UI: the tab switcher (nav screen) opens over the whole screen.
 */
public class PhoneUi extends BaseUi {
    /**
     * Non-null exactly while the switcher is attached; openTabs sets it and closeTabs clears it.
     */
    private NavScreenBinding navScreen;

    public PhoneUi(Activity activity) {
        super(activity);
    }

    /**
     * Shows the tab switcher: a card per open tab; tapping one shows it, its close button closes it.
     */
    @Override
    public void openTabs() {
        // A second call while the switcher is open does nothing, so overlays and observers never
        // stack.
        if (navScreen != null) {
            return;
        }
        navScreen = NavScreenBinding.inflate(activity.getLayoutInflater(), contentView(), true);
        navScreen.getRoot().setBackgroundColor(Layouts.getNavScreenBackground(activity));
        navScreen.btnBack.setOnClickListener(v -> closeTabs());
        navScreen.newtab.setOnClickListener(v -> {
            // Closing comes first, so the overlay and its observer are gone before TabControl
            // opens the tab.
            closeTabs();
            TabControl.getInstance().openNewTab(null, -1L);
        });
        navScreen.more.setOnClickListener(this::showMenu);
        TabsAdapter adapter = new TabsAdapter();
        navScreen.tabsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        navScreen.tabsRecycler.setAdapter(adapter);
        // The activity is the lifecycle owner, so updates arrive only while it is started and stop
        // when it is destroyed; the adapter receives the whole list each time.
        TabControl.getInstance().tabsLiveData().observe(activity, adapter::setTabs);
    }

    private void closeTabs() {
        if (navScreen != null) {
            // Detaches the adapter's observer before the view goes, so a later tab change does not
            // rebind a removed list.
            TabControl.getInstance().tabsLiveData().removeObservers(activity);
            contentView().removeView(navScreen.getRoot());
            navScreen = null;
        }
    }

    @Override
    public boolean onBackKey() {
        // While the switcher is open, back only closes it and reports the key as handled.
        if (navScreen != null) {
            closeTabs();
            return true;
        }
        return super.onBackKey();
    }

    private class TabsAdapter extends RecyclerView.Adapter<TabViewHolder> {
        private final List<TabModel> tabs = new ArrayList<>();

        void setTabs(List<TabModel> tabs) {
            // Copies the list into the adapter's own and rebinds everything, since no per-item
            // change is computed.
            this.tabs.clear();
            this.tabs.addAll(tabs);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabViewHolder(NavTabViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            TabModel tab = tabs.get(position);
            NavTabViewBinding binding = holder.binding;
            // Falls back from title to address to the home-page string, so a tab with neither
            // shows that label.
            binding.title.setText(tab.getTitle() != null ? tab.getTitle()
                    : tab.getUrl() != null ? tab.getUrl() : activity.getString(com.android.valnevio.browsersdk.R.string.home_page));
            binding.title.setTextColor(Layouts.getTabTitleColor(activity));
            binding.tabView.setImageBitmap(TabScreenshotUtil.loadScreenshot(activity, tab));
            binding.main.setOnClickListener(v -> {
                closeTabs();
                TabControl.getInstance().switchToTab(tab);
            });
            binding.closetab.setOnClickListener(v -> TabControl.getInstance().closeTab(tab));
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }

    private static class TabViewHolder extends RecyclerView.ViewHolder {
        final NavTabViewBinding binding;

        TabViewHolder(NavTabViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
