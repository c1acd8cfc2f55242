/*
 * Maps progress t to 2^(-10t)·sin((t − period/4)·2π/period) + 1, which is 0 at t = 0 and ends
 * within 0.001 of 1 at t = 1; with period 0.75 it rises above 1 for t between 0.1875 and 0.5625
 * before settling.
 */
package com.ss.android.kids.ui.interpolator;

import android.view.animation.Interpolator;

/**
 * 弹动效果插值器
 */
public class ElasticInterpolator implements Interpolator {

    private float period = 1f;

    public ElasticInterpolator(float period) {
        // A zero period would divide by zero in the formula, so it falls back to 1.
        if (period == 0) {
            this.period = 1f;
        } else {
            this.period = period;
        }
    }

    @Override
    public float getInterpolation(float paramFloat) {
        return (float) ( Math.pow(2.0D, -10.0F * paramFloat)
                * Math.sin((paramFloat - this.period / 4) * 6.283185307179586D / this.period) + 1.0D);
    }
}
