package com.ss.android.mediamaker.video;

/**
 * Shortly after a seek of the cover picker, the next seek is allowed.
 */
class DelayedSeekRunnable implements Runnable {
    final VideoCoverPickFragment fragment;

    DelayedSeekRunnable(VideoCoverPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.seekReady = true;
    }
}
