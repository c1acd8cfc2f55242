/*
 * Click listener that gives the clicked view a short elastic pop before handing the click to the
 * subclass.
 */
package com.ss.android.kids.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ss.android.kids.ui.interpolator.ElasticInterpolator;

/**
 * 用于设置缩放效果
 */
public abstract class ScaleClickListener implements View.OnClickListener{
    @Override
    public void onClick(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.8f,
                1.f,
                0.8f,
                1.f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.6f);
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setDuration(400);
        // The pop grows the view from 80% to full size about its centre over 400 ms;
        // onAnimatedClick runs right away and does not wait for the animation to finish.
        view.startAnimation(scaleAnimation);
        onAnimatedClick(view);
    }

    public abstract void onAnimatedClick(View view);
}
