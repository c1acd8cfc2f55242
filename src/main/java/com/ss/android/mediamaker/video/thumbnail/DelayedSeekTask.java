package com.ss.android.mediamaker.video.thumbnail;

/**
 * Shortly after a seek of the thumbnail strip, the next seek is allowed.
 */
class DelayedSeekTask implements Runnable {
    final CoverSeekHelper helper;

    DelayedSeekTask(CoverSeekHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.canSeek = true;
    }
}
