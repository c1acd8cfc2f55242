/*
 * When the guide text's scale-and-fade ends, it schedules the hand slide at 700ms and the arrow
 * slide at 1100ms on the dialog's content view, so they start one after the other.
 */
package com.ss.android.article.base.feature.main;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimationListenerAdapter;

class GuideAnimationEndListener extends AnimationListenerAdapter {
    final PullToRefreshGuideDialog owner;

    GuideAnimationEndListener(final PullToRefreshGuideDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        owner.contentView.postDelayed(new HandAnimationRunnable(this), 700);
        owner.contentView.postDelayed(new ArrowAnimationRunnable(this), 1100);
    }
}
