package com.ss.android.article.base.feature.concern;

import android.view.View;

/**
 * The back button of RecommendConcernActivity's header: leaves the page.
 */
class BackIconListener implements View.OnClickListener {

    final RecommendConcernActivity activity;

    BackIconListener(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
