package com.ss.android.article.base.feature.main;

import android.view.View;

import com.ss.android.article.base.feature.video.PlayerEvent;

/**
 * Hides the main screen's tab bar while the player is in full screen, and while the video page is
 * open: the page's attach makes its holder fill the window, and the page lays itself out for it.
 */
class VideoPlayerListener implements PlayerEvent {

    final ArticleMainActivity activity;

    VideoPlayerListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        if (activity.tabWidget != null) {
            boolean pageOpen = activity.videoDetailController != null && activity.videoDetailController.isShowing();
            activity.tabWidget.setVisibility(fullScreen || pageOpen ? View.GONE : View.VISIBLE);
        }
    }
}
