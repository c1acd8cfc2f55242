/*
 * Final step of a delayed play: starts the card's video with the "auto_play_next" flag set in the
 * play parameters.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.os.Bundle;

class AutoPlayRunnable implements Runnable {
    final DelayedPlayRunnable delayed;

    AutoPlayRunnable(DelayedPlayRunnable delayed) {
        this.delayed = delayed;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        params.putBoolean("auto_play_next", true);
        // Reaches the card through the DelayedPlayRunnable that scheduled it, so this task only
        // exists as the follow-up to one of those runs.
        delayed.holder.playVideo(params);
    }
}
