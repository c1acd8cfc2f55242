package com.ss.android.article.base.feature.search;

/**
 * Opens the keyboard on the search box once the page has settled.
 */
class FocusInputRunnable implements Runnable {

    final SearchFragmentBase fragment;

    FocusInputRunnable(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.searchInput != null) {
            fragment.searchInput.requestFocus();
            fragment.showKeyboard();
        }
    }
}
