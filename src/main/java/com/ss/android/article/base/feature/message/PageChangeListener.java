package com.ss.android.article.base.feature.message;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the message screen: the badge of the page that is opened is cleared, since its
 * messages are now seen.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MessageActivity activity;

    PageChangeListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setTabBadge(position, 0);
    }
}
