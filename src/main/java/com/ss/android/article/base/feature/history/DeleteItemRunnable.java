/*
 * Deletes one history item with the failure toast off; removeDeletedItems posts it 300 ms later
 * for an article already flagged mDeleted.
 */
package com.ss.android.article.base.feature.history;

import com.ss.android.article.base.feature.model.CellRef;

class DeleteItemRunnable implements Runnable {

    final VideoHistoryFragment fragment;
    final CellRef item;

    DeleteItemRunnable(VideoHistoryFragment fragment, CellRef item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        this.fragment.deleteHistoryItem(item, false);
    }
}
