package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

/**
 * Takes the video's size once the player knows it and re-lays out the view to its proportions.
 */
class VideoViewSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView view;

    VideoViewSizeChangedListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
        }
    }
}
