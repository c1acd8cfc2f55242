/*
 * Makes the title bar's pgcLayout visible as soon as an animation starts, so the layout is on
 * screen while the animation plays.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TitleBarShowListener extends AnimatorListenerAdapter {

    final DetailTitleBar titleBar;

    TitleBarShowListener(DetailTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        titleBar.pgcLayout.setVisibility(View.VISIBLE);
    }
}
