package com.ss.android.article.base.feature.concern;

import android.view.View;

/**
 * The add button of MyConcernDetailActivity's header: opens the recommended accounts page.
 */
class AddListener implements View.OnClickListener {

    final MyConcernDetailActivity activity;

    AddListener(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRecommendPage();
    }
}
