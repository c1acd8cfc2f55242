package com.ss.android.article.base.feature.main;

import android.content.DialogInterface;

/**
 * Told when the pull-to-refresh guide goes away by itself; the main screen then closes it as a
 * user dismissal.
 */
class PlayerCallback implements DialogInterface.OnDismissListener {

    final ArticleMainActivity activity;

    PlayerCallback(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onGuideDismiss();
    }
}
