package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * A tap on a suggestion or history row searches for its word.
 */
class SuggestionClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;
    private final int position;

    SuggestionClickListener(SearchSuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onSuggestionClicked(adapter.getSuggestion(position), position);
    }
}
