package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * Shows the offline guide tip (posted with a delay by showOfflineGuide).
 */
class OfflineGuideShowTask implements Runnable {

    final ArticleMainActivity activity;

    OfflineGuideShowTask(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.offlineGuideView != null && !activity.isFinishing()) {
            activity.offlineGuideView.setVisibility(View.VISIBLE);
        }
    }
}
