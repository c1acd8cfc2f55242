package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * The close button of the offline guide tip.
 */
class OfflineGuideCloseListener implements View.OnClickListener {

    final ArticleMainActivity activity;

    OfflineGuideCloseListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideOfflineGuide();
    }
}
