/*
 * When a hide animation ends, removes the danmu placeholder from layout entirely.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final FeedVideoCard holder;

    HideAnimatorListener(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Done at the end, not the start, so the placeholder stays visible while it animates out.
        UIUtils.setViewVisibility(holder.danmuPlaceholder, View.GONE);
    }
}
