package com.ss.android.mediamaker.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the editor's preview pauses it when it plays, else plays it.
 */
class PreviewTouchListener implements View.OnTouchListener {
    final VideoEditFragment fragment;

    PreviewTouchListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (fragment.videoView != null && fragment.videoView.isPlaying()) {
                fragment.pausePlayback();
            } else {
                fragment.startPlayback();
            }
        }
        return true;
    }
}
