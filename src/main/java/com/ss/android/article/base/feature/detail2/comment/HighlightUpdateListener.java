/*
 * Paints each animation frame onto the row background, using the animated value as alpha with
 * fixed red, green and blue, so the tint fades out as it reaches 0.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final HighlightRunnable owner;
    
    HighlightUpdateListener(final HighlightRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.owner.holder.rootView.setBackgroundColor(Color.argb(((Integer)valueAnimator.getAnimatedValue()).intValue(), 30, 136, 229));
    }
}
