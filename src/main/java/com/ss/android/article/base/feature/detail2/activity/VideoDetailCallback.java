package com.ss.android.article.base.feature.detail2.activity;

import com.ss.android.article.base.feature.video.VideoController;

/**
 * What the detail page's player does around its one video: at the end it leaves full screen and
 * stays on the completion screen (there is no next video), and while the player is touched the
 * swipe-back gesture is off, so seeking never closes the page.
 */
class VideoDetailCallback implements VideoController.FullscreenHandler {

    final NewDetailActivity activity;

    VideoDetailCallback(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayComplete() {
        VideoController controller = VideoController.getInstance();
        if (controller.isFullScreen()) {
            controller.exitFullScreen(false);
        }
    }

    @Override
    public boolean hasNextVideo() {
        return false;
    }

    @Override
    public void onTouchChanged(boolean touching) {
        activity.setSwipeBackEnabled(!touching);
    }

    @Override
    public void playNext() {
        onPlayComplete();
    }
}
