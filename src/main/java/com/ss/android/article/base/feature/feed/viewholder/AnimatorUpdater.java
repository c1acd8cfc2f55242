/*
 * Drives the danmu placeholder's layout size from a running value animation, one update per
 * animation frame.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final FeedVideoCard holder;

    AnimatorUpdater(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to int, so the animator must produce Integer values or the
        // cast throws; -3 is passed through unchanged as the other size argument.
        UIUtils.updateLayout(holder.danmuPlaceholder, -3, (int) animation.getAnimatedValue());
    }
}
