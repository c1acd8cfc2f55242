package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Hot word slot 3 of the hot-words row: searches for that word.
 */
class ThirdHotwordClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    ThirdHotwordClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onHotwordClicked(2);
    }
}
