package com.ss.android.article.base.feature.update.digg;

import android.view.animation.Animation;

/**
 * The enter animation of CommentDetailDialog: the content, hidden since attachDialog, is shown as
 * the animation starts so that it slides in.
 */
class EnterAnimationListener implements Animation.AnimationListener {
    final CommentDetailDialog dialog;

    EnterAnimationListener(CommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        dialog.setContentVisible(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
