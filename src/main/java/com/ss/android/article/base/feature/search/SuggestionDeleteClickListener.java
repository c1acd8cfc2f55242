package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * The delete icon of a history row removes that word (the row collapses away).
 */
class SuggestionDeleteClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;
    private final int position;

    SuggestionDeleteClickListener(SearchSuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View row = v.getParent() instanceof View ? (View) v.getParent() : v;
        adapter.deleteItem(row, position);
    }
}
