package com.ss.android.article.base.feature.video;

/**
 * Ends the short quiet time after an auto play was scheduled, so scrolling may trigger auto play
 * again.
 */
class ClearPendingScrollTask implements Runnable {

    final AutoPlayCoordinator coordinator;

    ClearPendingScrollTask(AutoPlayCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void run() {
        coordinator.pendingScroll = false;
    }
}
