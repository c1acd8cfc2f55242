package com.ss.android.article.base.feature.feed.viewholder;

import android.view.ViewTreeObserver;

/**
 * Runs once after an ad cell's contents are laid out, to size its cover to the measured width.
 */
class ContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final BaseAdViewHolder holder;

    ContentPreDrawListener(BaseAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        holder.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        holder.adjustCoverHeight();
        return true;
    }
}
