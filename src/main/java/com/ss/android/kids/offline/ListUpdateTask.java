/*
 * Applies a received list to the activity's adapter, then reports whether that list is empty so
 * the activity can switch between the placeholder and the delete button.
 */
package com.ss.android.kids.offline;

import java.util.List;

class ListUpdateTask implements Runnable {
    final OfflineListReceiver outer;
    final List list;

    ListUpdateTask(OfflineListReceiver outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void run() {
        outer.activity.adapter.setVideos(list);
        outer.activity.onVisibilityChanged(list.size() == 0);
    }
}
