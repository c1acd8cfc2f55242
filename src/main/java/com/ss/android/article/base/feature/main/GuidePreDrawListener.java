/*
 * One-shot pre-draw hook: it removes itself, then aligns the hand now that layout sizes are known,
 * which starts the text animation; returning true lets the draw go ahead.
 */
package com.ss.android.article.base.feature.main;

import android.view.ViewTreeObserver;

class GuidePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PullToRefreshGuideDialog owner;

    GuidePreDrawListener(final PullToRefreshGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        final ViewTreeObserver observer = owner.contentView.getViewTreeObserver();
        observer.removeOnPreDrawListener(this);
        owner.alignHand();
        return true;
    }
}
