package com.ss.android.article.base.feature.concern;

import android.view.View;

/**
 * The back button of MyConcernDetailActivity's header: leaves the page.
 */
class BackListener implements View.OnClickListener {

    final MyConcernDetailActivity activity;

    BackListener(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
