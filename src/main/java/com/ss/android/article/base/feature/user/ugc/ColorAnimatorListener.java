/*
 * Applies each frame value of a color ValueAnimator as the owning header fragment's title bar
 * color, so the bar fades between colors.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ValueAnimator;

class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  final UgcPgcHeaderFragment owner;

  ColorAnimatorListener(UgcPgcHeaderFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    int color = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    owner.setTitleBarColor(color);
  }
}
