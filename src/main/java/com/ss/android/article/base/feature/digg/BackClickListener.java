package com.ss.android.article.base.feature.digg;

import android.view.View;

/**
 * The title bar back button of {@link DiggActivity}: behaves like the system back key.
 */
class BackClickListener implements View.OnClickListener {
    final DiggActivity activity;

    BackClickListener(DiggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
