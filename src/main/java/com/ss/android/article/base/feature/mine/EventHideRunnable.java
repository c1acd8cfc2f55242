/*
 * Posted by EventClickListener to hide the event badge and guide text of the owning MineFragment.
 */
package com.ss.android.article.base.feature.mine;

import com.bytedance.common.utility.UIUtils;

class EventHideRunnable implements Runnable {
    final EventClickListener listener;

    EventHideRunnable(EventClickListener eventClickListener) {
        this.listener = eventClickListener;
    }

    @Override
    public void run() {
        // 8 is View.GONE. Both views are hidden, so neither takes up layout space.
        UIUtils.setViewVisibility(this.listener.fragment.eventBadge, 8);
        UIUtils.setViewVisibility(this.listener.fragment.eventGuideText, 8);
    }
}
