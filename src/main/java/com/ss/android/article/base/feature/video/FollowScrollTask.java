package com.ss.android.article.base.feature.video;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ss.android.article.base.feature.feed.presenter.AutoPlayableHolder;

/**
 * Auto-plays the holder's item after a scroll (the next item, or the one still mostly visible)
 * and has the coordinator schedule it.
 */
class FollowScrollTask implements Runnable {

    final AutoPlayCoordinator coordinator;
    private final RecyclerView.ViewHolder holder;
    private final Bundle bundle;

    FollowScrollTask(AutoPlayCoordinator coordinator, RecyclerView.ViewHolder holder, Bundle bundle) {
        this.coordinator = coordinator;
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (holder instanceof AutoPlayableHolder && ((AutoPlayableHolder) holder).autoPlay(bundle)) {
            coordinator.scheduleAutoPlay(holder.getAdapterPosition());
        }
    }
}
