/*
 * Requests the next history page when the recycler view asks for more, passing the oldest watch
 * time shown so only older rows load.
 */
package com.ss.android.kids.history;

import com.ss.android.kids.ui.paging.PagingRecyclerView;

class HistoryPagingListener implements PagingRecyclerView.PagingListener {
    final KidHistoryActivity activity;

    HistoryPagingListener(KidHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaging(PagingRecyclerView view, int pagingState) {
        activity.loadPage(activity.adapter.getLastWatchTime());
    }
}
