package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;

/**
 * Moves the refresh header up by each animated offset while it hides, then notifies the optional
 * callback once per frame.
 */
class HeaderHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshHeaderAnimator owner;
    final com.handmark.pulltorefresh.library.a.c_2 header;

    HeaderHideUpdateListener(RefreshHeaderAnimator owner, com.handmark.pulltorefresh.library.a.c_2 header) {
        this.owner = owner;
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        header.setTranslationY(offset);
        if (owner.callback != null) {
            owner.callback.onUpdate();
        }
    }
}
