package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * A tap on the search box shows the keyboard and the suggestion list again.
 */
class SearchInputClickListener implements View.OnClickListener {

    final SearchFragmentBase fragment;

    SearchInputClickListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showKeyboard();
        if (fragment.suggestionAdapter != null && fragment.suggestionAdapter.getCount() > 0) {
            fragment.searchInput.showDropDown();
        }
    }
}
