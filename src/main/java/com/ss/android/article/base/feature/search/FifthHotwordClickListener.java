package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Hot word slot 5 of the hot-words row: searches for that word.
 */
class FifthHotwordClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    FifthHotwordClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onHotwordClicked(4);
    }
}
