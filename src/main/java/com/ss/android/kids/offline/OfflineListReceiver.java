/*
 * Receives list changes from the offline cache service and defers each one by 200 ms on the
 * recycler view's queue, where a ListUpdateTask applies it to the adapter.
 */
package com.ss.android.kids.offline;

import com.ss.android.article.base.offlinecache.OfflineCacheManager;
import com.ss.android.article.base.offlinecache.OfflineVideo;

import java.util.List;

class OfflineListReceiver implements OfflineCacheManager.OfflineListCallback {
    final KidOfflineActivity activity;

    OfflineListReceiver(KidOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOfflineListChanged(List<OfflineVideo> list) {
        activity.recyclerView.postDelayed(new ListUpdateTask(this, list), 200L);
    }
}
