/*
 * Posted 700ms after the guide text animation ends; when run, it starts the dialog's hand slide
 * animation.
 */
package com.ss.android.article.base.feature.main;

class HandAnimationRunnable implements Runnable {
    final GuideAnimationEndListener listener;

    HandAnimationRunnable(final GuideAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.playHandAnimation();
    }
}
