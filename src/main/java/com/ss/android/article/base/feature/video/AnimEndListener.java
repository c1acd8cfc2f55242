package com.ss.android.article.base.feature.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the collapse animation out of full screen ends: the controls are shown again in the
 * small layout.
 */
class AnimEndListener extends AnimatorListenerAdapter {

    final MediaViewLayout layout;

    AnimEndListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setFullscreenMode(false);
        layout.setControlsVisible(!layout.isPaused());
    }
}
