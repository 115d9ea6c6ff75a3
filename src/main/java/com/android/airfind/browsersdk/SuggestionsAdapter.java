/*
 * Supplies search suggestions to an autocomplete field. Filtering calls performFiltering on a
 * background thread, which makes a blocking HTTP request to the configured suggestion address and
 * parses a JSON array from the response. publishResults then swaps the new list in on the UI
 * thread and redraws. Rows report back through CompletionListener: tapping the row selects the
 * suggestion, and tapping the arrow copies it for editing.
 */
package com.android.airfind.browsersdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.airfind.browsersdk.util.ConfigurationHelper;
import com.android.valnevio.browsersdk.databinding.SuggestionItemBinding;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Search suggestions for typed text, fetched from the suggestion backend while filtering. A tap on
 * a suggestion selects it; its arrow copies it into the search box.
 */
public class SuggestionsAdapter extends BaseAdapter implements Filterable {

    /**
     * Implemented by the address bar, where onSearch puts text in the field and onSelect loads it.
     */
    public interface CompletionListener {
        void onSearch(String txt);

        void onSelect(String txt, int type, String extra);
    }

    /**
     * One client is shared by all instances, so its connection pool is reused across queries.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final CompletionListener listener;
    private List<String> suggestions = Collections.emptyList();
    /**
     * No cap unless setMaxResults lowers it; fetch stops adding once the cap is reached.
     */
    private int maxResults = Integer.MAX_VALUE;

    public SuggestionsAdapter(Context context, CompletionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void querySuggestions(CharSequence text) {
        getFilter().filter(text);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row by binding to it instead of inflating a new one.
        SuggestionItemBinding binding = convertView == null
                ? SuggestionItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : SuggestionItemBinding.bind(convertView);
        String suggestion = getItem(position);
        binding.text1.setText(suggestion);
        binding.text2.setVisibility(View.GONE);
        binding.getRoot().setOnClickListener(v -> listener.onSelect(suggestion, 0, null));
        binding.icon2.setOnClickListener(v -> listener.onSearch(suggestion));
        return binding.getRoot();
    }

    /**
     * The suggestion backend's address for the text; the "backend.url" setting replaces its host.
     */
    private static String suggestUrl(String text) throws Exception {
        String encoding = ConfigurationHelper.getEncoding();
        return ConfigurationHelper.getSuggestUri()
                .replaceFirst("^https://[^/]+/", System.getProperty("backend.url", "$0"))
                .replace("{searchTerms}", URLEncoder.encode(text, encoding))
                .replace("{language}", Locale.getDefault().getLanguage())
                .replace("{clientId}", URLEncoder.encode(String.valueOf(ValnevioConfigurationSdk.getClientId()), encoding))
                .replace("{affiliateId}", URLEncoder.encode(String.valueOf(ValnevioConfigurationSdk.getAffiliateId()), encoding));
    }

    /**
     * Reads the second element of the backend's answer, ["text", ["suggestion", ...]].
     */
    private List<String> fetch(String text) {
        List<String> result = new ArrayList<>();
        // Blocking call that runs inside performFiltering, off the UI thread; try-with-resources
        // closes the response on every path.
        try (Response response = client.newCall(new Request.Builder().url(suggestUrl(text)).build()).execute()) {
            JSONArray suggestions = new JSONArray(response.body().string()).getJSONArray(1);
            // With maxResults 3 and ten suggestions, the loop stops after three.
            for (int i = 0; i < suggestions.length() && result.size() < maxResults; i++) {
                result.add(suggestions.getString(i));
            }
        } catch (Exception e) {
            Timber.w(e, "Suggestions for %s", text);
        }
        return result;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Null or blank text yields an empty list without a request.
            List<String> found = constraint == null || constraint.toString().trim().isEmpty()
                    ? Collections.emptyList() : fetch(constraint.toString().trim());
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the list wholesale on the UI thread, an empty result included.
            suggestions = (List<String>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text the field inserts when a suggestion is chosen.
            return (String) resultValue;
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }
}
