package com.ss.android.article.base.feature.update.digg;

/**
 * Scrolls UpdateDetailView's list to a comment row given by its index in the comment list; the
 * header rows of the list come first.
 */
class ScrollToCommentTask implements Runnable {
    final UpdateDetailView view;
    final int index;

    ScrollToCommentTask(UpdateDetailView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        if (view.recyclerView != null) {
            view.recyclerView.scrollToPosition(view.recyclerView.getHeaderViewsCount() + index);
        }
    }
}
