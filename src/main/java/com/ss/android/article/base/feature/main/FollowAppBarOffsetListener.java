/*
 * Watches the follow tab's app bar offset. For each offset that differs from the last one, it
 * posts a FollowOffsetRunnable to the content layout, so scrollToVideoSection runs on a later
 * UI-thread turn.
 */
package com.ss.android.article.base.feature.main;

import android.support.design.widget.AppBarLayout;

class FollowAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final FollowTabFragment owner;
    private int lastOffset;

    FollowAppBarOffsetListener(final FollowTabFragment owner) {
        this.owner = owner;
        // MIN_VALUE makes the first reported offset, including 0, count as a change.
        lastOffset = Integer.MIN_VALUE;
    }

    @Override
    public void onOffsetChanged(final AppBarLayout layout, final int offset) {
        if (owner.contentLayout != null && offset != lastOffset) {
            lastOffset = offset;
            owner.contentLayout.post(new FollowOffsetRunnable(this));
        }
    }
}
