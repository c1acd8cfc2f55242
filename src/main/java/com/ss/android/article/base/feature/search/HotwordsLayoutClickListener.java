package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * A tap on the hot-words row outside its words only logs the tap; it must not fall through to
 * the list behind it.
 */
class HotwordsLayoutClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    HotwordsLayoutClickListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTrackEvent("click_hotwords_area");
        }
    }
}
