package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Hot word slot 6 of the hot-words row: searches for that word.
 */
class SixthHotwordClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    SixthHotwordClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onHotwordClicked(5);
    }
}
