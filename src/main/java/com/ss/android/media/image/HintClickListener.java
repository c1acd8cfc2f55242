package com.ss.android.media.image;

import android.view.View;

/**
 * Tap on the preview's hint text: pauses the preview when it plays, else plays it.
 */
class HintClickListener implements View.OnClickListener {
    final MaterialMediaChooserFragment fragment;

    HintClickListener(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.videoView == null) {
            return;
        }
        if (fragment.videoView.isPlaying()) {
            fragment.videoView.pause(true);
        } else {
            fragment.videoView.start();
        }
    }
}
