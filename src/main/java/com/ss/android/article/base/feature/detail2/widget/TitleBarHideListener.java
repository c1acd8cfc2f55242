/*
 * Animator listener that makes the title bar's pgcLayout invisible once the animation ends, so the
 * layout keeps its space but is no longer drawn.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TitleBarHideListener extends AnimatorListenerAdapter {

    final DetailTitleBar titleBar;

    TitleBarHideListener(DetailTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        titleBar.pgcLayout.setVisibility(View.INVISIBLE);
    }

}
