/*
 * Handles taps on the footer row of SearchSuggestionAdapter by reading and changing that adapter's
 * package-visible fields directly, then refreshing the list. The adapter creates one instance and
 * attaches it to every footer row it draws.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

import com.ss.android.common.event.EventLogger;

class FooterClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter mAdapter;

    FooterClickListener(SearchSuggestionAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (!mAdapter.showAllHistory) {
            if (mAdapter.listener != null) {
                mAdapter.listener.onClearHistory();
            }
            EventLogger.onEvent(mAdapter.context, "history_keyword", "empty");
        } else {
            if (mAdapter.allSuggestions != null && mAdapter.allSuggestions.size() > 0 && mAdapter.suggestions != null) {
                mAdapter.suggestions.clear();
                mAdapter.suggestions.addAll(mAdapter.allSuggestions);
            }
            // The flag was true on this branch, so it becomes false, and the next footer tap asks
            // the listener to clear history.
            mAdapter.showAllHistory = !mAdapter.showAllHistory;
            EventLogger.onEvent(mAdapter.context, "history_keyword", "load_more");
        }
        mAdapter.notifyDataSetChanged();
    }
}
