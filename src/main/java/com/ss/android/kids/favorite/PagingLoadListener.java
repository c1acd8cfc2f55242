/*
 * Whenever paging fires, loads the next page older than the adapter's last favorite. pageIndex is
 * unused, and an empty adapter asks for the first page.
 */
package com.ss.android.kids.favorite;

import com.ss.android.kids.ui.paging.PagingRecyclerView;

class PagingLoadListener implements PagingRecyclerView.PagingListener {

    final KidFavoriteActivity activity;

    PagingLoadListener(KidFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaging(PagingRecyclerView recyclerView, int pageIndex) {
        activity.loadFavorites(activity.adapter.getLastFavTime());
    }
}
