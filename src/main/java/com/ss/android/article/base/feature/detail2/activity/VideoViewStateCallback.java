package com.ss.android.article.base.feature.detail2.activity;

import com.ss.android.common.app.GestureActivity;

/**
 * The swipe-back gesture on the video detail page: the playing video's cover is hidden while the
 * page slides away (onResume shows it again), then the normal back closes the page.
 */
class VideoViewStateCallback implements GestureActivity.OnGestureBackListener {

    final NewDetailActivity activity;

    VideoViewStateCallback(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGestureBack() {
        activity.hideVideoView();
        return false;
    }
}
