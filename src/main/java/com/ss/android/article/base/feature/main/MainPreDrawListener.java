package com.ss.android.article.base.feature.main;

import android.view.ViewTreeObserver;

/**
 * Runs the main screen's start-up work once, just before its first frame is drawn.
 */
class MainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ArticleMainActivity activity;

    MainPreDrawListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        activity.onMainReady();
        return true;
    }
}
