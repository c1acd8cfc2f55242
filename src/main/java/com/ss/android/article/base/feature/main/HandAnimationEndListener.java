/*
 * After the hand finishes its slide, it waits 800ms and then runs GuideDismissRunnable, which
 * either replays the guide once or dismisses the dialog.
 */
package com.ss.android.article.base.feature.main;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimationListenerAdapter;

class HandAnimationEndListener extends AnimationListenerAdapter {
    final PullToRefreshGuideDialog owner;

    HandAnimationEndListener(final PullToRefreshGuideDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        owner.contentView.postDelayed(new GuideDismissRunnable(this), 800);
    }
}
