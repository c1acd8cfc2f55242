package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * The back button of the search bar leaves the search page.
 */
class BackArrowClickListener implements View.OnClickListener {

    final SearchFragmentBase fragment;

    BackArrowClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitSearch();
    }
}
