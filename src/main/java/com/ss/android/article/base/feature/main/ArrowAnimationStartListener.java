/*
 * Reveals the guide dialog's arrow as soon as its slide-and-fade animation starts. The value 0 is
 * View.VISIBLE, which undoes the INVISIBLE state that showIdleState sets before a replay.
 */
package com.ss.android.article.base.feature.main;

import android.view.animation.Animation;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.AnimationListenerAdapter;

class ArrowAnimationStartListener extends AnimationListenerAdapter {
    final PullToRefreshGuideDialog owner;

    ArrowAnimationStartListener(final PullToRefreshGuideDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        UIUtils.setViewVisibility(owner.arrowView, 0);
    }
}
