/*
 * Drives the browser's address bar view. Once inflated, it wires the address field, whose typed or
 * picked text becomes a URL or search URL loaded into TabControl's current tab. Most of its
 * buttons hand off to the hosting NewBrowserActivity. Callers push state back in through
 * setDisplayUrl, setTabCount and setProgress. The bar is also its own suggestion listener, so
 * suggestion taps and arrow taps come back here.
 */
package com.android.airfind.browsersdk;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.airfind.browsersdk.activity.NewBrowserActivity;
import com.android.airfind.browsersdk.tabs.TabControl;
import com.android.airfind.browsersdk.tabs.TabModel;
import com.android.airfind.browsersdk.util.ActivityResult;
import com.android.airfind.browsersdk.util.ConfigurationHelper;
import com.android.airfind.browsersdk.util.Layouts;
import com.android.valnevio.browsersdk.databinding.PrivacyTitleBarNavBinding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The title bar shown over a web page: the page's address (typing an address or a term there
 * loads it in the current tab), clear, refresh, the tab count that opens the tab switcher, voice
 * search and the overflow menu.
 */
public class NavigationBarPhone extends LinearLayout implements SuggestionsAdapter.CompletionListener {
    /**
     * Set in onFinishInflate; every method that touches it assumes inflation has finished.
     */
    private PrivacyTitleBarNavBinding binding;
    /**
     * Stays null until setProgressBar is called, and setProgress does nothing until then.
     */
    private ProgressBar progressBar;

    public NavigationBarPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = PrivacyTitleBarNavBinding.bind(this);
        binding.titleBg.setBackgroundColor(Layouts.getTabBarBackground(getContext()));
        binding.url.setAdapter(new SuggestionsAdapter(getContext(), this));
        // Only the keyboard's Go action loads the text; returning false for other actions leaves
        // them to the default handling.
        binding.url.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                setSearchTerm(view.getText().toString(), null, "browser-type");
                return true;
            }
            return false;
        });
        binding.btnClear.setOnClickListener(v -> binding.url.getEditableText().clear());
        binding.btnRefresh.setOnClickListener(v -> {
            TabModel tab = TabControl.getInstance().getCurrentTab();
            if (tab != null && tab.getWebView() != null) {
                tab.getWebView().reload();
            }
        });
        binding.btnTabSwitcher.setOnClickListener(v -> activity().openTabs());
        binding.more.setOnClickListener(v -> activity().showMenu(v));
        binding.voice.setOnClickListener(v -> activity().startActivityForResult(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH),
                ActivityResult.VOICE_RESULT));
    }

    /**
     * Assumes the view was inflated with a NewBrowserActivity as its context; the cast in the
     * click handlers fails otherwise.
     */
    private NewBrowserActivity activity() {
        return (NewBrowserActivity) getContext();
    }

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // The bar shows while loading and hides once progress reaches 100: 40 leaves it
            // visible, 100 hides it.
            progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    public void setDisplayUrl(String url) {
        // False keeps the field from filtering, so showing the page address does not fetch
        // suggestions.
        binding.url.setText(url, false);
    }

    public void setTabCount(int count) {
        binding.tabSwitcher.setText(String.valueOf(count));
    }

    /**
     * Loads the term in the current tab: an address as it is (https when it has no scheme), any
     * other term as a search. An empty term loads nothing.
     *
     * @param extra the chosen suggestion's extra data, if any
     * @param type  where the term came from, e.g. "browser-type" or "browser-suggest"
     */
    public void setSearchTerm(String term, String extra, String type) {
        String url = toUrl(term.trim());
        TabModel tab = TabControl.getInstance().getCurrentTab();
        // A null URL (blank text or an encoding failure) or no current tab ends the call without
        // loading anything.
        if (url == null || tab == null) {
            return;
        }
        tab.loadUrl(url);
    }

    private static String toUrl(String term) {
        if (term.isEmpty()) {
            return null;
        }
        if (URLUtil.isNetworkUrl(term) || URLUtil.isAboutUrl(term)) {
            return term;
        }
        if (!term.contains(" ") && Patterns.WEB_URL.matcher(term).matches()) {
            return "https://" + term;
        }
        try {
            // Anything else is a search: "red shoes" is form-encoded to "red+shoes" in the
            // configured encoding and put in place of {searchTerms}.
            return ConfigurationHelper.getSearchUrl()
                    .replace("{searchTerms}", URLEncoder.encode(term, ConfigurationHelper.getEncoding()));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public void onSearch(String txt) {
        // True starts filtering, so copying a suggestion into the field fetches suggestions for
        // it; the cursor then moves to the end.
        binding.url.setText(txt, true);
        binding.url.setSelection(binding.url.getText().length());
    }

    @Override
    public void onSelect(String txt, int type, String extra) {
        setSearchTerm(txt, extra, "browser-suggest");
    }
}
