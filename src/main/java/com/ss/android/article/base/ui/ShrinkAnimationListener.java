package com.ss.android.article.base.ui;

import android.view.animation.Animation;

/**
 * End of the shrink half of an AnimationImageView click: the view switches to the other picture
 * (and selection) and grows back.
 */
class ShrinkAnimationListener extends AnimationListenerAdapter {

    final AnimationImageView view;

    ShrinkAnimationListener(AnimationImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.locked = false;
        view.setSelected(!view.isSelected());
        view.locked = true;
        view.startAnimation(view.growSet);
    }
}
