package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

/**
 * Playback reached the end: state 5 and the caller's listener is told.
 */
class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView view;

    VideoViewCompletionListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.currentState = 5;
        view.targetState = 5;
        if (view.onCompletionListener != null) {
            view.onCompletionListener.onCompletion(view.mediaPlayer);
        }
    }
}
