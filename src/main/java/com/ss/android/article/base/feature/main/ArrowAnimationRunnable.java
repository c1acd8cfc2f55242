/*
 * Posted with a delay once the guide text animation ends; when it runs, it starts the owning
 * dialog's arrow slide-and-fade animation.
 */
package com.ss.android.article.base.feature.main;

class ArrowAnimationRunnable implements Runnable {
    final GuideAnimationEndListener listener;

    ArrowAnimationRunnable(final GuideAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.playArrowAnimation();
    }
}
