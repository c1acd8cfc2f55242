/*
 * Drives the scale-label fade during the time-switch animation. On each frame, the animated int
 * becomes the alpha and is combined with the red, green and blue captured before the animation
 * started. The resulting colour is applied to all three labels.
 */
package com.ss.android.kids.parent.control;

import android.animation.ValueAnimator;
import android.graphics.Color;

class EyeColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final int r,g,b;

    final ControlFragment fragment;

    EyeColorAnimatorListener(ControlFragment fragment, int r, int g, int b) {
        this.fragment = fragment;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = ((int)animation.getAnimatedValue());
        int argb = Color.argb(alpha, r,g,b);
        fragment.limitBeginView.setTextColor(argb);
        fragment.limitMiddleView.setTextColor(argb);
        fragment.limitEndView.setTextColor(argb);
    }
}
