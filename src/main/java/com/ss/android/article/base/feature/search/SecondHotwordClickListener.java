package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Hot word slot 2 of the hot-words row: searches for that word.
 */
class SecondHotwordClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    SecondHotwordClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onHotwordClicked(1);
    }
}
