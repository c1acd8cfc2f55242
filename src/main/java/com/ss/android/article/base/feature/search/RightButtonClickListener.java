package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * The search button of the search bar searches for what was typed.
 */
class RightButtonClickListener implements View.OnClickListener {

    final SearchFragmentBase fragment;

    RightButtonClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doSearchKeyword(fragment.searchInput.getText().toString().trim());
    }
}
