package com.ss.android.article.base.feature.search;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.app.db.ArticleDbHelper;

/**
 * Confirming "clear history" empties the search history and the list showing it.
 */
class ClearHistoryPositiveListener implements DialogInterface.OnClickListener {

    final SearchFragmentBase fragment;

    ClearHistoryPositiveListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArticleDbHelper.getInstance(fragment.getContext()).enqueueClearSearchWords(fragment.getHistoryCount());
        if (fragment.suggestionAdapter != null) {
            // Filtering an empty input reloads the (now empty) history.
            fragment.suggestionAdapter.getFilter().filter("");
        }
        fragment.onTrackEvent("clear_history");
        dialog.dismiss();
    }
}
