/*
 * Posted by FeedTemplatePresenter.onViewRecycled, it clears a cell's weak link when that cell lies
 * outside the visible range.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

class VisibilityCheckTask implements Runnable {
    final FeedTemplatePresenter presenter;
    final CellRef item;

    VisibilityCheckTask(FeedTemplatePresenter presenter, CellRef item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        // Adapter positions count header views, so subtracting the header count turns them into
        // item indexes; with 2 headers and positions 5 to 9 visible, items 3 to 7 are visible and
        // an item at index 10 is cleared.
        int position = presenter.items.indexOf(item);
        final int headerOffset = ((ExtendRecyclerView) presenter.recyclerView).getHeaderViewsCount();
        int visibleStartPosition = ((ExtendRecyclerView) presenter.recyclerView).getFirstVisiblePosition() -
                headerOffset;
        int visibleEndPosition = ((ExtendRecyclerView) presenter.recyclerView).getLastVisiblePosition() -
                headerOffset;
        if (position < visibleStartPosition || position > visibleEndPosition) {
            CellRef.clearWeak(item);
        }
    }
}
