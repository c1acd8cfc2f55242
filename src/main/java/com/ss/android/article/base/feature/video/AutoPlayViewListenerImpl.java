package com.ss.android.article.base.feature.video;

import android.view.View;

/**
 * Handles the "play next" overlay of the coordinator: a tap plays the item at once, a dismiss
 * stops the countdown, and switching auto play off stops it for good.
 */
class AutoPlayViewListenerImpl implements AutoPlayCoordinator.AutoPlayViewListener {

    final AutoPlayCoordinator coordinator;

    AutoPlayViewListenerImpl(AutoPlayCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void onItemClick(View view, AutoPlayCoordinator.AutoPlayItem item) {
        if (item != null) {
            item.clicked = true;
            coordinator.tryAutoPlay(item);
        }
    }

    @Override
    public void onItemDismiss(View view, AutoPlayCoordinator.AutoPlayItem item, boolean cancelled) {
        if (cancelled && item != null) {
            AutoPlayCoordinator.reportAutoPlayOff(coordinator, item.isFinished, "cancel", null);
        }
        coordinator.stopAutoPlay();
    }

    @Override
    public void onEnableChanged(boolean enabled) {
        if (!enabled) {
            coordinator.stopAutoPlay();
        }
    }

    @Override
    public void onShowChanged(boolean shown, AutoPlayCoordinator.AutoPlayItem item) {
        if (!shown && item != null && item == coordinator.currentItem) {
            coordinator.pauseCountDown();
        }
    }
}
