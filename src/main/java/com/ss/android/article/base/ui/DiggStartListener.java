/*
 * Links the two stages of the digg animation: when expandAnimation starts, it makes the view
 * visible, and when it ends, it starts the view's pulse-and-fade animationSet.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.view.animation.Animation;

class DiggStartListener implements Animation.AnimationListener {
    final DiggAnimationView view;

    DiggStartListener(DiggAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(view.animationSet);
    }
}
