package com.ss.android.article.base.feature.history;

import android.view.View;

/**
 * The title bar back button of {@link PlayHistoryActivity}: behaves like the system back key.
 */
class BackClickListener implements View.OnClickListener {
    final PlayHistoryActivity activity;

    BackClickListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
