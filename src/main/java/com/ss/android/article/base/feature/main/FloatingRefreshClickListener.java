package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * The floating "new videos" layer: a tap refreshes the video list.
 */
class FloatingRefreshClickListener implements View.OnClickListener {

    final ArticleMainActivity activity;

    FloatingRefreshClickListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onVideoNeedsRefresh();
    }
}
