package com.ss.android.article.base.feature.feed.viewholder;

import android.view.ViewTreeObserver;

/**
 * Runs once after a bound cell's contents are laid out, to fit the entity row to the info row
 * that is now measured.
 */
class ContentsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FeedItemViewHolder holder;

    ContentsPreDrawListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        holder.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        holder.adjustEntityMargin();
        return true;
    }
}
