package com.ss.android.article.base.feature.update.digg;

import android.view.animation.Animation;

/**
 * The slide-in of DiggDialog: the diggers list is built once the panel is in place, so the
 * first page does not load during the animation.
 */
class DiggDialogAnimationListener implements Animation.AnimationListener {
    final DiggDialog dialog;

    DiggDialogAnimationListener(DiggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.initDiggLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
