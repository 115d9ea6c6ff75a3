/*
 * Provides a compact search screen: each edit asks SuggestionsAdapter for up to 25 suggestions,
 * shown in the list. Pressing Go or choosing a suggestion calls searchForItem, which starts
 * NewBrowserActivity with the query and a search type, browser-type for typed text and
 * browser-suggest for a chosen suggestion. The adapter can also call onSearch to put a term back
 * into the box for further editing.
 */
package com.android.airfind.browsersdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.valnevio.browsersdk.R;
import com.android.airfind.browsersdk.SuggestionsAdapter;

public class WidgetSearchActivity extends AppCompatActivity implements SuggestionsAdapter.CompletionListener {

    private SuggestionsAdapter suggestionsAdapter;

    private EditText currentEditBox;

    private TextView.OnEditorActionListener editorAction = (view, actionId, keyEvent) -> {
        // Only the Go action is consumed; any other action returns false and keeps its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            searchForItem(view.getText().toString(), "browser-type", "");
            return true;
        }

        return false;
    };

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Every change, including clearing the box, sends the current text to the adapter.
            suggestionsAdapter.querySuggestions(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compact_search_layout);

        suggestionsAdapter = new SuggestionsAdapter(this, this);
        suggestionsAdapter.setMaxResults(25);

        // Shows the search bar and wires the text box, its listeners and the clear button.
        enableSearchProvider(R.id.search_bar, R.id.searchbar_text, R.id.searchbar_clear_text);


        ((ListView) findViewById(R.id.lv_suggestions)).setAdapter(suggestionsAdapter);
    }

    private void enableSearchProvider(int searchBarId, int editTextId, int clearButtonId) {
        findViewById(searchBarId).setVisibility(View.VISIBLE);

        currentEditBox = findViewById(editTextId);
        currentEditBox.addTextChangedListener(textWatcher);
        currentEditBox.setOnEditorActionListener(editorAction);
        currentEditBox.requestFocus();

        // Clearing goes through the text watcher, so the suggestions are queried again with empty
        // text.
        findViewById(clearButtonId).setOnClickListener(view -> currentEditBox.getEditableText().clear());
    }

    @Override
    public void onSearch(String term) {
        currentEditBox.setText(term);

        // The cursor moves to the end only for a non-empty term; a null or empty term just sets
        // the text.
        if (term != null && !term.isEmpty()) {
            currentEditBox.setSelection(term.length());
        }
    }

    @Override
    public void onSelect(String term, int type, String extra) {
        // The suggestion's extra goes out as the searchExtra; typed searches send an empty extra
        // instead.
        searchForItem(term, "browser-suggest", extra);
    }

    /**
     * The query goes out as the searchQuery extra. NEW_TASK with CLEAR_TASK discards any existing
     * browser task, and finish removes this screen.
     */
    private void searchForItem(String query, String searchType, String extra) {
        Intent intent = new Intent(this, NewBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("searchAction");
        intent.putExtra("searchQuery", query);
        intent.putExtra("searchType", searchType);
        intent.putExtra("searchExtra", extra);
        startActivity(intent);
        finish();
    }
 }
