/*
 * Runs on the main thread from playHighlight; an int animator from 20 to 0 feeds
 * HighlightUpdateListener on each frame and HighlightAnimatorListener at the end.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.animation.Animator;
import android.animation.ValueAnimator;

final class HighlightRunnable implements Runnable {
    final CommentViewHolder holder;
    
    HighlightRunnable(final CommentViewHolder holder) {
        this.holder = holder;
    }
    
    // fades a translucent blue background out of the item over one second
    @Override
    public void run() {
        // Values are alpha levels out of 255.
        final ValueAnimator ofInt = ValueAnimator.ofInt(new int[] { 20, 0 });
        ofInt.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new HighlightUpdateListener(this));
        ofInt.addListener((Animator.AnimatorListener)new HighlightAnimatorListener(this));
        ofInt.setDuration(1000L);
        ofInt.start();
    }
}
