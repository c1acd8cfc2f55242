package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * The clear button of the search box empties it.
 */
class CancelButtonClickListener implements View.OnClickListener {

    final SearchFragmentBase fragment;

    CancelButtonClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearInput();
    }
}
