/*
 * On a player error, logs what and extra, sets the view's current and target state to -1, and
 * passes the error on to the caller's listener.
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The player failed: state -1 and the caller's listener is told.
 */
class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView view;

    VideoViewErrorListener(VideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(view.TAG, "Error: " + what + "," + extra);
        view.currentState = -1;
        view.targetState = -1;
        if (view.onErrorListener != null) {
            view.onErrorListener.onError(view.mediaPlayer, what, extra);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true;
    }
}
