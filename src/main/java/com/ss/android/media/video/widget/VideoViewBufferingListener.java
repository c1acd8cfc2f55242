/*
 * Stores each buffering percent the player reports in view.bufferPercentage, keeping the latest
 * value and leaving playback alone.
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

/**
 * Keeps the buffered percentage of the video.
 */
class VideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView view;

    VideoViewBufferingListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercentage = percent;
    }
}
