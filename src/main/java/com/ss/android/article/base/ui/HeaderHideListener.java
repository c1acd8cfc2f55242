package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the hide animation: the header is collapsed to zero height (which is what
 * isHeaderHidden checks) and moved back into place.
 */
class HeaderHideListener extends AnimatorListenerAdapter {
    final RefreshHeaderAnimator owner;
    final com.handmark.pulltorefresh.library.a.c_2 header;

    HeaderHideListener(RefreshHeaderAnimator owner, com.handmark.pulltorefresh.library.a.c_2 header) {
        this.owner = owner;
        this.header = header;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        header.b(0);
        header.setTranslationY(0);
    }
}
