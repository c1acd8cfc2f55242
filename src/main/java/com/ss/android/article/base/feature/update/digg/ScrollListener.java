package com.ss.android.article.base.feature.update.digg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of comments when the list of UpdateDetailView is scrolled down to within two
 * rows of its end.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    final UpdateDetailView view;

    ScrollListener(UpdateDetailView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !view.hasMoreComments) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            if (last >= manager.getItemCount() - 2) {
                view.loadComments(false);
            }
        }
    }
}
