package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Hot word slot 1 of the hot-words row: searches for that word.
 */
class FirstHotwordClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    FirstHotwordClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onHotwordClicked(0);
    }
}
