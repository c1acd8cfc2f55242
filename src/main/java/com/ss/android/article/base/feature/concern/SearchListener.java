package com.ss.android.article.base.feature.concern;

import android.view.View;

/**
 * The search button of RecommendConcernActivity's header: opens the search page.
 */
class SearchListener implements View.OnClickListener {

    final RecommendConcernActivity activity;

    SearchListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSearch();
    }
}
