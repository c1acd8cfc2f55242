/*
 * Refetches an item already held in memory for the manager's refresh loader. The background step
 * queries by the item's own id, not the Long argument. Completion merges the fresh copy into the
 * original object through mergeItem.
 */
package com.ss.android.article.base.feature.update.comment;

import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.task.TaskExecutor;

class RefreshCallback implements TaskExecutor.TaskCallback<Long, UpdateItem, Integer, Void, UpdateItem> {
    final UpdateItemMgr owner;

    RefreshCallback(UpdateItemMgr owner) {
        this.owner = owner;
    }

    @Override
    public UpdateItem doInBackground(Long id, UpdateItem item, Integer source) {
        if (item == null) {
            return null;
        }
        return owner.fetchItemFromNet(item.id, item, source);
    }

    @Override
    public void onPostExecute(Long id,
            UpdateItem item, Integer source, Void reused, UpdateItem result) {
        owner.mergeItem(item, result);
    }

}
