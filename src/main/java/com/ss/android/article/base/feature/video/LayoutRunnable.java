package com.ss.android.article.base.feature.video;

/**
 * Asks the seek bar of the layout for a new layout pass once the current one has settled.
 */
class LayoutRunnable implements Runnable {

    final MediaViewLayout layout;

    LayoutRunnable(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.views != null && layout.views.videoSeekbar != null) {
            layout.views.videoSeekbar.requestLayout();
        }
    }
}
