package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Hot word slot 4 of the hot-words row: searches for that word.
 */
class FourthHotwordClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    FourthHotwordClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onHotwordClicked(3);
    }
}
