package com.ss.android.article.base.feature.main;

import android.view.View;

import com.ss.android.article.base.feature.video.PlayerEvent;

/**
 * Hides the main screen's tab bar while the player is in full screen.
 */
class VideoPlayerListener implements PlayerEvent {

    final ArticleMainActivity activity;

    VideoPlayerListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        if (activity.tabWidget != null) {
            activity.tabWidget.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }
}
