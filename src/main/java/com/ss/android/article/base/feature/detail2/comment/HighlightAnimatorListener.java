/*
 * Clears the row background to color 0, fully transparent, when the highlight fade ends, so no
 * tint remains after the last frame.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HighlightAnimatorListener extends AnimatorListenerAdapter {
    final HighlightRunnable owner;
    
    HighlightAnimatorListener(final HighlightRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        this.owner.holder.rootView.setBackgroundColor(0);
    }
}
