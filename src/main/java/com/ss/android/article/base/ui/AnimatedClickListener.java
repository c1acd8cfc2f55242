package com.ss.android.article.base.ui;

import android.view.View;

/**
 * Click listener of an AnimationImageView: plays the shrink-and-grow animation, then passes the
 * click on. Clicks during the animation are dropped.
 */
class AnimatedClickListener implements View.OnClickListener {

    final AnimationImageView view;
    final View.OnClickListener listener;

    AnimatedClickListener(AnimationImageView view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (view.isLocked()) {
            return;
        }
        view.playShrinkAnimation();
        listener.onClick(v);
    }
}
