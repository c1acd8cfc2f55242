package com.ss.android.article.base.feature.search;

/**
 * Logs each time the suggestion list drops down.
 */
class SuggestionShowListener implements SSAutoCompleteTextView.OnShowListener {

    final SearchFragmentBase fragment;

    SuggestionShowListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.onTrackEvent("show_suggestion");
    }
}
