package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

/**
 * The player is prepared: state 2, the caller's listener is told, a pending seek is made and
 * playback starts if it was asked for.
 */
class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView view;

    VideoViewPreparedListener(VideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.currentState = 2;
        view.canPause = true;
        view.canSeekBack = true;
        view.canSeekForward = true;
        if (view.onPreparedListener != null) {
            view.onPreparedListener.onPrepared(view.mediaPlayer);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        int seekTo = view.seekWhenPrepared;
        if (seekTo != 0) {
            view.seekTo(seekTo);
        }
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
        }
        if (view.targetState == 3) {
            view.start();
        }
    }
}
