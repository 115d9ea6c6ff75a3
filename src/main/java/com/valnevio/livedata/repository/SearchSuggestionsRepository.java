/*
 * Fetches search suggestions for a query through NetworkBoundResource, with the last parsed result
 * held in memory in place of a local store. Every call hits the network, while the previous
 * result, which may belong to an earlier query, is shown as the loading value. After a successful
 * response the raw JSON is parsed into a list of strings, stored in lastResult with its query, and
 * re-emitted as success.
 */
package com.valnevio.livedata.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valnevio.livedata.ValnevioLiveDataSdk;
import com.valnevio.livedata.api.ValnevioLiveDataApiService;
import com.valnevio.livedata.api.ApiAdapter;
import com.valnevio.livedata.api.ApiResponse;
import com.valnevio.livedata.api.Resource;
import com.valnevio.livedata.dao.SearchSuggestionsResponse;
import com.valnevio.livedata.tools.AppExecutors;
import com.valnevio.livedata.tools.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsRepository {

    public static final int THRESHOLD = 2;

    private Context context;
    private AppExecutors appExecutors;
    private ValnevioLiveDataApiService apiService;
    private String lastSearch;
    private JsonElement lastResponse;
    private SearchSuggestionsResponse lastResult;

    /**
     * Each instance keeps its own lastResult, so suggestions carry over only between calls on the
     * same repository.
     */
    public static SearchSuggestionsRepository newInstance() {
        return new SearchSuggestionsRepository(
                ValnevioLiveDataSdk.getContext(),
                ValnevioLiveDataSdk.getExecutors(),
                new ApiAdapter().provideValnevioCommonApiService());
    }

    private SearchSuggestionsRepository(Context context, AppExecutors appExecutors, ValnevioLiveDataApiService apiService) {
        this.context = context;
        this.appExecutors = appExecutors;
        this.apiService = apiService;
    }

    public LiveData<Resource<SearchSuggestionsResponse>> getSearchSuggestions(final String query) {
        // The latest query asked for; each saved result is labelled with the query it answers.
        lastSearch = query;
        NetworkBoundResource<SearchSuggestionsResponse, JsonElement> suggestionSource = new NetworkBoundResource<SearchSuggestionsResponse, JsonElement>(appExecutors) {
            @Override
            protected void saveCallResult(JsonElement item) {
                List<String> list = parseSuggestionsResp(item);
                // Runs on the disk IO executor; the field is then read by loadFromDb on the main
                // thread.
                lastResult = new SearchSuggestionsResponse(query, list);
            }

            @Override
            protected boolean shouldFetch(Resource<SearchSuggestionsResponse> data) {
                // Suggestions are never served from memory alone.
                return true;
            }

            @Override
            protected LiveData<Resource<SearchSuggestionsResponse>> loadFromDb() {
                MutableLiveData<Resource<SearchSuggestionsResponse>> data = new MutableLiveData<>();
                // Returns a fresh LiveData holding whatever lastResult is at call time: the
                // earlier result before the fetch, the new one after saveCallResult.
                data.setValue(Resource.success(lastResult));
                return data;
            }

            @Override
            protected LiveData<ApiResponse<JsonElement>> createCall() {
                return apiService.getSearchSuggestion(query, Utils.getLocaleString());
            }

        };

        return suggestionSource.asLiveData();
    }


    /**
     * Accepts a top-level array whose second element is an array of suggestions. For example,
     * ["ca", ["cat", "car", {}]] yields [cat, car], because non-primitive entries are skipped. Any
     * other shape, including null, yields an empty list, never null.
     */
    private static List<String> parseSuggestionsResp(JsonElement resp) {
        List<String> list = new ArrayList<>();
        if (resp != null && resp.isJsonArray()) {
            JsonArray jarr = resp.getAsJsonArray();
            if (jarr.size() > 1 && jarr.get(1).isJsonArray()) {
                JsonArray arr = jarr.get(1).getAsJsonArray();
                for (int i = 0; i < arr.size(); i++) {
                    JsonElement e = arr.get(i);
                    if (e.isJsonPrimitive()) {
                        list.add(e.getAsString());
                    }
                }
            }
        }
        return list;
    }

}
