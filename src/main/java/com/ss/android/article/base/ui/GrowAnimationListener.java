package com.ss.android.article.base.ui;

import android.view.animation.Animation;

/**
 * End of the grow half of an AnimationImageView click: the view accepts selection changes
 * again.
 */
class GrowAnimationListener extends AnimationListenerAdapter {

    final AnimationImageView view;

    GrowAnimationListener(AnimationImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.locked = false;
    }
}
